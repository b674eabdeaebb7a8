package com.pelvinex.mobileEnablement.mepAnalytics.storages

import com.pelvinex.mobileEnablement.mepAnalytics.client.AnalyticsRequestPayload
import com.pelvinex.mobileEnablement.mepAnalytics.database.EventStatus

/**
 * The storage the engine keeps for each event type (EventStorage implements it): the client id,
 * rows for general properties, user properties and events, pending batches and clean-up.
 * The first commit's AnalyticsStorage.java, a class of an earlier version built on BaseStorage,
 * stays out of the build.
 */
interface AnalyticsStorage {
    fun isStorageOpen(): Boolean
    fun getStorageName(): String
    suspend fun clearEvents()
    suspend fun insertEvent(event: Map<String, Any>): Long
    suspend fun insertMetric(metric: Map<String, Any>): Long
    suspend fun flushStorage(): AnalyticsRequestPayload?
    suspend fun loadSession()
    suspend fun uploadEvents()
    suspend fun deleteEvents(events: List<Long>)
    suspend fun deleteOldEvents()
    suspend fun markEventsSent(events: List<Long>, dao: EventStatus)
    suspend fun insertEventRange(events: Map<String, Any>, startTime: Long, endTime: Long)
}
