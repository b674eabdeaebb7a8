/*
 * Room DAO for the event table in the same suspend-function form. Events are inserted, queued by
 * status, found by their user property or client row, updated, counted, and pruned by id or by
 * creation time.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.EventEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

@Dao
public interface EventDao2 {

    @Insert
    Object insert(@NotNull EventEntity[] eventEntities, @NotNull Continuation<? super Unit> continuation);

    /**
     * With no ORDER BY, SQLite picks which matching rows fill the limit, and a negative limit
     * returns all of them.
     */
    @Query("SELECT * FROM event WHERE status = :status LIMIT :limit")
    Object getByStatus(@NotNull String status, int limit, @NotNull Continuation<? super List<EventEntity>> continuation);

    @Query("SELECT * FROM event WHERE user_property_entity_id = :userPropertyId")
    Object getByUserPropertyId(long userPropertyId, @NotNull Continuation<? super List<EventEntity>> continuation);

    /**
     * The lookup matches on the client row id stored in the event, not on the event's own id.
     */
    @Query("SELECT * FROM event WHERE client_entity_id = :clientEntityId")
    Object getByClientId(long clientEntityId, @NotNull Continuation<? super List<EventEntity>> continuation);

    /**
     * The Integer result is the number of rows removed, which is 0 when the id is absent.
     */
    @Query("DELETE FROM event WHERE id = :id")
    Object deleteById(long id, @NotNull Continuation<? super Integer> continuation);

    @Query("UPDATE event SET status = :status WHERE id = :id")
    Object updateStatus(long id, @NotNull String status, @NotNull Continuation<? super Unit> continuation);

    /**
     * The comparison is strict, so an event created exactly at timeBefore is kept. The result
     * counts deleted rows.
     */
    @Query("DELETE FROM event WHERE created_time < :timeBefore")
    Object deleteCreatedBefore(long timeBefore, @NotNull Continuation<? super Integer> continuation);

    /**
     * Rows are matched by primary key, and entities with no stored row change nothing.
     */
    @Update
    Object update(@NotNull EventEntity[] eventEntities, @NotNull Continuation<? super Unit> continuation);

    @Query("SELECT COUNT(*) FROM event")
    Object count(@NotNull Continuation<? super Integer> continuation);
}
