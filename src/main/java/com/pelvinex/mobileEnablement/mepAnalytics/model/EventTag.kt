/*
 * Holds an event's name and type, with an optional label and detail.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.model

class EventTag(
    val eventName: String,
    val eventType: String,
    val label: String?,
    val detail: String?
)
