/*
 * Defines the Room table Client, with the same four columns as UserProperty.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room computes neither data_hashcode nor size; callers supply both values when building the row.
 */
@Entity(tableName = "Client")
data class ClientEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    @ColumnInfo(name = "data")
    val data: String,
    @ColumnInfo(name = "data_hashcode")
    val dataHashCode: Int,
    @ColumnInfo(name = "size")
    val size: Int
)
