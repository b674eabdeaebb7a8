/*
 * Holds one event in memory as three string-keyed maps plus its EventType.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.model

import com.pelvinex.mobileEnablement.mepAnalytics.EventType

data class MemoryCachedEvent(
    val eventData: Map<String, Any>,
    val userProperty: Map<String, Any>,
    val generalProperty: Map<String, Any>,
    val eventType: EventType
)
