/*
 * Holds a list of event ids alongside one JSON object payload.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.client

import org.json.JSONObject

internal data class AnalyticsRequestGroupByClient(
    val eventIdList: List<Long>,
    val data : JSONObject
)
