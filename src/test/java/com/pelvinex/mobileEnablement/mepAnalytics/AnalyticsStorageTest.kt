package com.pelvinex.mobileEnablement.mepAnalytics

import com.pelvinex.mobileEnablement.mepAnalytics.storages.AnalyticsDatabaseStorage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The gateway's own job test (MepAnalyticsGatewayTest) waits in src/test/pending until the engine compiles.
@RunWith(RobolectricTestRunner::class)
class AnalyticsStorageTest {

    @Test
    fun eventStoredAsTheEngineStoresItIsBatchedForUploadAndDeleted() = runBlocking {
        val storage = AnalyticsDatabaseStorage(RuntimeEnvironment.getApplication(), MepAnalyticsConfiguration())
        val client = storage.insertMetric(mapOf("os" to "android"))
        val user = storage.insertEvent(mapOf("plan" to "basic"))
        storage.insertEventRange(mapOf("screen" to "home"), client, user)

        val batch = storage.flushStorage()!!
        assertEquals(1, batch.eventIds.size)
        storage.deleteEvents(batch.eventIds)
        assertNull(storage.flushStorage())
    }
}
