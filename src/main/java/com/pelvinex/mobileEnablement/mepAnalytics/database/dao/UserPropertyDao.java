/*
 * Room DAO for the UserProperty table in suspend-function form, mirroring ClientDao. Insert hands
 * back row ids, and rows can be found by id or by data_hashcode, listed, or deleted by id.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.UserPropertyEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

@Dao
public interface UserPropertyDao {

    /**
     * Row ids come back in the same order as the array.
     */
    @Insert
    Object insert(@NotNull UserPropertyEntity[] user_property_entity, @NotNull Continuation<? super List<Long>> continuation);

    @Query("SELECT * FROM UserProperty WHERE id = :entityId")
    Object getById(long entityId, @NotNull Continuation<? super UserPropertyEntity> continuation);

    @Query("SELECT * FROM UserProperty")
    Object getAll(@NotNull Continuation<? super List<UserPropertyEntity>> continuation);

    @Query("DELETE FROM UserProperty WHERE id = :entityId")
    Object deleteById(long entityId, @NotNull Continuation<? super Unit> continuation);

    /**
     * Equal hash codes do not prove equal data, and when several rows match, Room returns the
     * first one.
     */
    @Query("SELECT * FROM UserProperty WHERE data_hashcode = :dataHashCode")
    Object getByDataHashcode(int dataHashCode, @NotNull Continuation<? super UserPropertyEntity> continuation);
}
