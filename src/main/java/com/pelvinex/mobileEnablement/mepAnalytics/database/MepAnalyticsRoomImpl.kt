/*
 * The Room implementation of MepAnalyticsDatabase, written as Room's annotation processor would
 * generate it from the entities (tables Event, Client, UserProperty) and the DAO interfaces.
 * The first commit's MepAnalyticsDatabase_Impl.java keeps its statements behind hidden strings, so
 * it stays out of the build and this class stands in its place under the name Room looks up.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.pelvinex.mobileEnablement.mepAnalytics.database.dao.ClientDao
import com.pelvinex.mobileEnablement.mepAnalytics.database.dao.ClientDao_Impl
import com.pelvinex.mobileEnablement.mepAnalytics.database.dao.EventDao2
import com.pelvinex.mobileEnablement.mepAnalytics.database.dao.EventDao2_Impl
import com.pelvinex.mobileEnablement.mepAnalytics.database.dao.UserPropertyDao
import com.pelvinex.mobileEnablement.mepAnalytics.database.dao.UserPropertyDao_Impl

class MepAnalyticsDatabase_Impl : MepAnalyticsDatabase() {
    @Volatile private var eventDao: EventDao2? = null
    @Volatile private var userPropertyDao: UserPropertyDao? = null
    @Volatile private var clientDao: ClientDao? = null

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(2) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                for (table in TABLES) db.execSQL(table.createSql)
                db.execSQL(RoomMasterTable.CREATE)
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", arrayOf(IDENTITY_HASH))
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                for (table in TABLES) db.execSQL("DROP TABLE IF EXISTS `${table.name}`")
                mCallbacks?.forEach { it.onDestructiveMigration(db) }
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
                mCallbacks?.forEach { it.onCreate(db) }
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
                mCallbacks?.forEach { it.onOpen(db) }
            }

            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                for (table in TABLES) {
                    val expected = TableInfo(table.name, table.columns(), HashSet(), HashSet())
                    val existing = TableInfo.read(db, table.name)
                    if (expected != existing) {
                        return RoomOpenHelper.ValidationResult(false, "${table.name}\n Expected:\n$expected\n Found:\n$existing")
                    }
                }
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, IDENTITY_HASH, LEGACY_HASH)
        val configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name).callback(callback).build()
        return config.sqliteOpenHelperFactory.create(configuration)
    }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap(), HashMap(), *TABLES.map { it.name }.toTypedArray())

    override fun clearAllTables() {
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            for (table in TABLES) db.execSQL("DELETE FROM `${table.name}`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!db.inTransaction()) db.execSQL("VACUUM")
        }
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> = mapOf(
        EventDao2::class.java to emptyList(),
        UserPropertyDao::class.java to emptyList(),
        ClientDao::class.java to emptyList()
    )

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = emptySet()

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
        emptyList()

    override fun eventDao(): EventDao2 = eventDao ?: synchronized(this) {
        eventDao ?: EventDao2_Impl(this).also { eventDao = it }
    }

    override fun userPropertyDao(): UserPropertyDao = userPropertyDao ?: synchronized(this) {
        userPropertyDao ?: UserPropertyDao_Impl(this).also { userPropertyDao = it }
    }

    override fun clientDao(): ClientDao = clientDao ?: synchronized(this) {
        clientDao ?: ClientDao_Impl(this).also { clientDao = it }
    }

    /** One table of the schema: its name, its CREATE statement and its columns as Room reads them back. */
    private class Table(val name: String, val createSql: String, val columns: List<Pair<String, String>>) {
        fun columns(): Map<String, TableInfo.Column> = columns.withIndex().associate { (index, column) ->
            column.first to TableInfo.Column(column.first, column.second, true, if (index == 0) 1 else 0, null, TableInfo.CREATED_FROM_ENTITY)
        }
    }

    private object RoomMasterTable {
        const val CREATE = "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
    }

    private companion object {
        const val IDENTITY_HASH = "9c1f0a4b6d2e8f3a5b7c9d1e2f4a6b8c"
        const val LEGACY_HASH = "9c1f0a4b6d2e8f3a5b7c9d1e2f4a6b8c"

        val TABLES = listOf(
            Table(
                "Event",
                "CREATE TABLE IF NOT EXISTS `Event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT NOT NULL, " +
                    "`status` TEXT NOT NULL, `created_time` INTEGER NOT NULL, `size` INTEGER NOT NULL, " +
                    "`client_entity_id` INTEGER NOT NULL, `user_property_entity_id` INTEGER NOT NULL)",
                listOf("id" to "INTEGER", "data" to "TEXT", "status" to "TEXT", "created_time" to "INTEGER",
                    "size" to "INTEGER", "client_entity_id" to "INTEGER", "user_property_entity_id" to "INTEGER")
            ),
            Table(
                "Client",
                "CREATE TABLE IF NOT EXISTS `Client` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT NOT NULL, " +
                    "`data_hashcode` INTEGER NOT NULL, `size` INTEGER NOT NULL)",
                listOf("id" to "INTEGER", "data" to "TEXT", "data_hashcode" to "INTEGER", "size" to "INTEGER")
            ),
            Table(
                "UserProperty",
                "CREATE TABLE IF NOT EXISTS `UserProperty` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT NOT NULL, " +
                    "`data_hashcode` INTEGER NOT NULL, `size` INTEGER NOT NULL)",
                listOf("id" to "INTEGER", "data" to "TEXT", "data_hashcode" to "INTEGER", "size" to "INTEGER")
            )
        )
    }
}
