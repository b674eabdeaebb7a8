/*
 * Runs the event table's SQL behind EventDao2's suspend functions through CoroutinesRoom.execute,
 * returning the result or the suspension marker. The constructor builds one insertion adapter, one
 * update adapter and three shared statements, all reused across calls. bindEntity fills the same
 * seven column positions for both adapters. The three single-statement writes share
 * executeUpdateDelete, which wraps the statement in a transaction and releases it afterwards. The
 * three list reads share queryList for cursor mapping. Writes run with the transaction flag true;
 * reads run with false and a cancellation signal.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import org.jetbrains.annotations.NotNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of {@link EventDao2}, as Room's annotation processor generates it from the
 * interface's queries and {@link EventEntity}. The first commit's EventDao_Impl keeps its queries
 * behind hidden strings and stays out of the build.
 */
public final class EventDao2_Impl implements EventDao2 {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<EventEntity> __insertionAdapterOfEventEntity;

    private final EntityDeletionOrUpdateAdapter<EventEntity> __updateAdapterOfEventEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

    private final SharedSQLiteStatement __preparedStmtOfDeleteCreatedBefore;

    public EventDao2_Impl(@NotNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEventEntity = new EntityInsertionAdapter<EventEntity>(__db) {
            @Override
            @NotNull
            protected String createQuery() {
                // nullif turns an id of 0 into NULL, so the database chooses the key. OR ABORT
                // makes a constraint violation throw, which rolls back the enclosing transaction
                // in insert.
                return "INSERT OR ABORT INTO `Event` (`id`,`data`,`status`,`created_time`,`size`,`client_entity_id`,`user_property_entity_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NotNull final SupportSQLiteStatement statement, @NotNull final EventEntity entity) {
                bindEntity(statement, entity);
            }
        };
        this.__updateAdapterOfEventEntity = new EntityDeletionOrUpdateAdapter<EventEntity>(__db) {
            @Override
            @NotNull
            protected String createQuery() {
                // Every column, id included, is set from the entity, and the row is found by the
                // entity's id bound at position 8. Because the same id is written back, the row's
                // id never changes.
                return "UPDATE OR ABORT `Event` SET `id` = ?,`data` = ?,`status` = ?,`created_time` = ?,`size` = ?,`client_entity_id` = ?,`user_property_entity_id` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(@NotNull final SupportSQLiteStatement statement, @NotNull final EventEntity entity) {
                bindEntity(statement, entity);
                // Position 8 is the WHERE id; an entity whose id matches no row updates nothing
                // and raises no error.
                statement.bindLong(8, entity.getId());
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            @NotNull
            public String createQuery() {
                // Lower-case event names the same table as `Event`, since SQLite table names
                // ignore case.
                return "DELETE FROM event WHERE id = ?";
            }
        };
        this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
            @Override
            @NotNull
            public String createQuery() {
                return "UPDATE event SET status = ? WHERE id = ?";
            }
        };
        this.__preparedStmtOfDeleteCreatedBefore = new SharedSQLiteStatement(__db) {
            @Override
            @NotNull
            public String createQuery() {
                // Strictly earlier: with 1000 bound, a row created at 999 is deleted and one
                // created at 1000 is kept.
                return "DELETE FROM event WHERE created_time < ?";
            }
        };
    }

    /**
     * Positions 1 to 7 follow the column order shared by the INSERT and the UPDATE, which is why
     * both adapters can use this. If either query's column order changes, this binding must change
     * to match.
     */
    private static void bindEntity(final SupportSQLiteStatement statement, final EventEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getData());
        statement.bindString(3, entity.getStatus());
        statement.bindLong(4, entity.getCreatedTime());
        statement.bindLong(5, entity.getSize());
        statement.bindLong(6, entity.getClientEntityId());
        statement.bindLong(7, entity.getUserPropertyEntityId());
    }

    @Override
    public Object insert(final EventEntity[] eventEntities, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NotNull
            public Unit call() throws Exception {
                // One transaction covers the whole array, so a failing row rolls back the earlier
                // ones. No row ids are returned, unlike the client and user property inserts.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfEventEntity.insert(eventEntities);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object update(final EventEntity[] eventEntities, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NotNull
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // handleMultiple updates each entity in turn; the total of changed rows it
                    // returns is dropped.
                    __updateAdapterOfEventEntity.handleMultiple(eventEntities);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteById(final long id, final Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            @NotNull
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
                _stmt.bindLong(1, id);
                // Returns the deleted row count, which is 0 when no row has this id.
                return executeUpdateDelete(__preparedStmtOfDeleteById, _stmt);
            }
        }, $completion);
    }

    @Override
    public Object updateStatus(final long id, final String status, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NotNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
                // Status is bound first because its SET placeholder comes before the WHERE one.
                _stmt.bindString(1, status);
                _stmt.bindLong(2, id);
                // The changed-row count is dropped, so an unknown id passes without any sign.
                executeUpdateDelete(__preparedStmtOfUpdateStatus, _stmt);
                return Unit.INSTANCE;
            }
        }, $completion);
    }

    @Override
    public Object deleteCreatedBefore(final long timeBefore, final Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            @NotNull
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCreatedBefore.acquire();
                _stmt.bindLong(1, timeBefore);
                // Returns how many rows were removed.
                return executeUpdateDelete(__preparedStmtOfDeleteCreatedBefore, _stmt);
            }
        }, $completion);
    }

    /**
     * The statement arrives acquired and bound. This runs it in its own transaction, then in the
     * outer finally returns it to the shared holder whether it succeeds or throws, so a later
     * acquire can reuse it.
     */
    private Integer executeUpdateDelete(final SharedSQLiteStatement shared, final SupportSQLiteStatement _stmt) {
        try {
            __db.beginTransaction();
            try {
                // The int count is boxed to Integer to serve as the Callable's result.
                final Integer _result = _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                __db.endTransaction();
            }
        } finally {
            shared.release(_stmt);
        }
    }

    @Override
    public Object getByStatus(final String status, final int limit, final Continuation<? super List<EventEntity>> $completion) {
        // There is no ORDER BY, so which matching rows fill the limit is not fixed. SQLite treats
        // a negative limit as no limit, and 0 gives an empty list.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM event WHERE status = ? LIMIT ?", 2);
        _statement.bindString(1, status);
        _statement.bindLong(2, limit);
        return queryList(_statement, $completion);
    }

    @Override
    public Object getByUserPropertyId(final long userPropertyId, final Continuation<? super List<EventEntity>> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM event WHERE user_property_entity_id = ?", 1);
        _statement.bindLong(1, userPropertyId);
        return queryList(_statement, $completion);
    }

    @Override
    public Object getByClientId(final long clientEntityId, final Continuation<? super List<EventEntity>> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM event WHERE client_entity_id = ?", 1);
        _statement.bindLong(1, clientEntityId);
        return queryList(_statement, $completion);
    }

    @Override
    public Object count(final Continuation<? super Integer> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM event", 0);
        // Cancelling the calling coroutine cancels the count query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            @NotNull
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // COUNT(*) always yields one row; the 0 fallback only covers a cursor with
                    // none.
                    return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Shared by the three list queries: maps each row to an EventEntity. It always closes the
     * cursor and releases the pooled query, even when mapping throws.
     */
    private Object queryList(final RoomSQLiteQuery _statement, final Continuation<? super List<EventEntity>> $completion) {
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<EventEntity>>() {
            @Override
            @NotNull
            public List<EventEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<EventEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Each column is looked up by name with getColumnIndexOrThrow, so a
                        // missing column throws rather than reading a wrong index.
                        _result.add(new EventEntity(
                                _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
                                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "data")),
                                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "status")),
                                _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "created_time")),
                                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "size")),
                                _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "client_entity_id")),
                                _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "user_property_entity_id"))));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @NotNull
    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed: every column maps to long, int or String.
        return java.util.Collections.emptyList();
    }
}
