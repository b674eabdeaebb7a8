/*
 * Defines the Room table Event, one row per event, holding Long ids for a Client row and a
 * UserProperty row.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * No foreign keys are declared, so Room does not check client_entity_id or
 * user_property_entity_id; status is the only mutable field.
 */
@Entity(tableName = "Event")
data class EventEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    @ColumnInfo(name = "data")
    val data: String,
    @ColumnInfo(name = "status")
    var status: String,
    @ColumnInfo(name = "created_time")
    val createdTime: Long,
    @ColumnInfo(name = "size")
    val size: Int,
    @ColumnInfo(name = "client_entity_id")
    val clientEntityId: Long,
    @ColumnInfo(name = "user_property_entity_id")
    val userPropertyEntityId: Long
)
