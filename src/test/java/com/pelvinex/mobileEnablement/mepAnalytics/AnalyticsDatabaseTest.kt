package com.pelvinex.mobileEnablement.mepAnalytics

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.pelvinex.mobileEnablement.mepAnalytics.database.MepAnalyticsDatabase
import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.ClientEntity
import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.EventEntity
import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.UserPropertyEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsDatabaseTest {
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), MepAnalyticsDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    private fun event(status: String, created: Long, client: Long = 1, user: Long = 1) =
        EventEntity(0, "{}", status, created, 2, client, user)

    @Test
    fun storesEventsWithTheirClientAndUserProperty() = runBlocking {
        val clientId = db.clientDao().insert(arrayOf(ClientEntity(0, "{\"os\":\"x\"}", 77, 10)))!![0]
        val userId = db.userPropertyDao().insert(arrayOf(UserPropertyEntity(0, "{}", 5, 2)))!![0]
        db.eventDao().insert(arrayOf(event("READY", 1000, clientId, userId), event("READY", 3000, clientId, userId)))

        assertEquals(clientId, db.clientDao().getByDataHashcode(77)!!.id)
        assertNull(db.userPropertyDao().getByDataHashcode(6))
        assertEquals(2, db.eventDao().getByClientId(clientId)!!.size)
        assertEquals(2, db.eventDao().getByUserPropertyId(userId)!!.size)
    }

    @Test
    fun selectsByStatusWithinTheLimitAndDropsOldEvents() = runBlocking {
        db.eventDao().insert(arrayOf(event("READY", 1000), event("READY", 2000), event("READY", 3000)))
        val first = db.eventDao().getByStatus("READY", 2)!!
        assertEquals(2, first.size)

        db.eventDao().updateStatus(first[0].id, "SENT")
        assertEquals(1, db.eventDao().getByStatus("SENT", 20)!!.size)
        assertEquals(2, db.eventDao().getByStatus("READY", 20)!!.size)

        assertEquals(2, db.eventDao().deleteCreatedBefore(3000))
        assertEquals(1, db.eventDao().count())
        assertEquals(1, db.eventDao().deleteById(db.eventDao().getByStatus("READY", 1)!![0].id))
        assertEquals(0, db.eventDao().count())
    }
}
