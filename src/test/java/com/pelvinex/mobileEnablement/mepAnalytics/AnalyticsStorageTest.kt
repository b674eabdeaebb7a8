package com.pelvinex.mobileEnablement.mepAnalytics

import androidx.room.Room
import com.pelvinex.mobileEnablement.mepAnalytics.database.MepAnalyticsDatabase
import com.pelvinex.mobileEnablement.mepAnalytics.storages.AnalyticsDatabaseStorage
import com.pelvinex.mobileEnablement.mepAnalytics.storages.EventStorage
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyticsStorageTest {

    @Test
    fun storagesStopWhereTheyAreMadeAtTheirHiddenStrings() {
        val context = RuntimeEnvironment.getApplication()
        // the analytics database's file name is a hidden string, which comes out empty: Room refuses it
        assertThrows(IllegalArgumentException::class.java) { AnalyticsDatabaseStorage(context, MepAnalyticsConfiguration()) }

        // over a database made here, the storage decodes its event status when it is made: no data to decode
        val db = Room.inMemoryDatabaseBuilder(context, MepAnalyticsDatabase::class.java).allowMainThreadQueries().build()
        assertThrows(StringIndexOutOfBoundsException::class.java) { EventStorage(context, db, MepAnalyticsConfiguration()) }
        db.close()
    }
}
