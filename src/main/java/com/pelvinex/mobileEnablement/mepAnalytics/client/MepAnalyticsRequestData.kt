/*
 * Gathers a list of event ids and a list of event entities with one client entity and one user
 * property entity.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.client

import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.ClientEntity
import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.EventEntity
import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.UserPropertyEntity

/**
 * The two lists are mutable, so the contents of this object can change after it is constructed.
 */
internal data class MepAnalyticsRequestData(
    val eventIDList: MutableList<Long>,
    val eventEntityList: MutableList<EventEntity>,
    val client: ClientEntity,
    val userProperty: UserPropertyEntity
)
