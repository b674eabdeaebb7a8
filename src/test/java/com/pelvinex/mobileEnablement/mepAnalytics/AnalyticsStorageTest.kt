package com.pelvinex.mobileEnablement.mepAnalytics

import androidx.room.Room
import com.pelvinex.mobileEnablement.mepAnalytics.database.MepAnalyticsDatabase
import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.EventEntity
import com.pelvinex.mobileEnablement.mepAnalytics.storages.AnalyticsDatabaseStorage
import com.pelvinex.mobileEnablement.mepAnalytics.storages.EventStorage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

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

    @Test
    fun eventsPastTheExpiryAreDroppedAndEventsPastThePayloadLimitWaitForTheNextBatch() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val db = Room.inMemoryDatabaseBuilder(context, MepAnalyticsDatabase::class.java).allowMainThreadQueries().build()
        // a batch holds 100 bytes (500 of the payload size are kept back): two of the events below
        val storage = EventStorage(context, db, MepAnalyticsConfiguration(maxPayloadByteSize = 600))
        val client = storage.insertMetric(mapOf("os" to "android"))
        val user = storage.insertEvent(mapOf("plan" to "basic"))
        val threeDaysAgo = System.currentTimeMillis() - 72 * 3600_000L
        db.eventDao().insert(arrayOf(EventEntity(0, "{}", "", threeDaysAgo, 2, client, user)))
        repeat(3) { storage.insertEventRange(mapOf("screen" to "home"), client, user) }

        storage.deleteOldEvents()
        assertEquals(3, db.eventDao().count())

        val first = storage.flushStorage()!!
        assertEquals(2, first.eventIds.size)
        storage.deleteEvents(first.eventIds)
        assertEquals(1, storage.flushStorage()!!.eventIds.size)
        db.close()
    }
}
