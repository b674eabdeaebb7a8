/*
 * Defines the Room table UserProperty, one row per stored data string.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "UserProperty")
data class UserPropertyEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    @ColumnInfo(name = "data")
    val data: String,
    @ColumnInfo(name = "data_hashcode")
    val dataHashCode: Int,
    @ColumnInfo(name = "size")
    val size: Int
)
