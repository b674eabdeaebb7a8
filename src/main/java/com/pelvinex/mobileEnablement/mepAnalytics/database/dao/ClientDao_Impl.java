/*
 * Runs the client table's SQL behind ClientDao's suspend functions. Each call hands a Callable to
 * CoroutinesRoom.execute and returns either the result or the suspension marker. Writes pass true,
 * so they run inside a database transaction; reads pass false plus a cancellation signal, so a
 * cancelled coroutine can stop the query. The insertion adapter and the shared delete statement
 * are built once in the constructor and reused. Single-row reads go through queryOne, and both it
 * and getAll map each row with read.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import org.jetbrains.annotations.NotNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.ClientEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of {@link ClientDao}, as Room's annotation processor generates it from the
 * interface's queries and {@link ClientEntity}.
 */
public final class ClientDao_Impl implements ClientDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ClientEntity> __insertionAdapterOfClientEntity;

    /**
     * Compiled once and shared: each use must acquire it and then release it, so that later calls
     * can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public ClientDao_Impl(@NotNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfClientEntity = new EntityInsertionAdapter<ClientEntity>(__db) {
            @Override
            @NotNull
            protected String createQuery() {
                // nullif binds an id of 0 as NULL, so the database chooses the key; any other id
                // is stored as given. OR ABORT makes a constraint violation, such as a clashing
                // id, throw.
                return "INSERT OR ABORT INTO `Client` (`id`,`data`,`data_hashcode`,`size`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            protected void bind(@NotNull final SupportSQLiteStatement statement, @NotNull final ClientEntity entity) {
                // Positions 1 to 4 follow the column order in the INSERT above.
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getData());
                statement.bindLong(3, entity.getDataHashCode());
                statement.bindLong(4, entity.getSize());
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            @NotNull
            public String createQuery() {
                // Lower-case client names the same table as `Client`, since SQLite table names
                // ignore case.
                return "DELETE FROM client WHERE id = ?";
            }
        };
    }

    @Override
    public Object insert(final ClientEntity[] clientEntities, final Continuation<? super List<Long>> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
            @Override
            @NotNull
            public List<Long> call() throws Exception {
                // One transaction covers the whole array: if the third of three rows throws,
                // setTransactionSuccessful is never reached and endTransaction rolls back the
                // first two as well.
                __db.beginTransaction();
                try {
                    // The new row ids come back in the array's order; an empty array gives an
                    // empty list.
                    final List<Long> _result = __insertionAdapterOfClientEntity.insertAndReturnIdsList(clientEntities);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteById(final long entityId, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NotNull
            public Unit call() throws Exception {
                // The outer finally returns this statement to the shared holder whether the delete
                // succeeds or throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
                _stmt.bindLong(1, entityId);
                try {
                    __db.beginTransaction();
                    try {
                        // The deleted-row count is dropped, so an id with no row deletes nothing
                        // and still ends normally.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteById.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object getById(final long entityId, final Continuation<? super ClientEntity> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM client WHERE id = ?", 1);
        _statement.bindLong(1, entityId);
        return queryOne(_statement, $completion);
    }

    @Override
    public Object getByDataHashcode(final int dataHashCode, final Continuation<? super ClientEntity> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM client WHERE data_hashcode = ?", 1);
        // The int hash is widened to long for binding. Several rows can share a hash; queryOne
        // then returns whichever comes first, and that row is not fixed because there is no ORDER
        // BY.
        _statement.bindLong(1, dataHashCode);
        return queryOne(_statement, $completion);
    }

    @Override
    public Object getAll(final Continuation<? super List<ClientEntity>> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM client", 0);
        // Lets cancelling the calling coroutine cancel the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ClientEntity>>() {
            @Override
            @NotNull
            public List<ClientEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // The list is sized from the row count; an empty table gives an empty list,
                    // never null.
                    final List<ClientEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(read(_cursor));
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the pooled query object is released for reuse,
                    // and both happen even if mapping a row throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    private Object queryOne(final RoomSQLiteQuery _statement, final Continuation<? super ClientEntity> $completion) {
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ClientEntity>() {
            @Override
            public ClientEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Null when no row matches; only the first row is read.
                    return _cursor.moveToFirst() ? read(_cursor) : null;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    private static ClientEntity read(final Cursor _cursor) {
        // getColumnIndexOrThrow throws if the result lacks a named column, so a schema mismatch
        // fails instead of reading a wrong index.
        return new ClientEntity(
                _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "data")),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "data_hashcode")),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "size")));
    }

    @NotNull
    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed: every column maps directly to long, int or String.
        return java.util.Collections.emptyList();
    }
}
