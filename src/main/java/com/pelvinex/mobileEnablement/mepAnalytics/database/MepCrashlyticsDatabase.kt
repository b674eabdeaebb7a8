/*
 * Provides one process-wide Room database over the event, client and user property tables.
 * getInstance opens it lazily, on first use, and names it after the class's simple name.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.ClientEntity
import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.EventEntity
import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.UserPropertyEntity

/**
 * The crash events' own database (CrashlyticsStorage), with the same tables as MepAnalyticsDatabase.
 */
@Database(entities = [EventEntity::class, ClientEntity::class, UserPropertyEntity::class], version = 2)
abstract class MepCrashlyticsDatabase : RoomDatabase(), AnalyticsDatabase {

    companion object CrashlyticsDatabaseFactory {
        /**
         * Volatile, so a thread that reads a non-null instance outside the lock sees a fully built
         * database.
         */
        @Volatile
        private var instance: MepCrashlyticsDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): MepCrashlyticsDatabase = instance ?: synchronized(this) {
            // Second check inside the lock: if two threads both saw null, only one builds the
            // database and the other reuses it.
            instance ?: Room.databaseBuilder(context, MepCrashlyticsDatabase::class.java, MepCrashlyticsDatabase::class.java.simpleName)
                .build().also { instance = it }
        }
    }
}
