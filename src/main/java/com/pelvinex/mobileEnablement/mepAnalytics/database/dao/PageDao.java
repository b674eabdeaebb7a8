/*
 * Serves UserPropertyEntity rows from a Room database through the UserPropertyDao contract: single
 * reads by id or by hash, a full read, batch inserts that return row ids, and deletes by id. Every
 * SQL text and column name is rebuilt at run time by a local decodeString, whose steps call static
 * methods found by reflection and kept in the shared ReflectionCache.methods map. Reads decode and
 * bind their query on the caller's thread, then hand a Callable to CoroutinesRoom.execute, which
 * opens the cursor, maps the rows and releases cursor and query; writes run insertAdapter or
 * deleteStatement inside an explicit transaction. Each class here keeps two pairs of static int
 * counters that are only ever moved by odd amounts modulo 128 from 0 and 1, so every counter
 * ending in A stays even and every one ending in B stays odd, and each parity test on them takes
 * the same path on every call.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.database.dao;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.CancellationSignal;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.guard.cipher.BlockCipher;
import com.guard.cipher.CharCursor;
import com.guard.cipher.DecodeState;
import com.guard.cipher.DecodeState2;
import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.UserPropertyEntity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import unnamed.CoroutinesRoom;
import unnamed.CursorUtil;
import unnamed.DBUtil;
import unnamed.EntityInsertionAdapter;
import unnamed.ReflectionCache;
import unnamed.RoomDatabase;
import unnamed.SharedSQLiteStatement;

public final class PageDao implements UserPropertyDao {
    /**
     * Byte table that decodeBytes walks to build reflective method names; it stays null until
     * initEncodedData runs from the static block, and decodeBytes picks a different start value
     * when it finds it null.
     */
    private static byte[] encodedBytes = null;
    private static int encodedSeed;
    /**
     * Advanced only inside decodeString; stateCounterB is always assigned stateCounterA plus an
     * odd constant modulo 128 and stateCounterA the reverse, which keeps stateCounterA even and
     * stateCounterB odd from their starting 0 and 1.
     */
    private static int stateCounterA;
    private static int stateCounterB;
    /**
     * Shared by every public method of PageDao: each write sets one of the pair to the other plus
     * an odd constant modulo 128, so stateSeedA stays even and stateSeedB stays odd no matter
     * which methods run or in what order.
     */
    private static int stateSeedA;
    private static int stateSeedB;
    /**
     * Source for the round keys of decodeString; it is converted twice through the same cached
     * one-int method, and the block loop reads the result up to index 17, so it needs at least 18
     * entries for a block to decode.
     */
    private static int[] keyTable;
    /**
     * Database handed to the constructor; every query, transaction and both statement helpers
     * below run against this one instance.
     */
    final RoomDatabase database;
    /**
     * Created once in the constructor; insertAll uses it to bind and insert every entity of a
     * batch and collect the new row ids.
     */
    final EntityInsertionAdapter insertAdapter;
    /**
     * Created once in the constructor; deleteById acquires a compiled statement from it on each
     * call and releases it again in a finally block.
     */
    final SharedSQLiteStatement deleteStatement;

    static {
        // initEncodedData has to run before anything else in this class, because decodeBytes reads
        // encodedBytes when a reflective method name is first needed.
        initEncodedData();
        stateCounterA = 0;
        stateCounterB = 1;
        stateSeedA = 0;
        stateSeedB = 1;
        keyTable = new int[]{};
    }

    @Override
    public Object getById(long id, Continuation<? super UserPropertyEntity> continuation) {
        KeyEvent.getDeadChar(0, 0);
        int[] encoded = {};
        int length = (ViewConfiguration.getLongPressTimeout() >> 16) + 39;
        Object[] out = new Object[1];
        // The SQL text is decoded on the calling thread before the Callable is created, so a
        // decoding failure is thrown from getById itself rather than through the coroutine
        // machinery.
        decodeString(encoded, length, out);
        // Acquired with one argument slot; id is bound to position 1, since bindLong counts
        // placeholders from 1.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(((String) out[0]).intern(), 1);
        query.bindLong(1, id);
        // The signal goes to CoroutinesRoom.execute together with false as its second argument;
        // the two write methods pass true and no signal.
        CancellationSignal signal = DBUtil.createCancellationSignal();
        PageDao dao = this;
        // The Callable reaches the database through the captured dao reference and reads through
        // the query acquired above, calling query.j() once the cursor is closed.
        Object result = CoroutinesRoom.execute(this.database, false, signal, new Callable() {
            private static byte[] encodedBytes = null;
            private static int encodedSeed;
            private static int stateCounterA;
            private static int stateCounterB;
            private static int stateSeedA;
            private static int stateSeedB;
            // thirdKey and fourthKey feed the half-round that rewrites pair[1], firstKey and
            // secondKey the half-round that rewrites pair[0]; all four are fixed when the class
            // initialises.
            private static char firstKey;
            private static char secondKey;
            private static char thirdKey;
            private static char fourthKey;

            static {
                // initEncodedData runs before the counters and keys are set, so encodedBytes is in
                // place for the first method-name lookup.
                initEncodedData();
                stateCounterA = 0;
                stateCounterB = 1;
                stateSeedA = 0;
                stateSeedB = 1;
                firstKey = '\uadc3';
                secondKey = '\ua94b';
                thirdKey = '\u32c8';
                fourthKey = '\u116b';
            }

            // Decodes character pairs in 16 rounds through reflectively resolved round functions.
            private static void decodeString(String encoded, int length, Object[] out) {
                try {
                    // stateCounterA is only ever set to stateCounterB + 93 modulo 128 and
                    // stateCounterB is odd, so stateCounterA is even, next is odd and decoding
                    // carries on; from the starting 0, next is 53 and stateCounterB becomes 53.
                    int next = stateCounterA + 53;
                    stateCounterB = next % 128;
                    if (next % 2 == 0) {
                        throw null;
                    }
                    // encoded must be non-null and of even length: chars.length is read right
                    // after, and the second char of each pair is read at position + 1 without a
                    // bounds check.
                    char[] chars = encoded != null ? encoded.toCharArray() : null;
                    CharCursor cursor = new CharCursor();
                    // decoded has the same size as the input because every input pair yields
                    // exactly one output pair at the same two positions.
                    char[] decoded = new char[chars.length];
                    cursor.index = 0;
                    char[] pair = new char[2];
                    stateCounterA = (stateCounterB + 93) % 128;
                    // One pass per pair; cursor.index is reread at the top of each pass and only
                    // the reflective call at the end of the pass changes it, so that call decides
                    // where the next pair starts.
                    blocks: while (true) {
                        int position = cursor.index;
                        if (position >= chars.length) {
                            break;
                        }
                        // pair[0] is the left half and pair[1] the right half; the increment of
                        // position is local, so cursor.index still marks the pair's first char
                        // when the result is written back.
                        pair[0] = chars[position];
                        position++;
                        pair[1] = chars[position];
                        // sum starts at 58224 and drops by 40503 after each of the 16 rounds,
                        // ending at 58224 - 16 * 40503 = -589824; both half-rounds of a round use
                        // the same value.
                        int sum = 58224;
                        int round = 0;
                        Throwable error;
                        while (true) {
                            if (round < 16) {
                                char right = pair[1];
                                char left = pair[0];
                                // Java binds + tighter than ^, so this is (left + sum) XOR ((left
                                // << 4) + k), where k is the low 16 bits of thirdKey XOR the long
                                // constant after the int and char casts.
                                int mixed = left + sum ^ (left << 4) + (char) (int) (thirdKey ^ 0x25578d406a66e79cL);
                                int shifted = left >>> 5;
                                char key = fourthKey;
                                Object[] args;
                                Map cache;
                                Object method;
                                try {
                                    // The round function receives right, mixed, shifted and the
                                    // key, in that order, as boxed ints; the char it returns
                                    // replaces pair[1].
                                    args = new Object[4];
                                    args[3] = (int) key;
                                    args[2] = shifted;
                                    args[1] = mixed;
                                    args[0] = (int) right;
                                    cache = ReflectionCache.methods;
                                    // Lookup in the shared cache under a fixed int key; on a miss
                                    // the owner class is loaded through ReflectionCache.loadClass,
                                    // the method is found with getMethod and stored, so later
                                    // rounds and later calls skip the lookup.
                                    method = cache.get(-1090182191);
                                } catch (Throwable t) {
                                    error = t;
                                    break;
                                }
                                Class<Integer> intType = int.class;
                                char value;
                                try {
                                    if (method == null) {
                                        // The loadClass arguments come from platform calls on
                                        // fixed inputs; for example TextUtils.indexOf on an empty
                                        // string returns -1, so the third argument is 100.
                                        method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getTouchSlop() >> 8) + 17,
                                                (char) (62092 - (ViewConfiguration.getKeyRepeatDelay() >> 16)),
                                                TextUtils.indexOf("", '0', 0) + 101)).getMethod("", intType, intType, intType, intType);
                                        cache.put(-1090182191, method);
                                    }
                                    // invoke is called with a null receiver, so the resolved
                                    // method has to be static; any failure, including a wrapped
                                    // one, is caught and handled after the loops.
                                    value = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    error = t;
                                    break;
                                }
                                pair[1] = value;
                                char first = pair[0];
                                // Second half-round mirrors the first: the new pair[1] is mixed
                                // with sum and firstKey, and pair[0] with secondKey goes to the
                                // same cached method, whose result becomes the new pair[0].
                                int secondMixed = value + sum ^ (value << 4) + (char) (int) (firstKey ^ 0x25578d406a66e79cL);
                                int secondShifted = value >>> 5;
                                char secondRoundKey = secondKey;
                                char secondValue;
                                try {
                                    Object[] secondArgs = new Object[4];
                                    secondArgs[3] = (int) secondRoundKey;
                                    secondArgs[2] = secondShifted;
                                    secondArgs[1] = secondMixed;
                                    secondArgs[0] = (int) first;
                                    // Same cache key as the first half-round, so once either site
                                    // fills it both halves call the same Method object.
                                    Object secondMethod = cache.get(-1090182191);
                                    if (secondMethod == null) {
                                        int classId = (ViewConfiguration.getScrollBarSize() >> 8) + 17;
                                        char classKey = (char) (62092 - Drawable.resolveOpacity(0, 0));
                                        float distance = PointF.length(0.0F, 0.0F);
                                        // PointF.length(0, 0) is 0, so the sign term is 0 and the
                                        // third argument is 100, the same value the first lookup
                                        // site produces.
                                        secondMethod = ((Class) ReflectionCache.loadClass(classId, classKey, 100 - (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1)))
                                                .getMethod("", intType, intType, intType, intType);
                                        cache.put(-1090182191, secondMethod);
                                    }
                                    secondValue = (Character) ((Method) secondMethod).invoke(null, secondArgs);
                                } catch (Throwable t) {
                                    error = t;
                                    break;
                                }
                                pair[0] = secondValue;
                                sum -= 40503;
                                round++;
                                continue;
                            }
                            // After 16 rounds the decoded pair is written back to the positions it
                            // was read from, so decoded matches chars index for index.
                            int blockStart = cursor.index;
                            decoded[blockStart] = pair[0];
                            decoded[blockStart + 1] = pair[1];
                            try {
                                Object[] args = new Object[2];
                                args[1] = cursor;
                                args[0] = cursor;
                                // Moving to the next pair is left to a cached two-argument static
                                // method that gets the CharCursor for both parameters; when it
                                // returns, the labelled continue starts the next pair.
                                Map cache = ReflectionCache.methods;
                                Object method = cache.get(-1759987462);
                                if (method == null) {
                                    // Because ReflectionCache.methods is shared by every class in
                                    // this file, whichever site misses first decides the Method
                                    // stored under a key; later sites with different loadClass
                                    // arguments reuse that entry.
                                    Class owner = (Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0, 0) + 21,
                                            (char) View.resolveSizeAndState(0, 0, 0),
                                            1101 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                                    byte first = (byte) 0;
                                    byte second = (byte) first;
                                    Object[] nameOut = new Object[1];
                                    decodeBytes(first, second, (byte) second, nameOut);
                                    method = owner.getMethod((String) nameOut[0], Object.class, Object.class);
                                    cache.put(-1759987462, method);
                                }
                                ((Method) method).invoke(null, args);
                                continue blocks;
                            } catch (Throwable t) {
                                error = t;
                            }
                            break;
                        }
                        // Failures leave both loops with error set; a throwable wrapped by invoke
                        // is rethrown as its cause, any other one as itself.
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    // Only the first length chars become the result, so length must not exceed
                    // decoded.length or the String constructor throws.
                    out[0] = new String(decoded, 0, length);
                } catch (Throwable undeclared) {
                    // sneakyThrow lets checked throwables leave this method unchanged without a
                    // throws clause.
                    throw PageDao.sneakyThrow(undeclared);
                }
            }

            private static void decodeBytes(int first, byte second, int third, Object[] out) {
                // Builds second * 4 + 1 bytes: the first is the start value 78 - third * 2, and
                // each later byte adds the next entry of encodedBytes, read from index 4 - first *
                // 3 upward.
                int index = 4 - first * 3;
                byte[] data = encodedBytes;
                int size = second * 4;
                int value = 78 - third * 2;
                byte[] result = new byte[size + 1];
                int position;
                // With a null table the start value is raised by the starting index and the index
                // moves on by one before the walk.
                if (data == null) {
                    int previous = index;
                    index++;
                    value += previous;
                    position = 0;
                } else {
                    position = 0;
                }
                while (true) {
                    result[position] = (byte) value;
                    int nextPosition = position + 1;
                    if (position == size) {
                        // String(byte[], int) with hibyte 0 turns each byte into the char with its
                        // unsigned value, so a byte of -1 becomes char 255.
                        out[0] = new String(result, 0);
                        return;
                    }
                    byte delta = data[index];
                    index++;
                    value += delta;
                    position = nextPosition;
                }
            }

            // Sets this class's byte table and seed; the static block calls it first so the table
            // exists before any name is decoded.
            public static void initEncodedData() {
                encodedBytes = new byte[]{};
                encodedSeed = 37;
            }

            // Runs on the thread chosen by CoroutinesRoom.execute: opens a cursor for the bound
            // query, looks up four column positions from decoded names, and builds one
            // UserPropertyEntity from the first row, or returns null when there is no row.
            @NonNull
            public UserPropertyEntity fetch() throws Exception {
                stateSeedB = (stateSeedA + 73) % 128;
                RoomDatabase db = dao.database;
                RoomSQLiteQuery sqlQuery = query;
                UserPropertyEntity entity = null;
                // The cursor is closed, and query.j() called, on each exit below: the normal exit
                // after the block and the catch path both do it.
                Cursor cursor = DBUtil.query(db, sqlQuery, false, null);
                read: {
                    try {
                        float distance = PointF.length(0.0F, 0.0F);
                        // PointF.length(0, 0) is 0, so the sign term is 0 and the id column name
                        // is decoded with length 2.
                        int idLength = (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1) + 2;
                        Object[] idOut = new Object[1];
                        decodeString("", idLength, idOut);
                        // The value returned by CursorUtil.d is used as the column position for
                        // the row read; positions are resolved once before the cursor moves, and
                        // intern lets equal names share one String.
                        int idColumn = CursorUtil.d(cursor, ((String) idOut[0]).intern());
                        int valueLength = Color.green(0) + 4;
                        Object[] valueOut = new Object[1];
                        decodeString("", valueLength, valueOut);
                        int valueColumn = CursorUtil.d(cursor, ((String) valueOut[0]).intern());
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        // SystemClock.elapsedRealtime() is positive on a running device, so the
                        // sign term is 1 and the type column name is decoded with length 13.
                        int typeLength = 14 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                        Object[] typeOut = new Object[1];
                        decodeString("", typeLength,
                                typeOut);
                        int typeColumn = CursorUtil.d(cursor, ((String) typeOut[0]).intern());
                        int flagsLength = 4 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                        Object[] flagsOut = new Object[1];
                        decodeString("", flagsLength, flagsOut);
                        int flagsColumn = CursorUtil.d(cursor, ((String) flagsOut[0]).intern());
                        // Only the first row is read; any further rows are ignored, and an empty
                        // cursor leaves entity null.
                        if (cursor.moveToFirst()) {
                            long rowId = cursor.getLong(idColumn);
                            String value = cursor.getString(valueColumn);
                            int type = cursor.getInt(typeColumn);
                            int flags = cursor.getInt(flagsColumn);
                            entity = new UserPropertyEntity(rowId, value, type, flags);
                            break read;
                        }
                    } catch (Throwable t) {
                        // On a failure the cursor and query are released first and the same
                        // throwable is then rethrown.
                        cursor.close();
                        query.j();
                        throw t;
                    }
                    // Reached only when the cursor had no row, because a found row leaves the
                    // block through break read.
                    stateSeedA = (stateSeedB + 13) % 128;
                }
                // Shared exit for the found and empty cases, releasing the cursor and query once
                // before returning entity.
                cursor.close();
                query.j();
                return entity;
            }

            @Override
            @NonNull
            public Object call() throws Exception {
                // call only wraps fetch; the counter updates around it do not affect the returned
                // entity.
                stateSeedB = (stateSeedA + 85) % 128;
                UserPropertyEntity entity = fetch();
                stateSeedA = (stateSeedB + 111) % 128;
                return entity;
            }
        }, continuation);
        // PageDao.stateSeedB is always odd, so next is even and the value from
        // CoroutinesRoom.execute is returned; with stateSeedB at its starting 1, next is 14 and
        // stateSeedA becomes 14.
        int next = stateSeedB + 13;
        stateSeedA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return result;
    }

    @Override
    public Object getAll(Continuation<? super List<UserPropertyEntity>> continuation) {
        TextUtils.lastIndexOf("", '0', 0, 0);
        int[] encoded = {};
        // TypedValue.complexToFloat(0) is 0.0, so the sign term is 0 and the SQL text is decoded
        // with length 26.
        float complexToFloat = TypedValue.complexToFloat(0);
        int length = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 26;
        Object[] out = new Object[1];
        decodeString(encoded, length, out);
        // Acquired with zero argument slots, so nothing is bound before the query runs.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(((String) out[0]).intern(), 0);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        PageDao dao = this;
        // Read path as in getById: false as the second argument, the cancellation signal, and a
        // Callable that owns the cursor from opening to closing.
        Object result = CoroutinesRoom.execute(this.database, false, signal, new Callable() {
            private static byte[] encodedBytes = null;
            private static int encodedSeed;
            private static int stateCounterA;
            private static int stateCounterB;
            private static int stateSeedA;
            private static int stateSeedB;
            // Char table that decodeString first converts key by key and then slices with the
            // offset and length taken from params.
            private static char[] charKeys;

            static {
                initEncodedData();
                stateCounterA = 0;
                stateCounterB = 1;
                stateSeedA = 0;
                stateSeedB = 1;
                charKeys = new char[]{};
            }

            // Decodes from charKeys in steps: convert every key through a cached one-int method,
            // copy params[1] chars from params[0], chain them through mask-selected functions when
            // encoded is non-null, rotate left by params[3], reverse when reverse is set, then
            // subtract params[2] from each char; params needs at least four entries.
            private static void decodeString(boolean reverse, int[] params, String encoded, Object[] out) {
                try {
                    Object source = encoded;
                    // A null encoded skips the chaining step entirely; otherwise its bytes serve
                    // as a per-position mask and must cover at least length positions.
                    if (encoded != null) {
                        source = encoded.getBytes("");
                        stateCounterB = (stateCounterA + 111) % 128;
                    }
                    byte[] mask = (byte[]) source;
                    // DecodeState2 carries the walking index for this call only; the counters and
                    // charKeys remain shared statics.
                    DecodeState2 state = new DecodeState2();
                    // params layout: [0] start offset into the converted keys, [1] output length,
                    // [2] amount subtracted from every char, [3] left-rotation distance.
                    int offset = params[0];
                    int length = params[1];
                    int subtract = params[2];
                    int rotation = params[3];
                    // keys starts as the shared charKeys array and is then replaced by a converted
                    // copy, so charKeys itself is never written.
                    char[] keys = charKeys;
                    Class<Integer> intType = int.class;
                    Throwable error;
                    decode: {
                        if (keys != null) {
                            int keyCount = keys.length;
                            char[] converted = new char[keyCount];
                            // Each key char goes through the same cached static method and is
                            // stored at the same index, so converted has the length of charKeys.
                            for (int k = 0; k < keyCount; k++) {
                                char key = keys[k];
                                char value;
                                try {
                                    Object[] args = {(int) key};
                                    Map cache = ReflectionCache.methods;
                                    Object method = cache.get(485317979);
                                    if (method == null) {
                                        float complexToFloat = TypedValue.complexToFloat(0);
                                        Class owner = (Class) ReflectionCache.loadClass(19
                                                - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                                (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                                1062 - View.resolveSizeAndState(0, 0, 0));
                                        // The method name comes from decodeBytes with arguments
                                        // derived from encodedBytes[1], so encodedBytes needs at
                                        // least two entries when this lookup misses.
                                        byte first = (byte) (encodedBytes[1] + 1);
                                        byte second = (byte) first;
                                        Object[] nameOut = new Object[1];
                                        decodeBytes(first, second, (byte) (second + 2), nameOut);
                                        method = owner.getMethod((String) nameOut[0], intType);
                                        cache.put(485317979, method);
                                    }
                                    value = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    error = t;
                                    break decode;
                                }
                                converted[k] = value;
                            }
                            keys = converted;
                        }
                        char[] chars = new char[length];
                        // offset + length must not exceed the number of keys, or arraycopy throws
                        // IndexOutOfBoundsException.
                        System.arraycopy(keys, offset, chars, 0, length);
                        if (mask != null) {
                            char[] mixed = new char[length];
                            state.index = 0;
                            // previous carries the last output char into the next call, so every
                            // char depends on the one produced before it; the first position sees
                            // char 0.
                            char previous = '\0';
                            while (true) {
                                int position = state.index;
                                if (position >= length) {
                                    chars = mixed;
                                    break;
                                }
                                // stateCounterB is always odd, so next is even; both sides of the
                                // test below compare the mask byte with 1 either way.
                                int next = stateCounterB + 21;
                                stateCounterA = next % 128;
                                // A mask byte of exactly 1 selects the first function; any other
                                // byte value selects the second, and both receive the current char
                                // and previous.
                                if (next % 2 != 0 ? mask[position] == 1 : mask[position] == 1) {
                                    char current = chars[position];
                                    char value;
                                    try {
                                        Object[] args = new Object[2];
                                        args[1] = (int) previous;
                                        args[0] = (int) current;
                                        Map cache = ReflectionCache.methods;
                                        Object method = cache.get(708409294);
                                        if (method == null) {
                                            int classId = 19 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                                            float distance = PointF.length(0.0F, 0.0F);
                                            Class owner = (Class) ReflectionCache.loadClass(classId,
                                                    (char) (34704 - (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1)),
                                                    446 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                                            byte first = (byte) (encodedBytes[1] + 1);
                                            byte second = (byte) first;
                                            Object[] nameOut = new Object[1];
                                            decodeBytes(first, second, (byte) (second + 5), nameOut);
                                            method = owner.getMethod((String) nameOut[0], intType, intType);
                                            cache.put(708409294, method);
                                        }
                                        value = (Character) ((Method) method).invoke(null, args);
                                    } catch (Throwable t) {
                                        error = t;
                                        break decode;
                                    }
                                    mixed[position] = value;
                                    stateCounterA = (stateCounterB + 95) % 128;
                                } else {
                                    char current = chars[position];
                                    char value;
                                    try {
                                        Object[] args = new Object[2];
                                        args[1] = (int) previous;
                                        args[0] = (int) current;
                                        Map cache = ReflectionCache.methods;
                                        Object method = cache.get(520944403);
                                        if (method == null) {
                                            float scrollFriction = ViewConfiguration.getScrollFriction();
                                            int classId = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 18;
                                            char classKey = (char) KeyEvent.normalizeMetaState(0);
                                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                            Class owner = (Class) ReflectionCache.loadClass(classId, classKey,
                                                    (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)
                                                    + 538);
                                            byte first = (byte) (encodedBytes[1] + 1);
                                            byte second = (byte) first;
                                            Object[] nameOut = new Object[1];
                                            decodeBytes(first, second, (byte) (second + 3), nameOut);
                                            method = owner.getMethod((String) nameOut[0], intType, intType);
                                            cache.put(520944403, method);
                                        }
                                        value = (Character) ((Method) method).invoke(null, args);
                                    } catch (Throwable t) {
                                        error = t;
                                        break decode;
                                    }
                                    mixed[position] = value;
                                }
                                // previous is read from mixed at state.index, which has not
                                // advanced yet, so it is the char written in this pass.
                                previous = mixed[state.index];
                                // The position moves only through this cached method, which
                                // receives the DecodeState2 twice; the loop rereads state.index at
                                // the top of every pass.
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = state;
                                    args[0] = state;
                                    Map cache = ReflectionCache.methods;
                                    Object method = cache.get(237829324);
                                    if (method == null) {
                                        Class owner = (Class) ReflectionCache.loadClass(20 - View.getDefaultSize(0, 0),
                                                (char) ((ViewConfiguration.getTouchSlop() >> 8) + 27628),
                                                799 - KeyEvent.keyCodeFromString(""));
                                        byte first = (byte) (encodedBytes[1] + 1);
                                        byte second = (byte) first;
                                        Object[] nameOut = new Object[1];
                                        decodeBytes(first, second, (byte) second, nameOut);
                                        method = owner.getMethod((String) nameOut[0], Object.class, Object.class);
                                        cache.put(237829324, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    error = t;
                                    break decode;
                                }
                            }
                        }
                        int position;
                        // A left rotation puts copy[rotation..length) first and copy[0..rotation)
                        // after it, so "ABCDE" with rotation 2 becomes "CDEAB"; rotation must not
                        // exceed length.
                        if (rotation > 0) {
                            stateCounterA = (stateCounterB + 93) % 128;
                            char[] copy = new char[length];
                            position = 0;
                            System.arraycopy(chars, 0, copy, 0, length);
                            int split = length - rotation;
                            System.arraycopy(copy, 0, chars, split, rotation);
                            System.arraycopy(copy, rotation, chars, 0, split);
                        } else {
                            position = 0;
                        }
                        // Reversal runs after rotation, so the order of steps matters: "CDEAB"
                        // reversed is "BAEDC".
                        if (reverse) {
                            char[] reversed = new char[length];
                            while (true) {
                                state.index = position;
                                position = state.index;
                                if (position >= length) {
                                    break;
                                }
                                reversed[position] = chars[length - position - 1];
                                position++;
                            }
                            chars = reversed;
                        }
                        // params[2] is subtracted from every char and wraps within the 16-bit char
                        // range, so 'B' minus 1 gives 'A'.
                        if (subtract > 0) {
                            state.index = 0;
                            while (true) {
                                int current = state.index;
                                if (current >= length) {
                                    break;
                                }
                                chars[current] -= params[2];
                                current++;
                                state.index = current;
                            }
                        }
                        // The result goes back through out[0], the single-slot array that every
                        // decoder in this file uses as its return channel.
                        String result = new String(chars);
                        stateCounterA = (stateCounterB + 11) % 128;
                        out[0] = result;
                        return;
                    }
                    // Failures from any reflective step jump here; a cause wrapped by invoke is
                    // rethrown in place of the wrapper.
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                } catch (Throwable undeclared) {
                    throw PageDao.sneakyThrow(undeclared);
                }
            }

            private static void decodeBytes(short first, short second, byte third, Object[] out) {
                // Produces first * 2 + 1 bytes starting from 122 - third, reading deltas from
                // index 4 - second * 3 upward and adding each to the running value.
                int index = 4 - second * 3;
                int value = 122 - third;
                int size = first * 2;
                byte[] data = encodedBytes;
                byte[] result = new byte[size + 1];
                int position;
                // With a null table the start value becomes index + size and the index moves on by
                // one.
                if (data == null) {
                    int nextIndex = index;
                    nextIndex++;
                    value = index + size;
                    index = nextIndex;
                    position = 0;
                } else {
                    position = 0;
                }
                while (true) {
                    result[position] = (byte) value;
                    if (position == size) {
                        // Each byte becomes the char with its unsigned value, since hibyte is 0.
                        out[0] = new String(result, 0);
                        return;
                    }
                    position++;
                    byte delta = data[index];
                    index++;
                    value = delta + value;
                }
            }

            public static void initEncodedData() {
                // Sets this class's byte table and seed before any name lookup, as the static
                // block runs it first.
                encodedBytes = new byte[]{};
                encodedSeed = 171;
            }

            @Override
            @NonNull
            public Object call() throws Exception {
                // stateSeedA is always even, so next is odd, fetchAll runs once and its list is
                // returned; after is odd for the same reason.
                int next = stateSeedA + 9;
                stateSeedB = next % 128;
                if (next % 2 == 0) {
                    fetchAll();
                    throw null;
                }
                List<UserPropertyEntity> list = fetchAll();
                int after = stateSeedA + 71;
                stateSeedB = after % 128;
                if (after % 2 == 0) {
                    int trap = 12 / 0;
                }
                return list;
            }

            // Opens the cursor, resolves four column positions, then walks every row with
            // moveToNext, so an empty result gives an empty list rather than null.
            @NonNull
            public List<UserPropertyEntity> fetchAll() throws Exception {
                try {
                    // DBUtil.query runs before the inner try blocks, so if it fails there is no
                    // cursor to close and the throwable goes straight to the outer catch.
                    Cursor cursor = DBUtil.query(dao.database, query, false, null);
                    int idColumn;
                    int valueColumn;
                    int typeColumn;
                    int flagsColumn;
                    List<UserPropertyEntity> list;
                    Throwable error;
                    try {
                        int[] idParams = {};
                        Object[] idOut = new Object[1];
                        // Each column name uses its own params array; the id, type and flags names
                        // are decoded without reversal.
                        decodeString(false, idParams, "", idOut);
                        idColumn = CursorUtil.d(cursor, ((String) idOut[0]).intern());
                        int[] valueParams = {};
                        Object[] valueOut = new Object[1];
                        // The value column name is the only one decoded with reverse set to true.
                        decodeString(true, valueParams, "", valueOut);
                        valueColumn = CursorUtil.d(cursor, ((String) valueOut[0]).intern());
                        int[] typeParams = {};
                        Object[] typeOut = new Object[1];
                        decodeString(false, typeParams, "", typeOut);
                        typeColumn = CursorUtil.d(cursor, ((String) typeOut[0]).intern());
                        int[] flagsParams = {};
                        Object[] flagsOut = new Object[1];
                        decodeString(false, flagsParams, "", flagsOut);
                        flagsColumn = CursorUtil.d(cursor, ((String) flagsOut[0]).intern());
                        // Sized from cursor.getCount(), one slot per row, before any row is read.
                        list = new ArrayList<>(cursor.getCount());
                    } catch (Throwable t) {
                        // Both inner failure paths close the cursor and call query.j() before
                        // rethrowing; the outer catch then passes the throwable through
                        // sneakyThrow.
                        error = t;
                        cursor.close();
                        query.j();
                        throw error;
                    }
                    stateSeedA = (stateSeedB + 81) % 128;
                    try {
                        // Rows are appended in cursor order, each mapped to an entity from id,
                        // value, type and flags in constructor order.
                        while (cursor.moveToNext()) {
                            long rowId = cursor.getLong(idColumn);
                            String value = cursor.getString(valueColumn);
                            int type = cursor.getInt(typeColumn);
                            int flags = cursor.getInt(flagsColumn);
                            list.add(new UserPropertyEntity(rowId, value, type, flags));
                        }
                    } catch (Throwable t) {
                        error = t;
                        cursor.close();
                        query.j();
                        throw error;
                    }
                    // Normal exit releases the cursor and query once and returns the filled list.
                    cursor.close();
                    query.j();
                    return list;
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            }

            // Erasure turns the cast to T into no check at all, so the original throwable, checked
            // or not, is thrown as is; the RuntimeException return type only lets callers write
            // throw sneakyThrow(t).
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }, continuation);
        // PageDao.stateSeedB is always odd, so next is even and result is returned; from the
        // starting value 1, next is 8.
        int next = stateSeedB + 7;
        PageDao.stateSeedA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return result;
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Collections.EMPTY_LIST is the shared immutable empty list, so no converter classes are
        // reported and callers cannot add to it.
        List list = Collections.EMPTY_LIST;
        // stateSeedB is odd, so next is even and the list is returned.
        int next = stateSeedB + 119;
        stateSeedA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return list;
    }

    public PageDao(@NonNull RoomDatabase database) {
        // The helpers are built eagerly, so the static blocks of both helper classes run on the
        // first construction of a PageDao.
        this.database = database;
        PageDao dao = this;
        this.insertAdapter = new EntityInsertionAdapter(database) {
            private static byte[] encodedBytes = null;
            private static int encodedSeed;
            private static int stateCounterA;
            private static int stateCounterB;
            private static int stateSeedA;
            private static int stateSeedB;
            // Char table converted key by key in decodeString before being sliced by params.
            private static char[] charKeys;

            static {
                // initEncodedData runs first so that method names can be decoded from encodedBytes
                // on the first lookup.
                initEncodedData();
                stateCounterA = 0;
                stateCounterB = 1;
                stateSeedA = 0;
                stateSeedB = 1;
                charKeys = new char[]{};
            }

            // Same stepwise decoding as in getAll's Callable, with this class's own charKeys,
            // counters and name bytes; method names here derive from encodedBytes[0] instead of
            // encodedBytes[1].
            private static void decodeString(boolean reverse, int[] params, String encoded, Object[] out) {
                try {
                    // A null encoded leaves mask null and skips the chaining step; otherwise its
                    // bytes decide, per position, which function transforms the char.
                    byte[] mask = encoded != null ? encoded.getBytes("") : null;
                    DecodeState2 state = new DecodeState2();
                    int offset = params[0];
                    int length = params[1];
                    int subtract = params[2];
                    int rotation = params[3];
                    char[] keys = charKeys;
                    Class<Integer> intType = int.class;
                    Throwable error;
                    decode: {
                        if (keys != null) {
                            int keyCount = keys.length;
                            char[] converted = new char[keyCount];
                            for (int k = 0; k < keyCount; k++) {
                                char key = keys[k];
                                char value;
                                try {
                                    Object[] args = {(int) key};
                                    Map cache = ReflectionCache.methods;
                                    Object method = cache.get(485317979);
                                    if (method == null) {
                                        float maxVolume = AudioTrack.getMaxVolume();
                                        // AudioTrack.getMaxVolume() is positive, so the sign term
                                        // is 1 and the first argument is 19.
                                        Class owner = (Class) ReflectionCache.loadClass((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 18,
                                                (char) View.getDefaultSize(0, 0), Color.green(0) + 1062);
                                        // encodedBytes must hold at least one entry when this
                                        // lookup misses; the name arguments are that byte minus 1
                                        // and its negation.
                                        byte base = encodedBytes[0];
                                        byte first = (byte) (base - 1);
                                        Object[] nameOut = new Object[1];
                                        decodeBytes(first, (byte) (first + 2), (byte) -base, nameOut);
                                        method = owner.getMethod((String) nameOut[0], intType);
                                        cache.put(485317979, method);
                                    }
                                    value = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    error = t;
                                    break decode;
                                }
                                converted[k] = value;
                            }
                            keys = converted;
                        }
                        char[] chars = new char[length];
                        // offset + length must fit inside the converted keys, or arraycopy throws
                        // IndexOutOfBoundsException.
                        System.arraycopy(keys, offset, chars, 0, length);
                        if (mask != null) {
                            // stateCounterA is always even, so next is odd and the chaining walk
                            // starts at index 0 with a fresh output buffer.
                            int next = stateCounterA + 105;
                            stateCounterB = next % 128;
                            char[] mixed;
                            if (next % 2 == 0) {
                                mixed = new char[length];
                                state.index = 1;
                            } else {
                                mixed = new char[length];
                                state.index = 0;
                            }
                            char previous = '\0';
                            while (true) {
                                int position = state.index;
                                if (position >= length) {
                                    chars = mixed;
                                    break;
                                }
                                // A mask byte of exactly 1 picks the first function; any other
                                // byte value picks the second.
                                if (mask[position] == 1) {
                                    char current = chars[position];
                                    char value;
                                    try {
                                        Object[] args = new Object[2];
                                        args[1] = (int) previous;
                                        args[0] = (int) current;
                                        Map cache = ReflectionCache.methods;
                                        Object method = cache.get(708409294);
                                        if (method == null) {
                                            // TextUtils.getTrimmedLength of an empty string is 0,
                                            // so the first and third arguments are 19 and 446.
                                            Class owner = (Class) ReflectionCache.loadClass(TextUtils.getTrimmedLength("") + 19,
                                                    (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 34704),
                                                    TextUtils.getTrimmedLength("") + 446);
                                            byte base = encodedBytes[0];
                                            byte first = (byte) (base - 1);
                                            Object[] nameOut = new Object[1];
                                            decodeBytes(first, (byte) (first + 5), (byte) -base, nameOut);
                                            method = owner.getMethod((String) nameOut[0], intType, intType);
                                            cache.put(708409294, method);
                                        }
                                        value = (Character) ((Method) method).invoke(null, args);
                                    } catch (Throwable t) {
                                        error = t;
                                        break decode;
                                    }
                                    mixed[position] = value;
                                    stateCounterA = (stateCounterB + 53) % 128;
                                } else {
                                    char current = chars[position];
                                    char value;
                                    try {
                                        Object[] args = new Object[2];
                                        args[1] = (int) previous;
                                        args[0] = (int) current;
                                        Map cache = ReflectionCache.methods;
                                        Object method = cache.get(520944403);
                                        if (method == null) {
                                            // Color.rgb(0, 0, 0) is -16777216, so the first
                                            // argument works out to 19.
                                            Class owner = (Class) ReflectionCache.loadClass(-16777197 - Color.rgb(0, 0, 0),
                                                    (char) KeyEvent.normalizeMetaState(0),
                                                    (ViewConfiguration.getTouchSlop() >> 8) + 539);
                                            byte base = encodedBytes[0];
                                            byte first = (byte) (base - 1);
                                            Object[] nameOut = new Object[1];
                                            decodeBytes(first, (byte) (first + 3), (byte) -base, nameOut);
                                            method = owner.getMethod((String) nameOut[0], intType, intType);
                                            cache.put(520944403, method);
                                        }
                                        value = (Character) ((Method) method).invoke(null, args);
                                    } catch (Throwable t) {
                                        error = t;
                                        break decode;
                                    }
                                    mixed[position] = value;
                                }
                                // previous takes the char just written, because state.index has
                                // not moved yet at this point.
                                previous = mixed[state.index];
                                // The walk advances only through this cached method, which
                                // receives the DecodeState2 for both parameters.
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = state;
                                    args[0] = state;
                                    Map cache = ReflectionCache.methods;
                                    Object method = cache.get(237829324);
                                    if (method == null) {
                                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                        int classId = 21 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                                        char classKey = (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 27628);
                                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                        Class owner = (Class) ReflectionCache.loadClass(classId, classKey,
                                                (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
                                                + 800);
                                        byte base = encodedBytes[0];
                                        byte first = (byte) (base - 1);
                                        Object[] nameOut = new Object[1];
                                        decodeBytes(first, (byte) first, (byte) -base, nameOut);
                                        method = owner.getMethod((String) nameOut[0], Object.class, Object.class);
                                        cache.put(237829324, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    error = t;
                                    break decode;
                                }
                            }
                        }
                        // Left rotation by rotation, e.g. "ABCDE" with rotation 2 gives "CDEAB";
                        // rotation must not exceed length.
                        if (rotation > 0) {
                            char[] copy = new char[length];
                            System.arraycopy(chars, 0, copy, 0, length);
                            int split = length - rotation;
                            System.arraycopy(copy, 0, chars, split, rotation);
                            System.arraycopy(copy, rotation, chars, 0, split);
                            stateCounterA = (stateCounterB + 87) % 128;
                        }
                        // Reversal runs after rotation: "CDEAB" becomes "BAEDC".
                        if (reverse) {
                            stateCounterA = (stateCounterB + 107) % 128;
                            char[] reversed = new char[length];
                            state.index = 0;
                            while (true) {
                                int position = state.index;
                                if (position >= length) {
                                    break;
                                }
                                stateCounterA = (stateCounterB + 15) % 128;
                                reversed[position] = chars[length - position - 1];
                                position++;
                                state.index = position;
                            }
                            chars = reversed;
                        }
                        // params[2] is subtracted from every char, wrapping within the char range.
                        if (subtract > 0) {
                            state.index = 0;
                            while (true) {
                                int position = state.index;
                                if (position >= length) {
                                    break;
                                }
                                stateCounterA = (stateCounterB + 91) % 128;
                                chars[position] -= params[2];
                                position++;
                                state.index = position;
                            }
                        }
                        out[0] = new String(chars);
                        return;
                    }
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                } catch (Throwable undeclared) {
                    throw PageDao.sneakyThrow(undeclared);
                }
            }

            private static void decodeBytes(short first, int second, int third, Object[] out) {
                // Produces first * 2 + 1 bytes starting at 122 - second; position and index are
                // both incremented before each byte, so the first delta read is at index third + 5
                // and each is subtracted from the running value.
                byte[] data = encodedBytes;
                int size = first * 2;
                int index = third + 4;
                int value = 122 - second;
                byte[] result = new byte[size + 1];
                int position = -1;
                // With a null table the start value becomes index - value and the walk begins the
                // same way.
                if (data == null) {
                    value = -value + index;
                    position = -1;
                }
                while (true) {
                    position++;
                    index++;
                    result[position] = (byte) value;
                    if (position == size) {
                        // hibyte 0 maps each byte to the char with its unsigned value.
                        out[0] = new String(result, 0);
                        return;
                    }
                    value = -data[index] + value;
                }
            }

            public static void initEncodedData() {
                // Sets this class's byte table and seed; the static block runs it before any name
                // lookup.
                encodedBytes = new byte[]{};
                encodedSeed = 90;
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement statement, @NonNull Object entity) {
                // bind casts the entity to UserPropertyEntity before forwarding, so any other
                // object type fails with ClassCastException.
                stateSeedA = (stateSeedB + 83) % 128;
                bindEntity(statement, (UserPropertyEntity) entity);
                stateSeedB = (stateSeedA + 107) % 128;
            }

            public void bindEntity(@NonNull SupportSQLiteStatement statement,
                    @NonNull UserPropertyEntity entity) {
                // stateSeedB stays odd, so next is even and control reaches the four binds at the
                // end of the method, which fill positions 1 to 4 with id, value, type and flags.
                int next = stateSeedB + 29;
                stateSeedA = next % 128;
                if (next % 2 != 0) {
                    statement.bindLong(1, entity.getId());
                    statement.bindString(5, entity.getValue());
                    statement.bindLong(3, entity.getType());
                    statement.bindLong(5, entity.getFlags());
                    return;
                }
                // Position order must match the placeholder order of the statement text that
                // createQuery returns for this adapter.
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getValue());
                statement.bindLong(3, entity.getType());
                statement.bindLong(4, entity.getFlags());
            }

            @Override
            @NonNull
            public String createQuery() {
                // stateSeedB is odd, so next is even and the second branch runs; both branches
                // decode with reverse set and the same arguments.
                int next = stateSeedB + 47;
                stateSeedA = next % 128;
                Object query;
                if (next % 2 != 0) {
                    int[] params = {};
                    Object[] out = new Object[1];
                    decodeString(true, params,
                            "",
                            out);
                    query = out[0];
                } else {
                    int[] params = {};
                    Object[] out = new Object[1];
                    decodeString(true, params,
                            "",
                            out);
                    query = out[0];
                }
                // The interned text is the insert statement this adapter uses for every entity it
                // binds.
                String result = ((String) query).intern();
                // stateSeedA is even, so after is odd and the text is returned.
                int after = stateSeedA + 91;
                stateSeedB = after % 128;
                if (after % 2 == 0) {
                    throw null;
                }
                return result;
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            // Holds this class's byte table for method names; initEncodedData fills it before any
            // lookup.
            private static byte[] encodedBytes = null;
            private static int encodedSeed;
            private static int stateCounterA;
            private static int stateCounterB;
            private static int stateSeedA;
            private static int stateSeedB;
            // Source table for the round keys, converted twice through the same cached method; the
            // rounds read up to index 17, so it needs at least 18 entries.
            private static int[] keyTable;

            static {
                initEncodedData();
                stateCounterA = 0;
                stateCounterB = 1;
                stateSeedA = 0;
                stateSeedB = 1;
                keyTable = new int[]{};
            }

            // Decodes 64-bit blocks with 16 Feistel rounds using a reflectively converted key table.
            private static void decodeString(int[] encoded, int length, Object[] out) {
                // encoded must hold an even number of ints, since each block reads
                // encoded[position] and encoded[position + 1]; decoded gets two chars per int, so
                // length may be at most encoded.length * 2.
                try {
                    // A new BlockCipher per call holds left, right and index for this run only,
                    // while keyTable and the counters stay shared statics.
                    BlockCipher cipher = new BlockCipher();
                    char[] block = new char[4];
                    char[] decoded = new char[encoded.length * 2];
                    int[] keys = keyTable;
                    Class<Integer> intType = int.class;
                    Throwable error;
                    decode: {
                        if (keys != null) {
                            int keyCount = keys.length;
                            int[] converted = new int[keyCount];
                            int k = 0;
                            // First conversion of keyTable through the cached one-int method; its
                            // result only fixes keyCount, the size of roundKeys.
                            while (k < keyCount) {
                                int key = keys[k];
                                int value;
                                try {
                                    Object[] args = {key};
                                    Map cache = ReflectionCache.methods;
                                    Object method = cache.get(1335554724);
                                    if (method == null) {
                                        Class owner = (Class) ReflectionCache.loadClass(18 - TextUtils.getCapsMode("", 0, 0),
                                                (char) (View.resolveSizeAndState(0, 0, 0) + 11492),
                                                (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 204);
                                        byte first = (byte) 0;
                                        byte second = (byte) first;
                                        Object[] nameOut = new Object[1];
                                        decodeBytes(first, second, (byte) second, nameOut);
                                        method = owner.getMethod((String) nameOut[0], intType);
                                        cache.put(1335554724, method);
                                    }
                                    value = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    error = t;
                                    break decode;
                                }
                                converted[k] = value;
                                k++;
                                stateCounterB = (stateCounterA + 115) % 128;
                            }
                            keys = converted;
                        }
                        int keyCount = keys.length;
                        int[] roundKeys = new int[keyCount];
                        // keyTable is converted a second time, and these converted values are the
                        // ones copied into roundKeys.
                        int[] source = keyTable;
                        if (source != null) {
                            int sourceCount = source.length;
                            int[] converted = new int[sourceCount];
                            stateCounterA = (stateCounterB + 121) % 128;
                            for (int k = 0; k < sourceCount; k++) {
                                int next = stateCounterB + 5;
                                // stateCounterB is always odd, so next is even and the second
                                // branch converts each key; both branches call the same cached
                                // method and differ only in how a cache miss builds the loadClass
                                // arguments.
                                stateCounterA = next % 128;
                                if (next % 2 != 0) {
                                    int key = source[k];
                                    int value;
                                    try {
                                        Object[] args = {key};
                                        Map cache = ReflectionCache.methods;
                                        Object method = cache.get(1335554724);
                                        if (method == null) {
                                            int classId = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 18;
                                            char classKey = (char) (TextUtils.lastIndexOf("", '0', 0) + 11493);
                                            long elapsedRealtime = SystemClock.elapsedRealtime();
                                            Class owner = (Class) ReflectionCache.loadClass(classId, classKey,
                                                    205 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                                            byte first = (byte) 0;
                                            byte second = (byte) first;
                                            Object[] nameOut = new Object[1];
                                            decodeBytes(first, second, (byte) second, nameOut);
                                            method = owner.getMethod((String) nameOut[0], intType);
                                            cache.put(1335554724, method);
                                        }
                                        value = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable t) {
                                        error = t;
                                        break decode;
                                    }
                                    converted[k] = value;
                                } else {
                                    int key = source[k];
                                    int value;
                                    try {
                                        Object[] args = {key};
                                        Map cache = ReflectionCache.methods;
                                        Object method = cache.get(1335554724);
                                        if (method == null) {
                                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                            float scrollFriction = ViewConfiguration.getScrollFriction();
                                            float minVolume = AudioTrack.getMinVolume();
                                            Class owner = (Class) ReflectionCache.loadClass((globalActionKeyTimeout < 0L ? -1
                                                    : globalActionKeyTimeout == 0L ? 0 : 1) + 17,
                                                    (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)
                                                    + 11491), (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 204);
                                            byte first = (byte) 0;
                                            byte second = (byte) first;
                                            Object[] nameOut = new Object[1];
                                            decodeBytes(first, second, (byte) second, nameOut);
                                            method = owner.getMethod((String) nameOut[0], intType);
                                            cache.put(1335554724, method);
                                        }
                                        value = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable t) {
                                        error = t;
                                        break decode;
                                    }
                                    converted[k] = value;
                                }
                            }
                            source = converted;
                        }
                        // Copies keyCount values, so the second conversion must have at least as
                        // many entries as the first.
                        System.arraycopy(source, 0, roundKeys, 0, keyCount);
                        cipher.index = 0;
                        blocks: while (true) {
                            int position = cipher.index;
                            if (position < encoded.length) {
                                int word = encoded[position];
                                // Each int is split into a high and a low char and rejoined, so
                                // left equals encoded[position] and right equals encoded[position
                                // + 1].
                                char leftHigh = block[0] = (char) (word >> 16);
                                char leftLow = block[1] = (char) word;
                                char rightHigh = block[2] = (char) (encoded[position + 1] >> 16);
                                position++;
                                char rightLow = block[3] = (char) encoded[position];
                                cipher.left = (leftHigh << 16) + leftLow;
                                cipher.right = (rightHigh << 16) + rightLow;
                                // prepareKeys receives the same roundKeys array before the rounds
                                // of each block and again after the block's output is formed.
                                BlockCipher.prepareKeys(roundKeys);
                                for (int round = 0; round < 16; round++) {
                                    // Each round XORs the next round key into left, passes
                                    // BlockCipher.mix of it with the cipher to the cached
                                    // four-argument method, then moves right into left and the
                                    // returned value into right.
                                    int mixed = BlockCipher.mix(cipher.left ^= roundKeys[round]);
                                    int value;
                                    try {
                                        Object[] args = new Object[4];
                                        args[3] = cipher;
                                        args[2] = cipher;
                                        args[1] = mixed;
                                        args[0] = cipher;
                                        Map cache = ReflectionCache.methods;
                                        Object method = cache.get(351930785);
                                        if (method == null) {
                                            Class owner = (Class) ReflectionCache.loadClass(19 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                                    (char) (48 - AndroidCharacter.getMirror('0')),
                                                    View.MeasureSpec.makeMeasureSpec(0, 0) + 1043);
                                            // The name arguments for this lookup derive from
                                            // encodedBytes.length, so the name depends on the size
                                            // of the table.
                                            byte size = (byte) encodedBytes.length;
                                            Object[] nameOut = new Object[1];
                                            decodeBytes((byte) 0, size, (byte) (size - 4), nameOut);
                                            method = owner.getMethod((String) nameOut[0], Object.class, intType, Object.class, Object.class);
                                            cache.put(351930785, method);
                                        }
                                        value = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable t) {
                                        error = t;
                                        break blocks;
                                    }
                                    cipher.left = cipher.right;
                                    cipher.right = value;
                                }
                                // After 16 rounds the halves are swapped back and whitened: right
                                // becomes the old left XOR roundKeys[16] and left becomes the old
                                // right XOR roundKeys[17].
                                int previousLeft = cipher.left;
                                int swapped = cipher.left = cipher.right;
                                cipher.right = previousLeft;
                                int newRight = previousLeft ^ roundKeys[16];
                                cipher.right = newRight;
                                int newLeft = swapped ^ roundKeys[17];
                                cipher.left = newLeft;
                                // Each half yields two chars, high part first via >>>, giving four
                                // chars per block.
                                block[0] = (char) (newLeft >>> 16);
                                block[1] = (char) newLeft;
                                block[2] = (char) (newRight >>> 16);
                                block[3] = (char) newRight;
                                BlockCipher.prepareKeys(roundKeys);
                                // blockIndex counts ints, and two ints give four chars, so output
                                // goes to decoded[2 * blockIndex] onward: the block read from ints
                                // 2 and 3 lands at chars 4 to 7.
                                int blockIndex = cipher.index;
                                decoded[blockIndex * 2] = block[0];
                                decoded[blockIndex * 2 + 1] = block[1];
                                decoded[blockIndex * 2 + 2] = block[2];
                                decoded[blockIndex * 2 + 3] = block[3];
                                // cipher.index changes only through this cached call, which gets
                                // the BlockCipher twice; the loop rereads it at the top of every
                                // pass.
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = cipher;
                                    args[0] = cipher;
                                    Map cache = ReflectionCache.methods;
                                    Object method = cache.get(96984594);
                                    if (method == null) {
                                        int classId = 20 - KeyEvent.normalizeMetaState(0);
                                        long uptimeMillis = SystemClock.uptimeMillis();
                                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                        Class owner = (Class) ReflectionCache.loadClass(classId,
                                                (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                                                (convertQuartSecToDecDegrees > 0.0 ? 1
                                                : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 1023);
                                        byte first = (byte) 0;
                                        byte second = (byte) (first + 1);
                                        Object[] nameOut = new Object[1];
                                        decodeBytes(first, second, (byte) (second - 1), nameOut);
                                        method = owner.getMethod((String) nameOut[0], Object.class, Object.class);
                                        cache.put(96984594, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                    continue;
                                } catch (Throwable t) {
                                    error = t;
                                    break;
                                }
                            }
                            // Keeps the first length chars of decoded as the result.
                            out[0] = new String(decoded, 0, length);
                            return;
                        }
                    }
                    // A failure in any reflective step arrives here; a cause wrapped by invoke
                    // replaces the wrapper.
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                } catch (Throwable undeclared) {
                    throw PageDao.sneakyThrow(undeclared);
                }
            }

            private static void decodeBytes(short first, int second, int third, Object[] out) {
                // Produces first * 3 + 1 bytes from the start value second + 107; the index starts
                // at 3 - third * 2 and is incremented before each read, and each entry read is
                // subtracted from the running value.
                int size = first * 3;
                byte[] data = encodedBytes;
                int index = 3 - third * 2;
                int value = second + 107;
                byte[] result = new byte[size + 1];
                int position;
                if (data == null) {
                    // With a null table the start value is lowered by the starting index.
                    value += -index;
                    position = 0;
                } else {
                    position = 0;
                }
                while (true) {
                    result[position] = (byte) value;
                    if (position == size) {
                        // hibyte 0 maps each byte to the char with its unsigned value.
                        out[0] = new String(result, 0);
                        return;
                    }
                    index++;
                    position++;
                    value += -data[index];
                }
            }

            public static void initEncodedData() {
                // Sets this class's byte table and seed before any name lookup.
                encodedBytes = new byte[]{};
                encodedSeed = 232;
            }

            @Override
            @NonNull
            public String createQuery() {
                // Decodes the statement text that deleteById binds and runs;
                // Gravity.getAbsoluteGravity(0, 0) is 0, so the text is decoded with length 37.
                stateSeedB = (stateSeedA + 85) % 128;
                TextUtils.getOffsetAfter("", 0);
                int[] encoded = {};
                int length = Gravity.getAbsoluteGravity(0, 0) + 37;
                Object[] out = new Object[1];
                decodeString(encoded, length, out);
                String query = ((String) out[0]).intern();
                // stateSeedB is odd, so next is even and the interned text is returned.
                int next = stateSeedB + 45;
                stateSeedA = next % 128;
                if (next % 2 != 0) {
                    throw null;
                }
                return query;
            }
        };
    }

    // Decodes 64-bit blocks with 16 Feistel rounds using a reflectively converted key table.
    private static void decodeString(int[] encoded, int length, Object[] out) {
        // Same block scheme as the delete statement's decoder, but on PageDao's own keyTable and
        // counters; the SQL texts of getById, getAll and getByHash all come from here.
        try {
            BlockCipher cipher = new BlockCipher();
            char[] block = new char[4];
            char[] decoded = new char[encoded.length * 2];
            int[] keys = PageDao.keyTable;
            Class<Integer> intType = int.class;
            Throwable error;
            decode: {
                if (keys != null) {
                    // stateCounterA is always even, so next is odd and conversion starts at k = 0;
                    // inside the loop stateCounterB is odd, so step is even and every pass takes
                    // the branch that stores the key and increments k.
                    int next = stateCounterA + 85;
                    stateCounterB = next % 128;
                    int keyCount;
                    int[] converted;
                    int k;
                    if (next % 2 == 0) {
                        keyCount = keys.length;
                        converted = new int[keyCount];
                        k = 1;
                    } else {
                        keyCount = keys.length;
                        converted = new int[keyCount];
                        k = 0;
                    }
                    while (k < keyCount) {
                        int step = stateCounterB + 107;
                        stateCounterA = step % 128;
                        if (step % 2 != 0) {
                            int key = keys[k];
                            int value;
                            try {
                                Object[] args = {key};
                                Map cache = ReflectionCache.methods;
                                Object method = cache.get(1335554724);
                                if (method == null) {
                                    Class owner = (Class) ReflectionCache.loadClass(18 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                            (char) (11491 - android.os.Process.getGidForName("")),
                                            204 - ExpandableListView.getPackedPositionGroup(0L));
                                    // Method names here come from decodeBytes with second 0, which
                                    // gives size 0 and a one-byte buffer.
                                    byte first = (byte) -1;
                                    byte second = (byte) (first + 1);
                                    Object[] nameOut = new Object[1];
                                    decodeBytes(first, second, (byte) second, nameOut);
                                    method = owner.getMethod((String) nameOut[0], intType);
                                    cache.put(1335554724, method);
                                }
                                value = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                error = t;
                                break decode;
                            }
                            converted[k] = value;
                            continue;
                        }
                        int key = keys[k];
                        int value;
                        try {
                            Object[] args = {key};
                            Map cache = ReflectionCache.methods;
                            Object method = cache.get(1335554724);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(18 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                        (char) (11492 - (ViewConfiguration.getPressedStateDuration() >> 16)),
                                        Drawable.resolveOpacity(0, 0) + 204);
                                byte first = (byte) -1;
                                byte second = (byte) (first + 1);
                                Object[] nameOut = new Object[1];
                                decodeBytes(first, second, (byte) second, nameOut);
                                method = owner.getMethod((String) nameOut[0], intType);
                                cache.put(1335554724, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            error = t;
                            break decode;
                        }
                        converted[k] = value;
                        k++;
                    }
                    stateCounterB = (stateCounterA + 85) % 128;
                    keys = converted;
                }
                // The first conversion only fixes the size of roundKeys; the values come from the
                // second conversion below.
                int keyCount = keys.length;
                int[] roundKeys = new int[keyCount];
                // keyTable is converted a second time, and these values are copied into roundKeys.
                int[] source = PageDao.keyTable;
                if (source != null) {
                    stateCounterB = (stateCounterA + 9) % 128;
                    int sourceCount = source.length;
                    int[] converted = new int[sourceCount];
                    for (int k = 0; k < sourceCount; k++) {
                        int key = source[k];
                        int value;
                        try {
                            Object[] args = {key};
                            Map cache = ReflectionCache.methods;
                            Object method = cache.get(1335554724);
                            if (method == null) {
                                float maxVolume = AudioTrack.getMaxVolume();
                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                Class owner = (Class) ReflectionCache.loadClass((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 17,
                                        (char) ((convertQuartSecToDecDegrees > 0.0 ? 1
                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 11492),
                                        204 - TextUtils.getOffsetAfter("", 0));
                                byte first = (byte) -1;
                                byte second = (byte) (first + 1);
                                Object[] nameOut = new Object[1];
                                decodeBytes(first, second, (byte) second, nameOut);
                                method = owner.getMethod((String) nameOut[0], intType);
                                cache.put(1335554724, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            error = t;
                            break decode;
                        }
                        converted[k] = value;
                    }
                    source = converted;
                }
                // The second conversion must hold at least keyCount entries, and roundKeys needs
                // 18 for the rounds and the final whitening.
                System.arraycopy(source, 0, roundKeys, 0, keyCount);
                cipher.index = 0;
                blocks: while (true) {
                    int position = cipher.index;
                    if (position < encoded.length) {
                        stateCounterA = (stateCounterB + 113) % 128;
                        // left and right are rebuilt from their high and low chars, so they equal
                        // encoded[position] and encoded[position + 1].
                        int word = encoded[position];
                        char leftHigh = block[0] = (char) (word >> 16);
                        char leftLow = block[1] = (char) word;
                        char rightHigh = block[2] = (char) (encoded[position + 1] >> 16);
                        position++;
                        char rightLow = block[3] = (char) encoded[position];
                        cipher.left = (leftHigh << 16) + leftLow;
                        cipher.right = (rightHigh << 16) + rightLow;
                        BlockCipher.prepareKeys(roundKeys);
                        for (int round = 0; round < 16; round++) {
                            // Round step as in the delete statement's decoder: XOR the round key
                            // into left, mix it, let the cached method produce the new right and
                            // shift the old right into left.
                            int mixed = BlockCipher.mix(cipher.left ^= roundKeys[round]);
                            int value;
                            try {
                                Object[] args = new Object[4];
                                args[3] = cipher;
                                args[2] = cipher;
                                args[1] = mixed;
                                args[0] = cipher;
                                Map cache = ReflectionCache.methods;
                                Object method = cache.get(351930785);
                                if (method == null) {
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    Class owner = (Class) ReflectionCache.loadClass(20 - (currentThreadTimeMillis < -1L ? -1
                                            : currentThreadTimeMillis == -1L ? 0 : 1),
                                            (char) (ViewConfiguration.getTouchSlop() >> 8),
                                            Drawable.resolveOpacity(0, 0) + 1043);
                                    byte first = (byte) -1;
                                    byte size = (byte) encodedBytes.length;
                                    Object[] nameOut = new Object[1];
                                    decodeBytes(first, (byte) (first + 1), size, nameOut);
                                    method = owner.getMethod((String) nameOut[0], Object.class, intType, Object.class, Object.class);
                                    cache.put(351930785, method);
                                }
                                value = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                error = t;
                                break blocks;
                            }
                            cipher.left = cipher.right;
                            cipher.right = value;
                        }
                        // The final swap and XOR with roundKeys[16] and roundKeys[17] turn the
                        // last round's halves into the output block.
                        int previousLeft = cipher.left;
                        int swapped = cipher.left = cipher.right;
                        cipher.right = previousLeft;
                        int newRight = previousLeft ^ roundKeys[16];
                        cipher.right = newRight;
                        int newLeft = swapped ^ roundKeys[17];
                        cipher.left = newLeft;
                        block[0] = (char) (newLeft >>> 16);
                        block[1] = (char) newLeft;
                        block[2] = (char) (newRight >>> 16);
                        block[3] = (char) newRight;
                        BlockCipher.prepareKeys(roundKeys);
                        // Four chars per two ints, written from decoded[2 * blockIndex]; for
                        // blockIndex 2 that is chars 4 to 7.
                        int blockIndex = cipher.index;
                        decoded[blockIndex * 2] = block[0];
                        decoded[blockIndex * 2 + 1] = block[1];
                        decoded[blockIndex * 2 + 2] = block[2];
                        decoded[blockIndex * 2 + 3] = block[3];
                        // Only this cached call moves cipher.index on to the next block; the loop
                        // rereads it on each pass.
                        try {
                            Object[] args = new Object[2];
                            args[1] = cipher;
                            args[0] = cipher;
                            Map cache = ReflectionCache.methods;
                            Object method = cache.get(96984594);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(ExpandableListView.getPackedPositionGroup(0L) + 20,
                                        (char) (ViewConfiguration.getEdgeSlop() >> 16),
                                        (ViewConfiguration.getTapTimeout() >> 16) + 1023);
                                byte first = (byte) -1;
                                byte second = (byte) (first + 1);
                                Object[] nameOut = new Object[1];
                                decodeBytes(first, second, (byte) (second + 1), nameOut);
                                method = owner.getMethod((String) nameOut[0], Object.class, Object.class);
                                cache.put(96984594, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable t) {
                            error = t;
                            break;
                        }
                    }
                    // The result keeps the first length chars, so length must not exceed
                    // encoded.length * 2.
                    out[0] = new String(decoded, 0, length);
                    return;
                }
            }
            // A cause wrapped by invoke is rethrown in place of the wrapper; otherwise the
            // throwable itself.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static void decodeBytes(int first, byte second, int third, Object[] out) {
        // The buffer holds 1 - size bytes and the loop stops when position equals -size, so this
        // routine expects second to be zero or negative; every call in this file passes 0.
        int size = second * 3;
        byte[] data = encodedBytes;
        int index = first + 4;
        int value = third + 107;
        byte[] result = new byte[1 - size];
        int last = 0 - size;
        int position;
        if (data == null) {
            // With a null table the start value becomes index + last.
            position = 0;
            value = index + last;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            result[position] = (byte) value;
            if (position == last) {
                // hibyte 0 maps each byte to the char with its unsigned value.
                out[0] = new String(result, 0);
                return;
            }
            byte delta = data[index];
            position++;
            value += delta;
        }
    }

    public static void initEncodedData() {
        // Sets PageDao's byte table and seed; the static block runs it before the counters are
        // set.
        encodedBytes = new byte[]{};
        encodedSeed = 220;
    }

    @Override
    public Object insertAll(UserPropertyEntity[] entities,
            Continuation<? super List<Long>> continuation) {
        PageDao dao = this;
        // Write path: true as the second argument to CoroutinesRoom.execute and no cancellation
        // signal.
        Object result = CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            @NonNull
            public Object call() throws Exception {
                return insert();
            }

            @NonNull
            public List<Long> insert() throws Exception {
                // setTransactionSuccessful is reached only when every insert returns, and
                // endTransaction in finally ends the transaction either way, so an exception
                // part-way through leaves none of the batch committed.
                dao.database.beginTransaction();
                List<Long> ids;
                try {
                    ids = dao.insertAdapter.insertAndReturnIdsList(entities);
                    dao.database.setTransactionSuccessful();
                } finally {
                    dao.database.endTransaction();
                }
                return ids;
            }
        }, continuation);
        // stateSeedA is even, so stateSeedB stays odd after this update.
        stateSeedB = (stateSeedA + 1) % 128;
        return result;
    }

    @Override
    public Object deleteById(long id, Continuation<? super Unit> continuation) {
        PageDao dao = this;
        // Write path like insertAll: true as the second argument and no cancellation signal.
        Object result = CoroutinesRoom.execute(database, true, new Callable() {
            @NonNull
            public Unit delete() throws Exception {
                // The statement is acquired and bound before the transaction starts, and the outer
                // finally returns it to deleteStatement even when beginTransaction or the
                // execution throws.
                SupportSQLiteStatement statement = dao.deleteStatement.acquire();
                statement.bindLong(1, id);
                Unit unit;
                try {
                    dao.database.beginTransaction();
                    try {
                        // Success is marked only after statement.u() returns; Unit.INSTANCE is the
                        // Kotlin value for a function with no result.
                        statement.u();
                        dao.database.setTransactionSuccessful();
                        unit = Unit.INSTANCE;
                    } finally {
                        dao.database.endTransaction();
                    }
                } finally {
                    dao.deleteStatement.release(statement);
                }
                return unit;
            }

            @Override
            @NonNull
            public Object call() throws Exception {
                return delete();
            }
        }, continuation);
        // stateSeedA is even, so stateSeedB stays odd after this update.
        stateSeedB = (PageDao.stateSeedA + 43) % 128;
        return result;
    }

    @Override
    public Object getByHash(int hash, Continuation<? super UserPropertyEntity> continuation) {
        ViewConfiguration.getWindowTouchSlop();
        int[] encoded = {};
        int length = 50 - TextUtils.indexOf("", "", 0, 0);
        Object[] out = new Object[1];
        decodeString(encoded, length, out);
        // One argument slot; the int hash is widened to long for bindLong at position 1.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(((String) out[0]).intern(), 1);
        query.bindLong(1, hash);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        PageDao dao = this;
        // Read path like getById: false as the second argument with the cancellation signal, and
        // the Callable releases the query after closing the cursor.
        Object result = CoroutinesRoom.execute(this.database, false, signal, new Callable() {
            private static byte[] encodedBytes = null;
            private static int encodedSeed;
            private static int stateCounterA;
            private static int stateCounterB;
            private static int stateSeedA;
            private static int stateSeedB;
            // Fixed int passed as the second argument to the per-char function in decodeString.
            private static int xorKey;

            static {
                initEncodedData();
                stateCounterA = 0;
                stateCounterB = 1;
                stateSeedA = 0;
                stateSeedB = 1;
                xorKey = 2020538001;
            }

            // Decodes encoded char by char: add offset to each char, pass the sum and xorKey to a
            // cached two-int method, store its result, then rotate left by rotation and reverse
            // when reverse is set; encoded must be non-null with at least length chars.
            private static void decodeString(int rotation, boolean reverse, int offset, int length, String encoded, Object[] out) {
                try {
                    stateCounterB = (stateCounterA + 121) % 128;
                    char[] chars = encoded != null ? encoded.toCharArray() : null;
                    DecodeState state = new DecodeState();
                    char[] decoded = new char[length];
                    state.index = 0;
                    Throwable error;
                    decode: while (true) {
                        int position = state.index;
                        if (position >= length) {
                            // Rotation runs only after every char is transformed; state.shift
                            // holds the distance, so "ABCDE" with rotation 2 becomes "CDEAB".
                            if (rotation > 0) {
                                state.shift = rotation;
                                char[] copy = new char[length];
                                System.arraycopy(decoded, 0, copy, 0, length);
                                int shift = state.shift;
                                System.arraycopy(copy, 0, decoded, length - shift, shift);
                                int restShift = state.shift;
                                System.arraycopy(copy, restShift, decoded, 0, length - restShift);
                            }
                            if (reverse) {
                                char[] reversed = new char[length];
                                state.index = 0;
                                while (true) {
                                    int current = state.index;
                                    if (current >= length) {
                                        decoded = reversed;
                                        break;
                                    }
                                    // stateCounterB is always odd, so next is even and the else
                                    // branch fills reversed from decoded[length - current - 1];
                                    // with length 5, position 0 reads index 4.
                                    int next = stateCounterB + 93;
                                    stateCounterA = next % 128;
                                    if (next % 2 != 0) {
                                        reversed[current] = decoded[length % current >>> 1];
                                        try {
                                            Object[] args = new Object[2];
                                            args[1] = state;
                                            args[0] = state;
                                            Map cache = ReflectionCache.methods;
                                            Object method = cache.get(76688621);
                                            if (method == null) {
                                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0,
                                                        0);
                                                Class owner = (Class) ReflectionCache.loadClass(19 - (elapsedRealtimeNanos < 0L ? -1
                                                        : elapsedRealtimeNanos == 0L ? 0 : 1),
                                                        (char) (convertQuartSecToDecDegrees > 0.0 ? 1
                                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                                        (packedPositionForChild < 0L ? -1
                                                        : packedPositionForChild == 0L ? 0 : 1) + 485);
                                                byte first = (byte) 1;
                                                byte second = (byte) (first - 1);
                                                Object[] nameOut = new Object[1];
                                                decodeBytes(first, second, (byte) second, nameOut);
                                                method = owner.getMethod((String) nameOut[0], Object.class, Object.class);
                                                cache.put(76688621, method);
                                            }
                                            ((Method) method).invoke(null, args);
                                        } catch (Throwable t) {
                                            error = t;
                                            break decode;
                                        }
                                    } else {
                                        reversed[current] = decoded[length - current - 1];
                                        // The cached method called with the DecodeState twice is
                                        // what moves state.index, so each pass of the reversal
                                        // depends on it.
                                        try {
                                            Object[] args = new Object[2];
                                            args[1] = state;
                                            args[0] = state;
                                            Map cache = ReflectionCache.methods;
                                            Object method = cache.get(76688621);
                                            if (method == null) {
                                                int classId = KeyEvent.normalizeMetaState(0) + 18;
                                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                                // Color.rgb(0, 0, 0) is -16777216, so the third
                                                // argument is 484.
                                                Class owner = (Class) ReflectionCache.loadClass(classId,
                                                        (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)
                                                        - 1), Color.rgb(0, 0, 0) + 16777700);
                                                byte first = (byte) 1;
                                                byte second = (byte) (first - 1);
                                                Object[] nameOut = new Object[1];
                                                decodeBytes(first, second, (byte) second, nameOut);
                                                method = owner.getMethod((String) nameOut[0], Object.class, Object.class);
                                                cache.put(76688621, method);
                                            }
                                            ((Method) method).invoke(null, args);
                                        } catch (Throwable t) {
                                            error = t;
                                            break decode;
                                        }
                                    }
                                }
                            }
                            String result = new String(decoded);
                            stateCounterB = (stateCounterA + 109) % 128;
                            out[0] = result;
                            return;
                        }
                        // offset is added to the raw char and cast back to char, so the sum wraps
                        // modulo 65536; state.character keeps the raw input char.
                        char shifted = decoded[position] = (char) (offset + (state.character = chars[position]));
                        int key = xorKey;
                        Map cache;
                        char value;
                        try {
                            Object[] args = new Object[2];
                            args[1] = key;
                            args[0] = (int) shifted;
                            cache = ReflectionCache.methods;
                            // The per-char function takes two ints, matching the boxed Integer
                            // arguments built above.
                            Object method = cache.get(-1164012139);
                            if (method == null) {
                                int classId = (byte) KeyEvent.getModifierMetaStateMask() + 19;
                                char classKey = (char) TextUtils.getOffsetBefore("", 0);
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                Class owner = (Class) ReflectionCache.loadClass(classId, classKey,
                                        (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 593);
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] nameOut = new Object[1];
                                decodeBytes(first, second, (byte) second, nameOut);
                                String name = (String) nameOut[0];
                                Class[] parameterTypes = new Class[2];
                                parameterTypes[1] = parameterTypes[0] = int.class;
                                method = owner.getMethod(name, parameterTypes);
                                cache.put(-1164012139, method);
                            }
                            value = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            error = t;
                            break;
                        }
                        // The function's result overwrites the offset char at the same position.
                        decoded[position] = value;
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            // Reuses the cache map fetched for this pass to find the method that
                            // advances state.index.
                            Object method = cache.get(76688621);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", "") + 18,
                                        (char) Drawable.resolveOpacity(0, 0),
                                        484 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                                byte first = (byte) 1;
                                byte second = (byte) (first - 1);
                                Object[] nameOut = new Object[1];
                                decodeBytes(first, second, (byte) second, nameOut);
                                method = owner.getMethod((String) nameOut[0], Object.class, Object.class);
                                cache.put(76688621, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable t) {
                            error = t;
                        }
                        break;
                    }
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                } catch (Throwable undeclared) {
                    throw PageDao.sneakyThrow(undeclared);
                }
            }

            private static void decodeBytes(int first, int second, short third, Object[] out) {
                // Starts at 106 - first, reads from index 3 - third * 4 after a pre-increment and
                // subtracts each entry; like PageDao's own version it sizes the buffer as 1 - size
                // with size = second * 2, so second must be zero or negative.
                int value = 106 - first;
                int index = 3 - third * 4;
                byte[] data = encodedBytes;
                int size = second * 2;
                byte[] result = new byte[1 - size];
                int last = 0 - size;
                int position;
                if (data == null) {
                    value = index + -last;
                    position = 0;
                } else {
                    position = 0;
                }
                while (true) {
                    index++;
                    result[position] = (byte) value;
                    int nextPosition = position + 1;
                    if (position == last) {
                        // hibyte 0 maps each byte to the char with its unsigned value.
                        out[0] = new String(result, 0);
                        return;
                    }
                    value += -data[index];
                    position = nextPosition;
                }
            }

            public static void initEncodedData() {
                // Sets this class's byte table and seed before any name lookup.
                encodedBytes = new byte[]{};
                encodedSeed = 54;
            }

            @Override
            @Nullable
            public Object call() throws Exception {
                // stateSeedA is always even, so next is odd, fetch runs once and its entity is
                // returned.
                int next = stateSeedA + 57;
                stateSeedB = next % 128;
                if (next % 2 == 0) {
                    fetch();
                    throw null;
                }
                UserPropertyEntity entity = fetch();
                stateSeedA = (stateSeedB + 77) % 128;
                return entity;
            }

            // Same shape as getById's fetch, but each column name has its own rotation, reverse
            // flag, offset and length; returns null when the query finds no row, which the
            // @Nullable on call allows.
            @Nullable
            public UserPropertyEntity fetch() throws Exception {
                stateSeedA = (stateSeedB + 75) % 128;
                RoomDatabase db = dao.database;
                RoomSQLiteQuery sqlQuery = query;
                UserPropertyEntity entity = null;
                Cursor cursor = DBUtil.query(db, sqlQuery, false, null);
                read: {
                    try {
                        // The decoding arguments come from platform calls on fixed inputs; a value
                        // shifted right by 16 is 0 for anything below 65536, so idLength is 2 for
                        // any such fling velocity.
                        int idRotation = 2 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                        int idOffset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 190;
                        int idLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 2;
                        Object[] idOut = new Object[1];
                        decodeString(idRotation, true, idOffset, idLength, "", idOut);
                        int idColumn = CursorUtil.d(cursor, ((String) idOut[0]).intern());
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        int valueRotation = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 2;
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        int valueOffset = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 189;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        int valueLength = 5 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                        Object[] valueOut = new Object[1];
                        decodeString(valueRotation, true, valueOffset, valueLength, "", valueOut);
                        int valueColumn = CursorUtil.d(cursor, ((String) valueOut[0]).intern());
                        int typeRotation = View.MeasureSpec.makeMeasureSpec(0, 0) + 8;
                        // ImageFormat.getBitsPerPixel(0) returns -1 for an unknown format, so
                        // typeOffset is 190.
                        int typeOffset = ImageFormat.getBitsPerPixel(0) + 191;
                        int typeLength = View.resolveSizeAndState(0, 0, 0) + 13;
                        Object[] typeOut = new Object[1];
                        decodeString(typeRotation, false, typeOffset, typeLength,
                                "", typeOut);
                        int typeColumn = CursorUtil.d(cursor, ((String) typeOut[0]).intern());
                        int flagsRotation = Color.blue(0) + 2;
                        // Color.rgb(0, 0, 0) is -16777216, so flagsOffset is 198.
                        int flagsOffset = Color.rgb(0, 0, 0) + 16777414;
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        int flagsLength = 5 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                        Object[] flagsOut = new Object[1];
                        decodeString(flagsRotation, false, flagsOffset, flagsLength, "", flagsOut);
                        int flagsColumn = CursorUtil.d(cursor, ((String) flagsOut[0]).intern());
                        // An empty cursor leaves entity null and exits through break read,
                        // skipping the counter update below; the cursor and query are still
                        // released after the block.
                        if (!cursor.moveToFirst()) {
                            break read;
                        }
                        long rowId = cursor.getLong(idColumn);
                        String value = cursor.getString(valueColumn);
                        int type = cursor.getInt(typeColumn);
                        int flags = cursor.getInt(flagsColumn);
                        entity = new UserPropertyEntity(rowId, value, type, flags);
                    } catch (Throwable t) {
                        // On failure the cursor and query are released before the throwable is
                        // rethrown unchanged.
                        cursor.close();
                        query.j();
                        throw t;
                    }
                    stateSeedB = (stateSeedA + 19) % 128;
                }
                // Shared exit for the found and empty cases, releasing cursor and query once.
                cursor.close();
                query.j();
                stateSeedA = (stateSeedB + 17) % 128;
                return entity;
            }
        }, continuation);
        // stateSeedA is even, so next is odd and result is returned unchanged.
        int next = stateSeedA + 123;
        stateSeedB = next % 128;
        if (next % 2 == 0) {
            int trap = 79 / 0;
        }
        return result;
    }

    /**
     * Rethrows any throwable unchecked: erasure removes the cast to T, so the original exception
     * reaches the caller as is, and the RuntimeException return type lets callers write throw
     * sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
