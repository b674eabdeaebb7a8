/*
 * Keeps analytics events in one shared in-process list; getEvents hands back that live list, so
 * later adds and clears show through it.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.storages

import com.pelvinex.mobileEnablement.mepAnalytics.model.MemoryCachedEvent

internal object AnalyticsMemoryStorageManager {
    private val eventStore: MutableList<MemoryCachedEvent> = mutableListOf()

    fun getEvents(): List<MemoryCachedEvent> {
        return eventStore
    }

    fun addEvent(event: MemoryCachedEvent) {
        eventStore.add(event)
    }

    fun clearEvents() {
        return eventStore.clear()
    }
}
