package com.pelvinex.mobileEnablement.mepAnalytics.client

import org.json.JSONObject

/**
 * One upload batch: the ids of the events it carries and the JSON body sent for them.
 */
class AnalyticsRequestPayload(
    val eventIds: MutableList<Long>,
    val payload: JSONObject
)
