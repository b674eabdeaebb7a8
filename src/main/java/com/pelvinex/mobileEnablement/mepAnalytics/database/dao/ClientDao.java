/*
 * Room DAO for the client table, written in the Java form of Kotlin suspend functions. Each method
 * takes a Continuation and returns as Object either its result or the coroutine-suspended marker,
 * so it is called from a coroutine. Rows are inserted, looked up by id or by data_hashcode,
 * listed, and deleted by id.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.ClientEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

@Dao
public interface ClientDao {

    /**
     * The returned row ids follow the order of the array.
     */
    @Insert
    Object insert(@NotNull ClientEntity[] clientEntities, @NotNull Continuation<? super List<Long>> continuation);

    @Query("SELECT * FROM client WHERE id = :entityId")
    Object getById(long entityId, @NotNull Continuation<? super ClientEntity> continuation);

    @Query("SELECT * FROM client")
    Object getAll(@NotNull Continuation<? super List<ClientEntity>> continuation);

    /**
     * Equal hash codes do not prove equal data, and when several rows match, Room returns the
     * first one.
     */
    @Query("SELECT * FROM client WHERE data_hashcode = :dataHashCode")
    Object getByDataHashcode(int dataHashCode, @NotNull Continuation<? super ClientEntity> continuation);

    @Query("DELETE FROM client WHERE id = :entityId")
    Object deleteById(long entityId, @NotNull Continuation<? super Unit> continuation);
}
