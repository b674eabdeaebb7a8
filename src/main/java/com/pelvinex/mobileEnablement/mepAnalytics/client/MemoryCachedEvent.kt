/*
 * Bundles one event's data map, its user and general property maps, and its EventType.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.client

import com.pelvinex.mobileEnablement.mepAnalytics.EventType

internal data class MemoryCachedEvent(
    val eventData: Map<String, Any>,
    val userProperty: Map<String, Any>,
    val generalProperty: Map<String, Any>,
    val eventType: EventType
)
