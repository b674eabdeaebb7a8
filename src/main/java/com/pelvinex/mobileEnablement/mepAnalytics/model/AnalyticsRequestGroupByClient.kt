/*
 * Pairs a list of Long event ids with one JSONObject payload.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.model

import org.json.JSONObject

data class AnalyticsRequestGroupByClient(
    val eventIdList: List<Long>,
    val data: JSONObject
)
