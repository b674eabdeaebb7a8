/*
 * Carries a batch of Event rows together with a single Client row and a single UserProperty row.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.model

import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.ClientEntity
import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.EventEntity
import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.UserPropertyEntity

/**
 * Nothing here ties the order or length of eventIDList to eventEntityList.
 */
data class MepAnalyticsRequestData(
    val eventIDList: List<Long>,
    val eventEntityList: List<EventEntity>,
    val client: ClientEntity,
    val userProperty: UserPropertyEntity
)
