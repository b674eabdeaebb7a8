/*
 * Stores and reads analytics event rows through Room. Each public DAO method wraps its database
 * work in a Callable and passes it, with the caller's continuation, to CoroutinesRoom.execute:
 * writes pass true, reads pass false plus a fresh cancellation signal. Writes use the adapters and
 * shared statements built in the constructor and run between beginTransaction and endTransaction,
 * so a throwing step skips setTransactionSuccessful. Reads turn each cursor row into an
 * EventEntity from seven columns in a fixed order. SQL text and column names are rebuilt at run
 * time by static decode routines that reach helper methods by reflection through
 * ReflectionCache.methodCache, and reflective failures leave through rethrow.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.runtime.strings.BlockCipher;
import com.runtime.strings.CharCursor;
import com.runtime.strings.CounterState;
import com.runtime.strings.DecodeState;
import com.runtime.strings.DecodeState4;
import com.runtime.strings.DecodeState5;
import com.runtime.strings.DecodeState6;
import com.runtime.strings.ShiftCursor;

import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.EventEntity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import unnamed.CursorUtil;
import unnamed.RoomDatabase;
import unnamed.EventWriteAdapter;
import unnamed.EntityInsertionAdapter;
import unnamed.ReflectionCache;
import unnamed.DBUtil;
import unnamed.SharedSQLiteStatement;
import unnamed.CoroutinesRoom;

public final class EventDao_Impl implements EventDao2 {
    /**
     * Room database that every Callable in this class runs against. The constructor creates the
     * adapters and shared statements below for this same instance.
     */
    final RoomDatabase database;

    /**
     * Adapter used by insert(). Its bind fills seven positional parameters from an EventEntity.
     */
    final EntityInsertionAdapter insertionAdapter;

    /**
     * Adapter whose bind writes only the entity id.
     */
    private final EventWriteAdapter upsertAdapter;

    /**
     * Adapter used by update(). It binds seven fields and then the id again as the eighth
     * parameter, so the statement's last placeholder must take the id.
     */
    final EventWriteAdapter updateAdapter;

    /**
     * Shared statement for updateStatus(). Each call acquires it and releases it again, so one
     * compiled statement is reused across calls.
     */
    final SharedSQLiteStatement updateStatement;

    /**
     * Shared statement for delete(long), acquired and released around each call.
     */
    final SharedSQLiteStatement deleteStatement;

    /**
     * Shared statement for deleteCreatedBefore(long), acquired and released around each call.
     */
    final SharedSQLiteStatement deleteBeforeStatement;

    /**
     * The four char keys read by decodeQuery. charKeyC and charKeyA enter the mixing terms of the
     * two half-rounds, and charKeyD and charKeyB go to the reflective round helper as separate
     * arguments.
     */
    private static char charKeyA;
    private static char charKeyB;
    private static char charKeyC;
    private static char charKeyD;
    // Bookkeeping counters of the string obfuscation.
    private static int sequenceA;
    private static int sequenceB;
    private static int sequenceC;
    private static int sequenceD;
    /**
     * Key bytes read by the outer decodeBytes to step from one output byte to the next. They are
     * assigned by initKeyBytes from the static initializer.
     */
    private static byte[] keyBytes = null;
    private static int keyOffset = 0;

    static {
        // The JVM runs this block before any static method of the class, so keyBytes is in place
        // before decodeQuery or decodeBytes can be called.
        initKeyBytes();
        sequenceC = 0;
        sequenceD = 1;
        sequenceB = 0;
        sequenceA = 1;
        // These four keys feed every decodeQuery call, so changing any of them changes every SQL
        // string the read methods produce.
        charKeyA = 43837;
        charKeyB = 48199;
        charKeyC = 31688;
        charKeyD = 26692;
    }

    /**
     * Runs insertionAdapter.insert over the whole array inside one transaction, so all rows go in
     * together. If any insert throws, setTransactionSuccessful is skipped and endTransaction ends
     * the transaction without marking it successful. Returns whatever CoroutinesRoom.execute
     * returns for this continuation.
     */
    @Override
    public Object insert(final EventEntity[] eventEntities,
            Continuation<? super Unit> continuation) {
        // The second argument is true for every write method in this class and false for every
        // read method.
        Object result = CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // setTransactionSuccessful comes after the insert, so an exception from the
                // adapter skips it. The finally block still ends the transaction.
                database.beginTransaction();
                try {
                    insertionAdapter.insert(eventEntities);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
        int next = sequenceB + 79;
        sequenceA = next % 128;
        return result;
    }

    /**
     * Uses the same transaction pattern as insert. Each entity goes through
     * updateAdapter.handleMultiple, whose bind writes the id as parameter 8 after the seven
     * fields.
     */
    @Override
    public Object update(final EventEntity[] eventEntities,
            Continuation<? super Unit> continuation) {
        Object result = CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    updateAdapter.handleMultiple(eventEntities);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
        int nextA = sequenceA + 45;
        sequenceB = nextA % 128;
        if (nextA % 2 == 0) {
            return result;
        } else {
            throw null;
        }
    }

    /**
     * Acquires the shared update statement, binds the status string to parameter 1 and the id to
     * parameter 2, and executes it in a transaction. The placeholder order of the statement text
     * must match these positions.
     */
    @Override
    public Object updateStatus(final long id, final String string,
            Continuation<? super Unit> continuation) {
        Object result = CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @NonNull
            public Unit run() throws Exception {
                // The binds happen before the transaction starts. The acquired statement belongs
                // to this call until the outer finally releases it.
                final SupportSQLiteStatement statement = updateStatement.acquire();
                statement.bindString(1, string);
                statement.bindLong(2, id);
                Unit unit;
                try {
                    database.beginTransaction();
                    try {
                        // The row count from executeUpdateDelete is dropped. The method reports
                        // completion only through Unit.INSTANCE.
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        unit = Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    // Release sits in the outer finally so it runs after endTransaction on every
                    // path, including when the update throws. The shared statement can then be
                    // acquired again.
                    updateStatement.release(statement);
                }
                return unit;
            }

            @Override
            @NonNull
            public Unit call() throws Exception {
                return run();
            }
        }, continuation);
        int next = sequenceB + 103;
        sequenceA = next % 128;
        if (next % 2 == 0) {
            int unused = 37 / 0;
        }
        return result;
    }

    /**
     * Decodes its SELECT text with decodeQuery and binds the user property id as the single
     * parameter. It then reads the rows through readEntities on the Room executor with a
     * cancellation signal. The list reaches the caller through the continuation.
     */
    @Override
    public Object getByUserPropertyId(final long userPropertyId,
            Continuation<? super List<EventEntity>> continuation) {
        KeyEvent.normalizeMetaState(0);
        float maxVolume = AudioTrack.getMaxVolume();
        int queryIndex = (maxVolume > 0.0F ? 1 : (maxVolume == 0.0F ? 0 : -1)) + 52;
        Object[] decoded = new Object[1];
        // decodeQuery writes the SQL text into decoded[0]. Its second argument says how many of
        // the decoded chars are kept.
        decodeQuery(
                "",
                queryIndex,
                decoded);
        // acquire takes the parameter count, 1 here, which must match the placeholders bound
        // below. The decoded text is interned before use.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(((String) decoded[0]).intern(), 1);
        query.bindLong(1, userPropertyId);
        // A new signal is made for each call and passed with the false flag that every read here
        // uses.
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        Object result = CoroutinesRoom.execute(this.database, false, signal, new Callable<List<EventEntity>>() {
            // These static tables belong to this anonymous class and are read by its own
            // decodeString and decodeBytes. The static block sets them when the class is first
            // initialized.
            private static byte[] keyBytes = null;
            private static int keyOffset = 0;
            private static int phaseA;
            private static int phaseB;
            private static int indexA;
            private static int indexB;
            // charTable is the grid decodeString reads from, remapped entry by entry before use.
            // The grid width is obtained by mapping seedChar through the same helper.
            private static char[] charTable;
            private static char seedChar;

            static {
                initKeyBytes();
                phaseA = 0;
                phaseB = 1;
                indexA = 0;
                indexB = 1;
                charTable = new char[]{};
                seedChar = '\u253e';
            }

            // Decodes an obfuscated column name into out[0].
            private static void decodeString(byte shift, String text, int length, Object[] out) {
                // Converts text to chars and remaps the grid and its width. It then decodes two
                // chars at a time: a doubled char is shifted down by shift, and other pairs are
                // located in the grid by a reflective helper. Those pairs are replaced by grid
                // chars depending on whether they share a column, a row, or neither. An odd
                // trailing char is shifted alone, and at the end every char is xored with 0x359a.
                int next = phaseA + 93;
                phaseB = next % 128;
                Object value;
                if (next % 2 == 0) {
                    int unused = 91 / 0;
                    if (text == null) {
                        value = text;
                    } else {
                        value = text.toCharArray();
                        phaseB = (phaseA + 43) % 128;
                    }
                } else if (text == null) {
                    value = text;
                } else {
                    value = text.toCharArray();
                    phaseB = (phaseA + 43) % 128;
                }
                char[] chars = (char[]) value;
                DecodeState4 state = new DecodeState4();
                char[] table = charTable;
                Class<Integer> intClass = int.class;
                Throwable error;
                outer: {
                    // A non-null charTable is copied entry by entry through the helper cached
                    // under 1387035727, which maps an int to a Character. A null table is used as
                    // is.
                    if (table != null) {
                        int next2 = phaseB + 63;
                        phaseA = next2 % 128;
                        int tableLength;
                        char[] decodedTable;
                        if (next2 % 2 != 0) {
                            tableLength = table.length;
                            decodedTable = new char[tableLength];
                        } else {
                            tableLength = table.length;
                            decodedTable = new char[tableLength];
                        }
                        for (int i = 0; i < tableLength; i++) {
                            char tableChar = table[i];
                            char charValue;
                            try {
                                Object[] args = {(int) tableChar};
                                // Methods are cached by int key in the shared
                                // ReflectionCache.methodCache map. On a miss, the class
                                // resolution, the name decode and getMethod run and store the
                                // Method. Later calls skip straight to invoke.
                                Map cache = ReflectionCache.methodCache;
                                Object method = cache.get(1387035727);
                                if (method == null) {
                                    int spec = View.MeasureSpec.makeMeasureSpec(0, 0) + 19;
                                    long threadTime = SystemClock.currentThreadTimeMillis();
                                    Class cls = (Class) ReflectionCache.resolveClass(spec,
                                            (char) (1 - (threadTime < -1L ? -1
                                            : threadTime == -1L ? 0 : 1)),
                                            TextUtils.getOffsetAfter("", 0) + 905);
                                    byte nameStart = (byte) 0;
                                    byte nameBase = (byte) nameStart;
                                    Object[] nameOut = new Object[1];
                                    decodeBytes(nameStart, nameBase, (byte) nameBase, nameOut);
                                    method = cls.getMethod((String) nameOut[0], intClass);
                                    cache.put(1387035727, method);
                                }
                                // invoke is called with a null receiver, so the cached method must
                                // be static. A non-static method would throw NullPointerException
                                // and end up in the rethrow below.
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable ex) {
                                error = ex;
                                break outer;
                            }
                            decodedTable[i] = charValue;
                        }
                        table = decodedTable;
                    }
                    // The grid width comes from passing seedChar through the same helper. It
                    // serves as the row length in every row*width+column index below.
                    char seed = seedChar;
                    char width;
                    try {
                        Object[] args = {(int) seed};
                        Map cache = ReflectionCache.methodCache;
                        Object method = cache.get(1387035727);
                        if (method == null) {
                            // This block uses the same cache key as the grid remapping, so
                            // whichever runs first fills the cache for the other.
                            Class cls = (Class) ReflectionCache.resolveClass(18 - MotionEvent.axisFromString(""),
                                    (char) Color.alpha(0), TextUtils.getTrimmedLength("") + 905);
                            byte nameStart = (byte) 0;
                            byte nameBase = (byte) nameStart;
                            Object[] nameOut = new Object[1];
                            decodeBytes(nameStart, nameBase, (byte) nameBase, nameOut);
                            method = cls.getMethod((String) nameOut[0], intClass);
                            cache.put(1387035727, method);
                        }
                        width = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable ex) {
                        error = ex;
                        break outer;
                    }
                    // An odd length leaves one char without a partner. That char is decoded alone
                    // by subtracting shift, and the pair loop stops before it. Example: length 5
                    // gives evenLength 4, so chars 0 to 3 go in pairs and char 4 becomes chars[4]
                    // - shift.
                    char[] outChars = new char[length];
                    int evenLength;
                    if (length % 2 != 0) {
                        phaseA = (phaseB + 95) % 128;
                        evenLength = length - 1;
                        outChars[evenLength] = (char) (chars[evenLength] - shift);
                    } else {
                        evenLength = length;
                    }
                    // state.index walks the pairs in steps of two, and state holds each pair's two
                    // chars. This method reads the rows and columns from state without setting
                    // them first, so the reflective helper below is what fills them in.
                    if (evenLength > 1) {
                        state.index = 0;
                        while (true) {
                            int pos = state.index;
                            if (pos >= evenLength) {
                                break;
                            }
                            char first = chars[pos];
                            state.first = first;
                            char second = chars[pos + 1];
                            state.second = second;
                            if (first == second) {
                                int next4 = phaseA + 13;
                                phaseB = next4 % 128;
                                if (next4 % 2 == 0) {
                                    outChars[pos] = (char) (first * shift);
                                    outChars[pos % 0] = (char) (second / shift);
                                } else {
                                    // Both chars of a doubled pair are decoded by subtracting
                                    // shift, with no grid lookup.
                                    outChars[pos] = (char) (first - shift);
                                    pos++;
                                    outChars[pos] = (char) (second - shift);
                                }
                            } else {
                                // The 13-argument helper cached under 1741628534 receives the
                                // state and the grid width. Its int result is compared with the
                                // second char's column to pick one of three cases.
                                Map cache;
                                int intValue;
                                try {
                                    Object[] args = new Object[13];
                                    args[12] = state;
                                    args[11] = (int) width;
                                    args[10] = state;
                                    args[9] = state;
                                    args[8] = (int) width;
                                    args[7] = state;
                                    args[6] = state;
                                    args[5] = (int) width;
                                    args[4] = state;
                                    args[3] = state;
                                    args[2] = (int) width;
                                    args[1] = state;
                                    args[0] = state;
                                    cache = ReflectionCache.methodCache;
                                    Object method = cache.get(1741628534);
                                    if (method == null) {
                                        Class cls = (Class) ReflectionCache.resolveClass(View.getDefaultSize(0, 0) + 17,
                                                (char) ((byte) KeyEvent.getModifierMetaStateMask() + 36302),
                                                TextUtils.getOffsetBefore("", 0) + 649);
                                        byte nameStart = (byte) 0;
                                        byte nameBase = (byte) (nameStart + 2);
                                        Object[] nameOut = new Object[1];
                                        decodeBytes(nameStart, nameBase, (byte) (nameBase - 2), nameOut);
                                        String name = (String) nameOut[0];
                                        Class[] types = new Class[13];
                                        types[0] = Object.class;
                                        types[1] = Object.class;
                                        Class<Integer> ic = int.class;
                                        types[2] = ic;
                                        types[3] = Object.class;
                                        types[4] = Object.class;
                                        types[5] = ic;
                                        types[6] = Object.class;
                                        types[7] = Object.class;
                                        types[8] = ic;
                                        types[9] = Object.class;
                                        types[10] = Object.class;
                                        types[11] = ic;
                                        types[12] = Object.class;
                                        method = cls.getMethod(name, types);
                                        cache.put(1741628534, method);
                                    }
                                    intValue = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable ex) {
                                    error = ex;
                                    break outer;
                                }
                                // Three cases follow. A result equal to secondColumn takes the
                                // output from a second helper's index and from
                                // secondRow*width+secondColumn. A pair on the same row shifts both
                                // columns one step left with wraparound. Otherwise each char takes
                                // the other's column within its own row.
                                int secondColumn = state.secondColumn;
                                if (intValue == secondColumn) {
                                    phaseA = (phaseB + 35) % 128;
                                    int firstIndex;
                                    try {
                                        Object[] args = new Object[11];
                                        args[10] = state;
                                        args[9] = (int) width;
                                        args[8] = state;
                                        args[7] = (int) width;
                                        args[6] = (int) width;
                                        args[5] = state;
                                        args[4] = state;
                                        args[3] = (int) width;
                                        args[2] = (int) width;
                                        args[1] = state;
                                        args[0] = state;
                                        // The 11-argument helper cached under -1799701290 returns
                                        // the grid index of the first output char directly.
                                        Object method = cache.get(-1799701290);
                                        if (method == null) {
                                            int spec = TextUtils.indexOf("", '0', 0) + 20;
                                            long cpuTime = android.os.Process.getElapsedCpuTime();
                                            Class cls = (Class) ReflectionCache.resolveClass(spec,
                                                    (char) ((cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1)
                                                    - 1), 539 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                                            byte nameStart = (byte) 0;
                                            byte nameBase = (byte) (nameStart + 1);
                                            Object[] nameOut = new Object[1];
                                            decodeBytes(nameStart, nameBase, (byte) (nameBase - 1), nameOut);
                                            String name = (String) nameOut[0];
                                            Class[] types = new Class[11];
                                            types[0] = Object.class;
                                            types[1] = Object.class;
                                            Class<Integer> ic = int.class;
                                            types[2] = ic;
                                            types[3] = ic;
                                            types[4] = Object.class;
                                            types[5] = Object.class;
                                            types[6] = ic;
                                            types[7] = ic;
                                            types[8] = Object.class;
                                            types[9] = ic;
                                            types[10] = Object.class;
                                            method = cls.getMethod(name, types);
                                            cache.put(-1799701290, method);
                                        }
                                        firstIndex = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable ex) {
                                        error = ex;
                                        break outer;
                                    }
                                    // The grid is indexed row by row. For width 5, row 2 and
                                    // column 3 give 2*5+3 = 13.
                                    int secondIndex = state.secondRow * width + state.secondColumn;
                                    int outPos = state.index;
                                    outChars[outPos] = table[firstIndex];
                                    outChars[outPos + 1] = table[secondIndex];
                                } else {
                                    int firstRow = state.firstRow;
                                    int secondRow = state.secondRow;
                                    if (firstRow == secondRow) {
                                        phaseA = (phaseB + 43) % 128;
                                        // Moving one column left wraps through width. With width
                                        // 5, column 0 becomes (0+5-1)%5 = 4 and column 3 becomes
                                        // 2. The new columns are also written back into state.
                                        int firstColumn = state.firstColumn = (state.firstColumn + width - 1) % width;
                                        int shiftedColumn = state.secondColumn = (secondColumn + width - 1) % width;
                                        int outPos = state.index;
                                        outChars[outPos] = table[firstRow * width + firstColumn];
                                        outChars[outPos + 1] = table[secondRow * width + shiftedColumn];
                                    } else {
                                        // In the rectangle case the first output uses the first
                                        // row with the second column, and the second uses the
                                        // second row with the first column. Example: width 5, rows
                                        // 1 and 3, first column 0 and second column 2 give indexes
                                        // 1*5+2 = 7 and 3*5+0 = 15.
                                        int secondIndex = secondRow * width + state.firstColumn;
                                        int outPos = state.index;
                                        outChars[outPos] = table[firstRow * width + secondColumn];
                                        outChars[outPos + 1] = table[secondIndex];
                                    }
                                }
                            }
                            // Moves to the next pair. An odd trailing char was already written
                            // before this loop began.
                            state.index += 2;
                        }
                    }
                    // The xor with 0x359a covers all length chars, the odd trailing one included.
                    for (int i = 0; i < length; i++) {
                        outChars[i] ^= 0x359a;
                    }
                    out[0] = new String(outChars);
                    return;
                }
                // Method.invoke wraps an exception thrown by the helper in
                // InvocationTargetException, so that cause is rethrown when there is one.
                // Otherwise the caught throwable itself is rethrown.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(error);
            }

            // Builds a reflective method name from the key bytes.
            private static void decodeBytes(int start, byte base, int size, Object[] out) {
                // Builds a method name of size*4+1 bytes. The first byte is base+114, and each
                // later byte adds the next keyBytes entry, starting at index 4 - start*4. Example:
                // size 1 gives five bytes. The String(byte[], int) constructor with high byte 0
                // turns each byte into a char equal to its unsigned value.
                byte[] key = keyBytes;
                int index = 4 - start * 4;
                int value = base + 114;
                int last = size * 4;
                byte[] result = new byte[last + 1];
                int pos;
                if (key == null) {
                    value = last + value;
                    index++;
                    pos = 0;
                } else {
                    pos = 0;
                }
                while (true) {
                    result[pos] = (byte) value;
                    int nextPos = pos + 1;
                    if (pos == last) {
                        out[0] = new String(result, 0);
                        return;
                    }
                    value += key[index];
                    index++;
                    pos = nextPos;
                }
            }

            // Sets the key bytes read by this class's decodeBytes. It is called from the static
            // initializer before any decode runs.
            public static void initKeyBytes() {
                keyBytes = new byte[]{};
                keyOffset = 129;
            }

            @Override
            @NonNull
            public List<EventEntity> call() throws Exception {
                // Runs on the executor that CoroutinesRoom.execute picks and delegates all reading
                // to readEntities.
                indexA = (indexB + 121) % 128;
                List<EventEntity> list = readEntities();
                int next = indexB + 121;
                indexA = next % 128;
                if (next % 2 != 0) {
                    throw null;
                }
                return list;
            }

            @NonNull
            public List<EventEntity> readEntities() throws Exception {
                // Queries through DBUtil.query and resolves each of the seven column indexes once
                // by decoding its name. It then builds one EventEntity per row. The cursor is
                // closed in finally even when decoding or reading throws.
                Cursor cursor = DBUtil.query(EventDao_Impl.this.database, query, false, null);

                List<EventEntity> list;
                try {
                    float maxVolume1 = AudioTrack.getMaxVolume();
                    // Each column name is decoded with its own shift and length. Changing either
                    // one produces a different name and therefore a different column lookup.
                    byte idShift = (byte) ((maxVolume1 > 0.0F ? 1 : (maxVolume1 == 0.0F ? 0 : -1)) + 61);
                    int idLength = 2 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                    Object[] out1 = new Object[1];
                    decodeString(idShift, "", idLength, out1);
                    int idIndex = CursorUtil.getColumnIndex(cursor, ((String) out1[0]).intern());
                    byte typeShift = (byte) (Color.alpha(0) + 79);
                    int typeLength = 4 - (ViewConfiguration.getEdgeSlop() >> 16);
                    Object[] out2 = new Object[1];
                    decodeString(typeShift, "", typeLength, out2);
                    int dataIndex = CursorUtil.getColumnIndex(cursor, ((String) out2[0]).intern());
                    long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
                    byte statusShift = (byte) (7 - (packedGroup < 0L ? -1 : (packedGroup == 0L ? 0 : 1)));
                    long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    int statusLength = (packedChild < 0L ? -1 : (packedChild == 0L ? 0 : 1)) + 7;
                    Object[] out3 = new Object[1];
                    decodeString(statusShift, "", statusLength, out3);
                    int statusIndex = CursorUtil.getColumnIndex(cursor, ((String) out3[0]).intern());
                    byte createdShift = (byte) (82 - View.resolveSize(0, 0));
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    int createdLength = 13 - (scrollFriction > 0.0F ? 1 : (scrollFriction == 0.0F ? 0 : -1));
                    Object[] out4 = new Object[1];
                    decodeString(createdShift, "", createdLength, out4);
                    int createdIndex = CursorUtil.getColumnIndex(cursor, ((String) out4[0]).intern());
                    long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                    byte sizeShift = (byte) (49 - (zoomTimeout < 0L ? -1 : (zoomTimeout == 0L ? 0 : 1)));
                    int sizeLength = 4 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                    Object[] out5 = new Object[1];
                    decodeString(sizeShift, "", sizeLength, out5);
                    int sizeIndex = CursorUtil.getColumnIndex(cursor, ((String) out5[0]).intern());
                    byte clientShift = (byte) (124 - Drawable.resolveOpacity(0, 0));
                    int clientLength = Color.argb(0, 0, 0, 0) + 16;
                    Object[] out6 = new Object[1];
                    decodeString(clientShift, "", clientLength, out6);
                    int clientIndex = CursorUtil.getColumnIndex(cursor, ((String) out6[0]).intern());
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    byte userPropShift = (byte) (94 - (threadTime < -1L ? -1 : (threadTime == -1L ? 0 : 1)));
                    int userPropLength = AndroidCharacter.getMirror('0') - 25;
                    Object[] out7 = new Object[1];
                    decodeString(userPropShift, "",
                            userPropLength, out7);
                    int userPropIndex = CursorUtil.getColumnIndex(cursor, ((String) out7[0]).intern());
                    // Presizing to getCount avoids regrowing the list. A cursor with no rows
                    // yields an empty list rather than null.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Row values are passed to EventEntity in the order id, type, status,
                        // createdAt, size, clientId, userPropertyId. All three readers in this
                        // class use this order.
                        long id = cursor.getLong(idIndex);
                        String type = cursor.getString(dataIndex);
                        String status = cursor.getString(statusIndex);
                        long createdAt = cursor.getLong(createdIndex);
                        int size = cursor.getInt(sizeIndex);
                        long clientId = cursor.getLong(clientIndex);
                        long userPropertyId = cursor.getLong(userPropIndex);
                        EventEntity item = new EventEntity(id, type, status, createdAt, size, clientId, userPropertyId);
                        list.add(item);
                    }
                } finally {
                    // Closing the cursor and calling query.j() both sit in finally, so they run
                    // even when a column lookup or row read throws.
                    cursor.close();
                    query.j();
                }
                int next = indexB + 11;
                indexA = next % 128;
                if (next % 2 != 0) {
                    throw null;
                }
                return list;
            }
        }, continuation);
        int next = sequenceA + 7;
        sequenceB = next % 128;
        if (next % 2 == 0) {
            return result;
        } else {
            int unused = 13 / 0;
            return result;
        }
    }

    /**
     * Follows the same read flow as getByUserPropertyId, but with two parameters: the status
     * string at position 1 and the int i at position 2, bound as a long.
     */
    @Override
    public Object getByStatus(final String status, final int i,
            Continuation<? super List<EventEntity>> continuation) {
        Color.blue(0);
        int queryIndex = TextUtils.lastIndexOf("", '0', 0, 0) + 45;
        Object[] decoded = new Object[1];
        decodeQuery(
                "",
                queryIndex,
                decoded);
        // The parameter count 2 matches the two binds below.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(((String) decoded[0]).intern(), 2);
        query.bindString(1, status);
        query.bindLong(2, i);
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        Object result = CoroutinesRoom.execute(this.database, false, signal, new Callable<List<EventEntity>>() {
            private static byte[] keyBytes = null;
            private static int keyOffset = 0;
            private static int phaseA;
            private static int phaseB;
            private static int indexA;
            private static int indexB;
            // seedLong is xored with a fixed constant to form the mask applied to every long that
            // decodeString produces.
            private static long seedLong;

            static {
                initKeyBytes();
                phaseA = 0;
                phaseB = 1;
                indexA = 0;
                indexB = 1;
                seedLong = -7103195468097655205L;
            }

            // Decodes an obfuscated column name into out[0].
            private static void decodeString(String text, int key, Object[] out) {
                // Maps each input char to a long through the helper cached under -845705578, using
                // a ShiftCursor seeded with key, and xors it with the seedLong mask. A second pass
                // narrows each long to its low 16 bits to form the result chars.
                int next = (phaseB + 43) % 128;
                phaseA = next;
                Object value;
                if (text != null) {
                    next += 119;
                    phaseB = next % 128;
                    value = text.toCharArray();
                } else {
                    value = text;
                }
                char[] chars = (char[]) value;
                ShiftCursor cursor = new ShiftCursor();
                cursor.key = key;
                // The output has exactly as many chars as the input. Unlike the other decoders,
                // this one takes no separate length argument.
                int length = chars.length;
                long[] longs = new long[length];
                cursor.index = 0;
                Throwable error;
                while (true) {
                    // This method never changes cursor.index itself. The call cached under
                    // -599463701 receives the cursor and must move the index forward, or this loop
                    // never ends.
                    int pos = cursor.index;
                    if (pos >= chars.length) {
                        char[] outChars = new char[length];
                        cursor.index = 0;
                        while (true) {
                            int pos2 = cursor.index;
                            if (pos2 >= chars.length) {
                                out[0] = new String(outChars);
                                return;
                            }
                            int next2 = phaseB + 27;
                            phaseA = next2 % 128;
                            if (next2 % 2 != 0) {
                                outChars[pos2] = (char) (int) longs[pos2];
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = cursor;
                                    args[0] = cursor;
                                    Map cache = ReflectionCache.methodCache;
                                    Object method = cache.get(-599463701);
                                    if (method == null) {
                                        Class cls = (Class) ReflectionCache.resolveClass(18 - TextUtils.getOffsetAfter("", 0),
                                                (char) (-1 - MotionEvent.axisFromString("")),
                                                (byte) KeyEvent.getModifierMetaStateMask() + 522);
                                        byte nameStart = (byte) 0;
                                        byte nameBase = (byte) nameStart;
                                        Object[] nameOut = new Object[1];
                                        decodeBytes(nameStart, nameBase, (byte) nameBase, nameOut);
                                        method = cls.getMethod((String) nameOut[0], Object.class, Object.class);
                                        cache.put(-599463701, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable ex) {
                                    error = ex;
                                    break;
                                }
                                throw null;
                            }
                            // The (char)(int) cast keeps only the low 16 bits of each long, so
                            // 0x10041 becomes 0x0041.
                            outChars[pos2] = (char) (int) longs[pos2];
                            try {
                                Object[] args = new Object[2];
                                args[1] = cursor;
                                args[0] = cursor;
                                Map cache = ReflectionCache.methodCache;
                                Object method = cache.get(-599463701);
                                if (method == null) {
                                    Class cls = (Class) ReflectionCache.resolveClass(18 - (ViewConfiguration.getTouchSlop() >> 8),
                                            (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                            Color.alpha(0) + 521);
                                    byte nameStart = (byte) 0;
                                    byte nameBase = (byte) nameStart;
                                    Object[] nameOut = new Object[1];
                                    decodeBytes(nameStart, nameBase, (byte) nameBase, nameOut);
                                    method = cls.getMethod((String) nameOut[0], Object.class, Object.class);
                                    cache.put(-599463701, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable ex) {
                                error = ex;
                                break;
                            }
                        }
                        break;
                    }
                    // Each input char is widened to int and passed with the cursor twice. The
                    // helper's Long result is the value before the seedLong mask is applied.
                    char current = chars[pos];
                    Map cache;
                    long longValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = cursor;
                        args[1] = cursor;
                        args[0] = (int) current;
                        cache = ReflectionCache.methodCache;
                        Object method = cache.get(-845705578);
                        if (method == null) {
                            int spec = 17 - Color.green(0);
                            char typeChar = (char) View.combineMeasuredStates(0, 0);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            method = ((Class) ReflectionCache.resolveClass(spec, typeChar,
                                    84 - (scrollFriction > 0.0F ? 1 : (scrollFriction == 0.0F ? 0 : -1))))
                                    .getMethod("", int.class, Object.class, Object.class);
                            cache.put(-845705578, method);
                        }
                        longValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable ex) {
                        error = ex;
                        break;
                    }
                    // The mask is seedLong xored with a constant. Both are fixed, so every
                    // position gets the same mask and only the helper's result varies.
                    longs[pos] = longValue ^ (seedLong ^ 0x960437982e975304L);
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        // This is the same advance call as in the second pass. It shares cache key
                        // -599463701, so the first call to run fills the cache for all three.
                        Object method = cache.get(-599463701);
                        if (method == null) {
                            int spec = (KeyEvent.getMaxKeyCode() >> 16) + 18;
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            Class cls = (Class) ReflectionCache.resolveClass(spec,
                                    (char) (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : (convertQuartSecToDecDegrees == 0.0 ? 0 : -1)),
                                    KeyEvent.keyCodeFromString("") + 521);
                            byte nameStart = (byte) 0;
                            byte nameBase = (byte) nameStart;
                            Object[] nameOut = new Object[1];
                            decodeBytes(nameStart, nameBase, (byte) nameBase, nameOut);
                            method = cls.getMethod((String) nameOut[0], Object.class, Object.class);
                            cache.put(-599463701, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable ex) {
                        error = ex;
                    }
                    break;
                }
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(error);
            }

            // Builds a reflective method name from the key bytes.
            private static void decodeBytes(short size, byte start, short base, Object[] out) {
                // Builds size*4+1 bytes. The first byte is 71 - base*4, and each later byte adds
                // keyBytes[index]. index is incremented before each read, so the first key byte
                // read is at 4 - start*2.
                int index = 3 - start * 2;
                int value = 71 - base * 4;
                int total = size * 4 + 1;
                byte[] key = keyBytes;
                byte[] result = new byte[total];
                int pos;
                if (key == null) {
                    value += total;
                    pos = 0;
                } else {
                    pos = 0;
                }
                while (true) {
                    index++;
                    int nextPos = pos + 1;
                    result[pos] = (byte) value;
                    if (nextPos == total) {
                        out[0] = new String(result, 0);
                        return;
                    }
                    value += key[index];
                    pos = nextPos;
                }
            }

            // Sets the key bytes read by this class's decodeBytes. It is called from the static
            // initializer.
            public static void initKeyBytes() {
                keyBytes = new byte[]{};
                keyOffset = 112;
            }

            // Uses the same column lookup and row mapping as the other readers, but each name
            // comes from decodeString with a single int key instead of a shift and a length.
            @NonNull
            public List<EventEntity> readEntities() throws Exception {
                Cursor cursor = DBUtil.query(EventDao_Impl.this.database, query, false, null);

                List<EventEntity> list;
                try {
                    long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
                    int idKey = 17903 - (packedGroup < 0L ? -1 : (packedGroup == 0L ? 0 : 1));
                    Object[] out1 = new Object[1];
                    decodeString("", idKey, out1);
                    int idIndex = CursorUtil.getColumnIndex(cursor, ((String) out1[0]).intern());
                    int typeKey = (ViewConfiguration.getTouchSlop() >> 8) + 38167;
                    Object[] out2 = new Object[1];
                    decodeString("", typeKey, out2);
                    int dataIndex = CursorUtil.getColumnIndex(cursor, ((String) out2[0]).intern());
                    int statusKey = TextUtils.indexOf("", '0', 0, 0) + 43650;
                    Object[] out3 = new Object[1];
                    decodeString("", statusKey, out3);
                    int statusIndex = CursorUtil.getColumnIndex(cursor, ((String) out3[0]).intern());
                    int createdKey = TextUtils.getOffsetAfter("", 0) + 823;
                    Object[] out4 = new Object[1];
                    decodeString("", createdKey, out4);
                    int createdIndex = CursorUtil.getColumnIndex(cursor, ((String) out4[0]).intern());
                    int sizeKey = ImageFormat.getBitsPerPixel(0) + 42822;
                    Object[] out5 = new Object[1];
                    decodeString("", sizeKey, out5);
                    int sizeIndex = CursorUtil.getColumnIndex(cursor, ((String) out5[0]).intern());
                    int clientKey = 7681 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                    Object[] out6 = new Object[1];
                    decodeString("",
                            clientKey, out6);
                    int clientIndex = CursorUtil.getColumnIndex(cursor, ((String) out6[0]).intern());
                    int userPropKey = (ViewConfiguration.getTapTimeout() >> 16) + 64063;
                    Object[] out7 = new Object[1];
                    decodeString("",
                            userPropKey, out7);
                    int userPropIndex = CursorUtil.getColumnIndex(cursor, ((String) out7[0]).intern());
                    // A cursor with no rows yields an empty, non-null list.
                    list = new ArrayList<>(cursor.getCount());
                    indexA = (indexB + 17) % 128;
                    while (cursor.moveToNext()) {
                        // The fields are passed in the same constructor order as in the other
                        // readers. The row's status goes into rowStatus so it does not hide the
                        // status parameter bound to the query.
                        long id = cursor.getLong(idIndex);
                        String type = cursor.getString(dataIndex);
                        String rowStatus = cursor.getString(statusIndex);
                        long createdAt = cursor.getLong(createdIndex);
                        int size = cursor.getInt(sizeIndex);
                        long clientId = cursor.getLong(clientIndex);
                        long userPropertyId = cursor.getLong(userPropIndex);
                        EventEntity item = new EventEntity(id, type, rowStatus, createdAt, size, clientId, userPropertyId);
                        list.add(item);
                    }
                } finally {
                    // Runs even when a decode or read throws, so the cursor is always closed and
                    // query.j() is always called.
                    cursor.close();
                    query.j();
                }
                return list;
            }

            @Override
            @NonNull
            public List<EventEntity> call() throws Exception {
                int next = indexB + 55;
                indexA = next % 128;
                if (next % 2 != 0) {
                    readEntities();
                    throw null;
                } else {
                    List<EventEntity> readEntity = readEntities();
                    indexB = (indexA + 107) % 128;
                    return readEntity;
                }
            }
        }, continuation);
        int next = sequenceB + 89;
        sequenceA = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return result;
    }

    /**
     * Binds the cutoff as the only parameter of the shared delete-before statement. It returns the
     * row count from executeUpdateDelete, boxed as an Integer, which is zero when no row was
     * deleted.
     */
    @Override
    public Object deleteCreatedBefore(final long createdBefore,
            Continuation<? super Integer> continuation) {
        Object result = CoroutinesRoom.execute(this.database, true, new Callable<Integer>() {
            @NonNull
            public Integer run() throws Exception {
                final SupportSQLiteStatement statement = deleteBeforeStatement.acquire();
                statement.bindLong(1, createdBefore);
                Integer rows;
                try {
                    database.beginTransaction();
                    try {
                        // rows is assigned only if executeUpdateDelete returns normally, so
                        // reaching the return means the count has been set.
                        rows = statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    // The statement is released in the outer finally, after endTransaction,
                    // whether or not the delete threw.
                    deleteBeforeStatement.release(statement);
                }
                return rows;
            }

            @Override
            @NonNull
            public Integer call() throws Exception {
                return run();
            }
        }, continuation);
        int next = sequenceA + 1;
        sequenceB = next % 128;
        if (next % 2 != 0) {
            int value = 94 / 0;
        }
        return result;
    }

    /**
     * Returns Collections.emptyList(), the shared immutable empty list, so any attempt to add to
     * it throws UnsupportedOperationException.
     */
    @NonNull
    public static List<Class<?>> emptyClassList() {
        List<Class<?>> classes = Collections.emptyList();
        int next = sequenceA + 87;
        sequenceB = next % 128;
        if (next % 2 != 0) {
            int value = 88 / 0;
        }
        return classes;
    }

    /**
     * Runs a query with no parameters (count 0). It returns the int in the first column of the
     * first row, or 0 when the cursor has no rows.
     */
    @Override
    public Object count(Continuation<? super Integer> continuation) {
        ViewConfiguration.getKeyRepeatDelay();
        int queryIndex = 26 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        Object[] decoded = new Object[1];
        decodeQuery(
                "",
                queryIndex,
                decoded);
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(((String) decoded[0]).intern(), 0);
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        Object result = CoroutinesRoom.execute(this.database, false, signal, new Callable<Integer>() {
            @NonNull
            public Integer run() throws Exception {
                Cursor cursor = DBUtil.query(EventDao_Impl.this.database, query, false, null);
                try {
                    // When moveToFirst returns false on an empty result, column 0 is never read
                    // and 0 is returned instead.
                    return cursor.moveToFirst() ? Integer.valueOf(cursor.getInt(0)) : Integer.valueOf(0);
                } finally {
                    // The cursor is closed and query.j() is called before the value leaves the
                    // try, even on the normal return path.
                    cursor.close();
                    query.j();
                }
            }

            @Override
            @NonNull
            public Integer call() throws Exception {
                return run();
            }
        }, continuation);
        int next = sequenceA + 111;
        sequenceB = next % 128;
        if (next % 2 != 0) {
            int unused = 23 / 0;
        }
        return result;
    }

    /**
     * Builds each adapter and shared statement for the given database. Each is an anonymous
     * subclass that carries its own static tables and decoder, and its createQuery uses them to
     * produce its SQL text.
     */
    public EventDao_Impl(@NonNull RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            private static byte[] keyBytes = null;
            private static int keyOffset = 0;
            private static int phaseA;
            private static int phaseB;
            private static int indexA;
            private static int indexB;
            // seedA is passed alongside every shifted char to the helper cached under -1164012139.
            private static int seedA;

            static {
                initKeyBytes();
                phaseA = 0;
                phaseB = 1;
                indexA = 0;
                indexB = 1;
                seedA = 2020538006;
            }

            // Decodes the obfuscated insert statement into out[0].
            private static void decodeQuery(int rotation, boolean reverse, int offset, int length, String text,
                    Object[] out) {
                // At each position, offset is added to the source char, and the sum is passed with
                // seedA to a reflective int,int-to-Character helper whose result is stored. After
                // all positions, the buffer is rotated left by rotation and then reversed when
                // reverse is true.
                char[] chars = (char[]) (text != null ? text.toCharArray() : text);
                DecodeState state = new DecodeState();
                char[] outChars = new char[length];
                // length sets the output size, so chars needs at least length entries, because
                // chars[pos] is read for every pos below length.
                state.index = 0;
                Throwable error;
                outer: while (true) {
                    int pos = state.index;
                    if (pos >= length) {
                        // Rotates the buffer left by rotation: the first rotation chars of copy
                        // move to the end. With length 5 and rotation 2, abcde becomes cdeab. A
                        // rotation equal to length leaves the buffer unchanged, a larger one makes
                        // arraycopy throw IndexOutOfBoundsException, and zero or less skips this
                        // step.
                        if (rotation > 0) {
                            phaseB = (phaseA + 73) % 128;
                            state.rotation = rotation;
                            char[] copy = new char[length];
                            System.arraycopy(outChars, 0, copy, 0, length);
                            int shift = state.rotation;
                            System.arraycopy(copy, 0, outChars, length - shift, shift);
                            int shift2 = state.rotation;
                            System.arraycopy(copy, shift2, outChars, 0, length - shift2);
                        }
                        // The reversal writes outChars[length-1-i] into position i, so cdeab
                        // becomes baedc. The walk again relies on the call cached under 76688621
                        // to move state.index forward.
                        if (reverse) {
                            char[] reversed = new char[length];
                            state.index = 0;
                            while (true) {
                                int pos2 = state.index;
                                if (pos2 >= length) {
                                    break;
                                }
                                phaseA = (phaseB + 59) % 128;
                                reversed[pos2] = outChars[length - pos2 - 1];
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = state;
                                    args[0] = state;
                                    Map cache = ReflectionCache.methodCache;
                                    Object method = cache.get(76688621);
                                    if (method == null) {
                                        int spec = (byte) KeyEvent.getModifierMetaStateMask() + 19;
                                        float complex = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        Class cls = (Class) ReflectionCache.resolveClass(spec,
                                                (char) (complex > 0.0F ? 1
                                                : (complex == 0.0F ? 0 : -1)),
                                                483 - TextUtils.lastIndexOf("", '0', 0));
                                        byte nameStart = (byte) 0;
                                        byte nameBase = (byte) nameStart;
                                        Object[] nameOut = new Object[1];
                                        decodeBytes(nameStart, nameBase, (byte) nameBase, nameOut);
                                        method = cls.getMethod((String) nameOut[0], Object.class, Object.class);
                                        cache.put(76688621, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable ex) {
                                    error = ex;
                                    break outer;
                                }
                                phaseB = (phaseA + 57) % 128;
                            }
                            outChars = reversed;
                        }
                        String decoded = new String(outChars);
                        int next = phaseB + 29;
                        phaseA = next % 128;
                        if (next % 2 != 0) {
                            throw null;
                        }
                        out[0] = decoded;
                        return;
                    }
                    // state.source keeps the raw char. The sum is cast to char and so wraps at
                    // 65536; for example, 65500 + 100 gives 64.
                    char shifted = outChars[pos] = (char) (offset + (state.source = chars[pos]));
                    int seed = seedA;
                    Map cache;
                    char charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = seed;
                        args[0] = (int) shifted;
                        cache = ReflectionCache.methodCache;
                        Object method = cache.get(-1164012139);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.resolveClass(18 - View.combineMeasuredStates(0, 0),
                                    (char) Color.red(0), TextUtils.indexOf("", '0', 0) + 595);
                            byte nameStart = (byte) 0;
                            byte nameBase = (byte) (nameStart + 1);
                            Object[] nameOut = new Object[1];
                            decodeBytes(nameStart, nameBase, (byte) (nameBase - 1), nameOut);
                            String name = (String) nameOut[0];
                            Class[] types = new Class[2];
                            types[1] = types[0] = int.class;
                            method = cls.getMethod(name, types);
                            cache.put(-1164012139, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable ex) {
                        error = ex;
                        break;
                    }
                    outChars[pos] = charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        // This is the same advance call as in the reversal loop and shares its
                        // cache key. Without it state.index stays put and the loop does not end.
                        Object method = cache.get(76688621);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.resolveClass(18 - TextUtils.getTrimmedLength(""),
                                    (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                    483 - android.os.Process.getGidForName(""));
                            byte nameStart = (byte) 0;
                            byte nameBase = (byte) nameStart;
                            Object[] nameOut = new Object[1];
                            decodeBytes(nameStart, nameBase, (byte) nameBase, nameOut);
                            method = cls.getMethod((String) nameOut[0], Object.class, Object.class);
                            cache.put(76688621, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable ex) {
                        error = ex;
                    }
                    break;
                }
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(error);
            }

            // Builds a reflective method name from the key bytes.
            private static void decodeBytes(short start, int base, short size, Object[] out) {
                // Builds 1 - size*4 bytes, so size must be zero or negative: size 0 gives one byte
                // and size -1 gives five. The first byte is base+105, and each later byte adds
                // keyBytes[index], starting from 4 - start*2.
                int index = 4 - start * 2;
                int value = base + 105;
                byte[] key = keyBytes;
                int scaled = size * 4;
                byte[] result = new byte[1 - scaled];
                int last = 0 - scaled;
                int pos;
                if (key == null) {
                    pos = 0;
                    index++;
                    value += last;
                } else {
                    pos = 0;
                }
                while (true) {
                    result[pos] = (byte) value;
                    if (pos == last) {
                        out[0] = new String(result, 0);
                        return;
                    }
                    byte delta = key[index];
                    pos++;
                    index++;
                    value += delta;
                }
            }

            public static void initKeyBytes() {
                keyBytes = new byte[]{};
                keyOffset = 178;
            }

            // Casts the Object to EventEntity and delegates to bindEntity. An argument of any
            // other type throws ClassCastException.
            @Override
            public void bind(@NonNull SupportSQLiteStatement statement, @NonNull Object entity) {
                int next = indexA + 53;
                indexB = next % 128;
                int parity = next % 2;
                bindEntity(statement, (EventEntity) entity);
                if (parity == 0) {
                    throw null;
                }
            }

            // Produces the statement text by calling decodeQuery with reverse set to true and the
            // rotation, offset and length computed here, then interns the result.
            @Override
            @NonNull
            public String createQuery() {
                indexB = (indexA + 7) % 128;
                int rotation = 144 - Color.argb(0, 0, 0, 0);
                int offset = 181 - TextUtils.indexOf("", '0', 0, 0);
                int length = 152 - (ViewConfiguration.getEdgeSlop() >> 16);
                Object[] out = new Object[1];
                decodeQuery(rotation, true, offset, length,
                        "",
                        out);
                String s = ((String) out[0]).intern();
                int next = indexA + 61;
                indexB = next % 128;
                if (next % 2 == 0) {
                    throw null;
                }
                return s;
            }

            // Positions 1 to 7 take id, type, status, createdAt, size, clientId and
            // userPropertyId, so the statement's placeholders must list the columns in this order.
            // type and status go through bindString, the rest through bindLong.
            public void bindEntity(@NonNull SupportSQLiteStatement statement, @NonNull EventEntity entity) {
                indexB = (indexA + 59) % 128;
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getType());
                statement.bindString(3, entity.getStatus());
                statement.bindLong(4, entity.getCreatedAt());
                statement.bindLong(5, entity.getSize());
                statement.bindLong(6, entity.getClientId());
                statement.bindLong(7, entity.getUserPropertyId());
                indexA = (indexB + 101) % 128;
            }
        };
        this.upsertAdapter = new EventWriteAdapter(database) {
            private static byte[] keyBytes = null;
            private static int keyOffset = 0;
            private static int phaseA;
            private static int phaseB;
            private static int indexA;
            private static int indexB;
            // seedLong, seedA and seedChar are each xored with the same constant and folded into
            // every output char of decodeString.
            private static long seedLong;
            private static int seedA;
            private static char seedChar;

            static {
                initKeyBytes();
                phaseA = 0;
                phaseB = 1;
                indexA = 0;
                indexB = 1;
                seedLong = -8621795623825477826L;
                seedA = 1456658014;
                seedChar = '\ud65e';
            }

            // Decodes the obfuscated delete statement into out[0].
            private static void decodeString(int shift, String tableText, String keyText, char mask, String text,
                    Object[] out) {
                // Copies the key and table chars, adjusts one entry in each, then produces one
                // output char per input char. Two helpers choose a table slot and a key slot, two
                // more update the tables, and each output is the updated key char xored with the
                // input char and three seed masks.
                Object value;
                if (text != null) {
                    phaseB = (phaseA + 71) % 128;
                    value = text.toCharArray();
                    phaseB = (phaseA + 71) % 128;
                } else {
                    value = text;
                }
                char[] chars = (char[]) value;
                Object keyValue;
                if (keyText != null) {
                    int next = phaseB + 75;
                    phaseA = next % 128;
                    if (next % 2 != 0) {
                        keyText.toCharArray();
                        throw null;
                    }
                    keyValue = keyText.toCharArray();
                } else {
                    keyValue = keyText;
                }
                char[] keySource = (char[]) keyValue;
                char[] tableSource = (char[]) (tableText != null ? tableText.toCharArray() : tableText);
                CounterState counter = new CounterState();
                int keyLength = keySource.length;
                char[] keyChars = new char[keyLength];
                int tableLength = tableSource.length;
                char[] tableChars = new char[tableLength];
                System.arraycopy(keySource, 0, keyChars, 0, keyLength);
                System.arraycopy(tableSource, 0, tableChars, 0, tableLength);
                // Only the copies are changed: the first key char is xored with mask and the third
                // table char is raised by shift. keyText therefore needs at least one char and
                // tableText at least three.
                keyChars[0] ^= mask;
                tableChars[2] += (char) shift;
                int outLength = chars.length;
                char[] outChars = new char[outLength];
                counter.index = 0;
                phaseB = (phaseA + 81) % 128;
                // One output char is produced per pass. counter.index is advanced explicitly at
                // the end of each pass, not by a helper.
                while (counter.index < outLength) {
                    phaseA = (phaseB + 123) % 128;
                    Throwable error;
                    failed: {
                        Map cache;
                        int keyIndex;
                        int tableIndex;
                        try {
                            Object[] args = {counter};
                            cache = ReflectionCache.methodCache;
                            Object method = cache.get(1973154483);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.resolveClass(
                                        19 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                        (char) (36053 - ExpandableListView.getPackedPositionGroup(0L)),
                                        Color.red(0) + 704);
                                byte nameStart = (byte) 0;
                                byte nameSize = (byte) keyBytes.length;
                                Object[] nameOut = new Object[1];
                                decodeBytes(nameStart, (byte) nameStart, nameSize, nameOut);
                                method = cls.getMethod((String) nameOut[0], Object.class);
                                cache.put(1973154483, method);
                            }
                            // Two helpers read the counter and return the table slot and the key
                            // slot used for this char.
                            tableIndex = (Integer) ((Method) method).invoke(null, args);
                            Object[] args2 = {counter};
                            Object method2 = cache.get(-1680580453);
                            if (method2 == null) {
                                int spec = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 20;
                                char typeChar = (char) (39331 - (ViewConfiguration.getTouchSlop() >> 8));
                                long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                                Class cls = (Class) ReflectionCache.resolveClass(spec, typeChar,
                                        (zoomTimeout < 0L ? -1 : (zoomTimeout == 0L ? 0 : 1)) + 943);
                                byte nameStart = (byte) 0;
                                byte nameBase = (byte) nameStart;
                                Object[] nameOut = new Object[1];
                                decodeBytes(nameStart, nameBase, (byte) nameBase, nameOut);
                                method2 = cls.getMethod((String) nameOut[0], Object.class);
                                cache.put(-1680580453, method2);
                            }
                            keyIndex = (Integer) ((Method) method2).invoke(null, args2);
                        } catch (Throwable ex) {
                            error = ex;
                            break failed;
                        }
                        // keyChars[counter.index % 4] cycles through the first four key chars;
                        // output position 6, for example, uses key char 2. That value is
                        // multiplied by 32718 in int arithmetic. Once the output reaches four
                        // chars, keyText needs at least four entries.
                        int scaledKey = keyChars[counter.index % 4] * 32718;
                        char tableChar = tableChars[tableIndex];
                        Object[] args;
                        Object method;
                        try {
                            args = new Object[3];
                            args[2] = (int) tableChar;
                            args[1] = scaledKey;
                            args[0] = counter;
                            method = cache.get(217123298);
                        } catch (Throwable ex) {
                            error = ex;
                            break failed;
                        }
                        Class<Integer> intClass = int.class;
                        try {
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.resolveClass(KeyEvent.getDeadChar(0, 0) + 20,
                                        (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                        1101 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                                byte nameStart = (byte) 0;
                                byte nameBase = (byte) nameStart;
                                Object[] nameOut = new Object[1];
                                decodeBytes(nameStart, nameBase, (byte) (nameBase + 1), nameOut);
                                method = cls.getMethod((String) nameOut[0], Object.class, intClass, intClass);
                                cache.put(217123298, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable ex) {
                            error = ex;
                            break failed;
                        }
                        int scaledKey2 = keyChars[keyIndex] * 32718;
                        char tableChar2 = tableChars[tableIndex];
                        char charValue;
                        try {
                            Object[] args2 = new Object[2];
                            args2[1] = (int) tableChar2;
                            args2[0] = scaledKey2;
                            Object method3 = cache.get(-2065531874);
                            if (method3 == null) {
                                long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                int spec = (packedChild < 0L ? -1 : (packedChild == 0L ? 0 : 1)) + 19;
                                char typeChar = (char) (11491 - TextUtils.indexOf("", '0', 0));
                                long globalTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                Class cls = (Class) ReflectionCache.resolveClass(spec, typeChar,
                                        (globalTimeout < 0L ? -1 : (globalTimeout == 0L ? 0 : 1)) + 203);
                                byte nameStart = (byte) 0;
                                byte nameBase = (byte) nameStart;
                                Object[] nameOut = new Object[1];
                                decodeBytes(nameStart, nameBase, (byte) (nameBase + 3), nameOut);
                                method3 = cls.getMethod((String) nameOut[0], intClass, intClass);
                                cache.put(-2065531874, method3);
                            }
                            charValue = (Character) ((Method) method3).invoke(null, args2);
                        } catch (Throwable ex) {
                            error = ex;
                            break failed;
                        }
                        // The table slot is overwritten with the helper's result and the key slot
                        // with counter.value. Later chars therefore see the updated tables, so
                        // positions must be decoded in order, never independently.
                        tableChars[keyIndex] = charValue;
                        char current = keyChars[keyIndex] = counter.value;
                        int pos = counter.index;
                        // The long masks make the xor run in long arithmetic, and the (char)(int)
                        // casts keep its low 16 bits. The three seed masks are fixed, so only the
                        // current key char and the input char vary from one position to the next.
                        outChars[pos] = (char) (int) (current ^ chars[pos] ^ (seedLong ^ 0xf6195d3d56d2d65eL)
                                ^ (int) (seedA ^ 0xf6195d3d56d2d65eL) ^ (char) (int) (seedChar ^ 0xf6195d3d56d2d65eL));
                        counter.index = pos + 1;
                        continue;
                    }
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw rethrow(cause);
                    }
                    throw rethrow(error);
                }
                out[0] = new String(outChars);
            }

            // Builds a reflective method name from the key bytes.
            private static void decodeBytes(int start, short size, short base, Object[] out) {
                // Builds size*4+1 bytes. The first byte is base+69, and each later byte subtracts
                // keyBytes[index], with index starting at 4 - start*4.
                int index = 4 - start * 4;
                int value = base + 69;
                byte[] key = keyBytes;
                int last = size * 4;
                byte[] result = new byte[last + 1];
                int pos;
                if (key == null) {
                    int nextIndex = index;
                    nextIndex++;
                    value = -index + last;
                    index = nextIndex;
                    pos = 0;
                } else {
                    pos = 0;
                }
                while (true) {
                    result[pos] = (byte) value;
                    if (pos == last) {
                        out[0] = new String(result, 0);
                        return;
                    }
                    byte delta = key[index];
                    pos++;
                    index++;
                    value = -delta + value;
                }
            }

            // Sets the key bytes read by this class's decodeBytes. It is called from the static
            // initializer.
            public static void initKeyBytes() {
                keyBytes = new byte[]{};
                keyOffset = 95;
            }

            // Binds only the entity's id and writes no other field.
            public void bindEntity(@NonNull SupportSQLiteStatement statement,
                    @NonNull EventEntity entity) {
                int next = indexB + 59;
                indexA = next % 128;
                statement.bindLong(next % 2 != 0 ? 0 : 1, entity.getId());
                int next2 = indexA + 47;
                indexB = next2 % 128;
                if (next2 % 2 == 0) {
                    throw null;
                }
            }

            // Casts to EventEntity and forwards to bindEntity.
            @Override
            public void bind(@NonNull SupportSQLiteStatement statement, @NonNull Object entity) {
                indexA = (indexB + 41) % 128;
                bindEntity(statement, (EventEntity) entity);
                indexB = (indexA + 113) % 128;
            }

            // Decodes the statement text with decodeString and interns it. The counter's parity
            // picks one of two argument sets.
            @Override
            @NonNull
            public String createQuery() {
                int next = indexB + 89;
                indexA = next % 128;
                Object value;
                if (next % 2 != 0) {
                    int red = Color.red(1);
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    char mask = (char) (-1
                            >> (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1));
                    Object[] out = new Object[1];
                    decodeString(red, "", "", mask,
                            "",
                            out);
                    value = out[0];
                } else {
                    int red = Color.red(0);
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    char mask = (char) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) - 1);
                    Object[] out = new Object[1];
                    decodeString(red, "", "", mask,
                            "",
                            out);
                    value = out[0];
                }
                return ((String) value).intern();
            }
        };
        this.updateAdapter = new EventWriteAdapter(database) {
            private static byte[] keyBytes = null;
            private static int keyOffset = 0;
            private static int phaseA;
            private static int phaseB;
            private static int indexA;
            private static int indexB;
            // decodeQuery reads its input from charTable starting at offset. seedLong is passed to
            // the second helper for every position.
            private static char[] charTable;
            private static long seedLong;

            static {
                initKeyBytes();
                phaseA = 0;
                phaseB = 1;
                indexA = 0;
                indexB = 1;
                charTable = new char[]{};
                seedLong = 8488973300121106783L;
            }

            // Decodes the obfuscated update statement into out[0].
            private static void decodeQuery(int length, int offset, char key, Object[] out) {
                // Makes two passes over length positions. The first maps charTable[offset+pos] to
                // a Long through one helper, and a second helper combines that value with the
                // position, seedLong and key into values[pos]. The second pass narrows each long
                // to a char. Both passes rely on the helper cached under 682908666 to move
                // state.index forward.
                DecodeState5 state = new DecodeState5();
                long[] values = new long[length];
                state.index = 0;
                phaseA = (phaseB + 31) % 128;
                Throwable error;
                while (true) {
                    int pos = state.index;
                    if (pos < length) {
                        // charTable must hold at least offset+length entries.
                        char tableChar = charTable[offset + pos];
                        Object[] args;
                        Map cache;
                        Object method;
                        try {
                            args = new Object[]{(int) tableChar};
                            cache = ReflectionCache.methodCache;
                            method = cache.get(342937994);
                        } catch (Throwable ex) {
                            error = ex;
                            break;
                        }
                        Class<Integer> intClass = int.class;
                        Long mapped;
                        try {
                            if (method == null) {
                                int spec = 15 - TextUtils.lastIndexOf("", '0', 0);
                                char typeChar = (char) TextUtils.indexOf("", "", 0);
                                float complexToFloat = TypedValue.complexToFloat(0);
                                method = ((Class) ReflectionCache.resolveClass(spec, typeChar,
                                        (complexToFloat > 0.0F ? 1 : (complexToFloat == 0.0F ? 0 : -1)) + 151))
                                        .getMethod("", intClass);
                                cache.put(342937994, method);
                            }
                            mapped = (Long) ((Method) method).invoke(null, args);
                            // The value of longValue() is unused. Unboxing a null Long here would
                            // throw NullPointerException, and the catch below would pass it on to
                            // the rethrow.
                            mapped.longValue();
                        } catch (Throwable ex) {
                            error = ex;
                            break;
                        }
                        long position = state.index;
                        long seed = seedLong;
                        long longValue;
                        try {
                            Object[] args2 = new Object[4];
                            args2[3] = (int) key;
                            args2[2] = seed;
                            // The position is widened to long to match the helper's first three
                            // long parameters.
                            args2[1] = position;
                            args2[0] = mapped;
                            Object method2 = cache.get(331344343);
                            if (method2 == null) {
                                float complexToFloat = TypedValue.complexToFloat(0);
                                Class cls = (Class) ReflectionCache.resolveClass(
                                        (complexToFloat > 0.0F ? 1 : (complexToFloat == 0.0F ? 0 : -1)) + 17,
                                        (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 35624),
                                        117 - Gravity.getAbsoluteGravity(0, 0));
                                Class[] types = new Class[4];
                                Class<Long> longClass = long.class;
                                types[0] = longClass;
                                types[1] = longClass;
                                types[2] = longClass;
                                types[3] = intClass;
                                method2 = cls.getMethod("", types);
                                cache.put(331344343, method2);
                            }
                            longValue = (Long) ((Method) method2).invoke(null, args2);
                        } catch (Throwable ex) {
                            error = ex;
                            break;
                        }
                        values[pos] = longValue;
                        try {
                            Object[] args2 = new Object[2];
                            args2[1] = state;
                            args2[0] = state;
                            Object method2 = cache.get(682908666);
                            if (method2 == null) {
                                int spec = TextUtils.getOffsetBefore("", 0) + 18;
                                long cpuTime = android.os.Process.getElapsedCpuTime();
                                Class cls = (Class) ReflectionCache.resolveClass(spec,
                                        (char) ((cpuTime < 0L ? -1 : (cpuTime == 0L ? 0 : 1)) - 1),
                                        484 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                                byte nameSize = (byte) 0;
                                byte nameStart = (byte) nameSize;
                                Object[] nameOut = new Object[1];
                                decodeBytes(nameSize, nameStart, (byte) nameStart, nameOut);
                                method2 = cls.getMethod((String) nameOut[0], Object.class, Object.class);
                                cache.put(682908666, method2);
                            }
                            ((Method) method2).invoke(null, args2);
                        } catch (Throwable ex) {
                            error = ex;
                            break;
                        }
                        phaseB = (phaseA + 61) % 128;
                        continue;
                    }
                    char[] chars = new char[length];
                    state.index = 0;
                    while (true) {
                        int pos2 = state.index;
                        if (pos2 >= length) {
                            out[0] = new String(chars);
                            return;
                        }
                        // Keeps the low 16 bits of each long as the output char.
                        chars[pos2] = (char) (int) values[pos2];
                        try {
                            Object[] args3 = new Object[2];
                            args3[1] = state;
                            args3[0] = state;
                            Map cache = ReflectionCache.methodCache;
                            Object method3 = cache.get(682908666);
                            if (method3 == null) {
                                float pointLength = PointF.length(0.0F, 0.0F);
                                Class cls = (Class) ReflectionCache.resolveClass(
                                        (pointLength > 0.0F ? 1 : (pointLength == 0.0F ? 0 : -1)) + 18,
                                        (char) View.MeasureSpec.getSize(0),
                                        484 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                                byte nameSize = (byte) 0;
                                byte nameStart = (byte) nameSize;
                                Object[] nameOut = new Object[1];
                                decodeBytes(nameSize, nameStart, (byte) nameStart, nameOut);
                                method3 = cls.getMethod((String) nameOut[0], Object.class, Object.class);
                                cache.put(682908666, method3);
                            }
                            ((Method) method3).invoke(null, args3);
                        } catch (Throwable ex) {
                            error = ex;
                            break;
                        }
                    }
                    break;
                }
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(error);
            }

            // Builds a reflective method name from the key bytes.
            private static void decodeBytes(int size, short start, short base, Object[] out) {
                // Builds size*3+1 bytes. The first byte is 118 - base*2, and each later byte
                // subtracts keyBytes[index]. index is incremented before each read, so the first
                // key byte read is at 4 - start*2.
                int value = 118 - base * 2;
                int index = 3 - start * 2;
                int last = size * 3;
                byte[] key = keyBytes;
                byte[] result = new byte[last + 1];
                int pos;
                if (key == null) {
                    value = -index + last;
                    pos = 0;
                } else {
                    pos = 0;
                }
                while (true) {
                    index++;
                    result[pos] = (byte) value;
                    int nextPos = pos + 1;
                    if (pos == last) {
                        out[0] = new String(result, 0);
                        return;
                    }
                    value = -key[index] + value;
                    pos = nextPos;
                }
            }

            // Sets the key bytes read by this class's decodeBytes. It is called from the static
            // initializer.
            public static void initKeyBytes() {
                keyBytes = new byte[]{};
                keyOffset = 152;
            }

            // Binds the seven fields at positions 1 to 7 in the same order as the insert adapter,
            // then the id again at 8. The update statement's last placeholder must therefore be
            // the one that takes the id.
            public void bindEntity(@NonNull SupportSQLiteStatement statement,
                    @NonNull EventEntity entity) {
                indexB = (indexA + 77) % 128;
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getType());
                statement.bindString(3, entity.getStatus());
                statement.bindLong(4, entity.getCreatedAt());
                statement.bindLong(5, entity.getSize());
                statement.bindLong(6, entity.getClientId());
                statement.bindLong(7, entity.getUserPropertyId());
                statement.bindLong(8, entity.getId());
                indexA = (indexB + 101) % 128;
            }

            // Casts to EventEntity and forwards to bindEntity.
            @Override
            public void bind(@NonNull SupportSQLiteStatement statement, @NonNull Object entity) {
                indexA = (indexB + 7) % 128;
                bindEntity(statement, (EventEntity) entity);
                int next = indexB + 113;
                indexA = next % 128;
                if (next % 2 != 0) {
                    int unused = 12 / 0;
                }
            }

            // Decodes the statement text with decodeQuery and interns it. The counter's parity
            // picks one of two argument sets.
            @Override
            @NonNull
            public String createQuery() {
                int next = indexB + 107;
                indexA = next % 128;
                Object value;
                if (next % 2 != 0) {
                    int length = 11313 << TextUtils.lastIndexOf("", ':', 0);
                    int offset = ViewConfiguration.getJumpTapTimeout() >>> 92;
                    char key = (char) TextUtils.getOffsetBefore("", 1);
                    Object[] out = new Object[1];
                    decodeQuery(length, offset, key, out);
                    value = out[0];
                } else {
                    int length = 157 - TextUtils.lastIndexOf("", '0', 0);
                    int offset = ViewConfiguration.getJumpTapTimeout() >> 16;
                    char key = (char) TextUtils.getOffsetBefore("", 0);
                    Object[] out = new Object[1];
                    decodeQuery(length, offset, key, out);
                    value = out[0];
                }
                return ((String) value).intern();
            }
        };
        this.updateStatement = new SharedSQLiteStatement(database) {
            private static byte[] keyBytes = null;
            private static int keyOffset = 0;
            private static short[] keyShorts;
            private static int phaseA;
            private static int phaseB;
            private static int indexA;
            private static int indexB;
            // seedB, seedC and seedA are passed to helpers as they are, or xored with
            // 0x26d26c012d5bb94aL and used as offsets and addends in decodeString.
            private static int seedB;
            private static int seedC;
            private static int seedA;
            // charBytes and keyShorts are the two arrays decodeString reads delta values from.
            // charBytes is used whenever it is non-null.
            private static byte[] charBytes;

            static {
                initKeyBytes();
                phaseA = 0;
                phaseB = 1;
                indexA = 0;
                indexB = 1;
                seedB = -515057063;
                seedC = 760985856;
                seedA = -688473683;
                charBytes = new byte[]{};
            }

            // Decodes the obfuscated update statement into out[0].
            private static void decodeString(byte mask, int key, int start, short shift, int offset, Object[] out) {
                // A helper returns the char count from start and seedC, and a result of -1 means
                // the count must be read from charBytes or keyShorts instead. For a positive
                // count, another helper places the first char in state. Each later char is the
                // previous one plus (element + shift) ^ mask, with elements read backward from
                // state.position.
                DecodeState6 state = new DecodeState6();
                StringBuilder builder = new StringBuilder();
                int seed = seedC;
                Throwable error;
                outer: {
                    Object[] args;
                    Map cache;
                    Object method;
                    try {
                        args = new Object[2];
                        args[1] = seed;
                        args[0] = start;
                        cache = ReflectionCache.methodCache;
                        method = cache.get(454612710);
                    } catch (Throwable ex) {
                        error = ex;
                        break outer;
                    }
                    Class<Integer> intClass = int.class;
                    int intValue;
                    try {
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.resolveClass(
                                    (ViewConfiguration.getLongPressTimeout() >> 16) + 20,
                                    (char) TextUtils.getTrimmedLength(""), 760 - Color.red(0));
                            // The name decode reads keyBytes[2], so keyBytes needs at least three
                            // entries before this lookup runs.
                            byte nameStart = keyBytes[2];
                            byte nameSize = (byte) (nameStart + 1);
                            Object[] nameOut = new Object[1];
                            decodeName(nameSize, (byte) (nameSize + 2), (byte) nameStart, nameOut);
                            method = cls.getMethod((String) nameOut[0], intClass, intClass);
                            cache.put(454612710, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable ex) {
                        error = ex;
                        break outer;
                    }
                    int fromTable;
                    // A -1 from the helper means the count must come from the tables. fromTable is
                    // also added to the start position below.
                    if (intValue == -1) {
                        fromTable = 1;
                    } else {
                        fromTable = 0;
                    }
                    if (fromTable != 0) {
                        int next = phaseA;
                        phaseB = (next + 87) % 128;
                        byte[] bytes = charBytes;
                        if (bytes != null) {
                            next += 107;
                            phaseB = next % 128;
                            int i;
                            int length;
                            byte[] decodedBytes;
                            if (next % 2 == 0) {
                                length = bytes.length;
                                decodedBytes = new byte[length];
                                i = 1;
                            } else {
                                length = bytes.length;
                                decodedBytes = new byte[length];
                                i = 0;
                            }
                            for (; i < length; i++) {
                                byte b = bytes[i];
                                byte byteValue;
                                try {
                                    Object[] args2 = {(int) b};
                                    Map cache2 = ReflectionCache.methodCache;
                                    Object method2 = cache2.get(1044920148);
                                    if (method2 == null) {
                                        int spec = 20 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                        char typeChar = (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
                                        long threadTime = SystemClock.currentThreadTimeMillis();
                                        Class cls = (Class) ReflectionCache.resolveClass(spec, typeChar,
                                                1102 - (threadTime < -1L ? -1 : (threadTime == -1L ? 0 : 1)));
                                        byte nameStart = keyBytes[2];
                                        byte nameSize = (byte) (nameStart + 1);
                                        Object[] nameOut = new Object[1];
                                        decodeName(nameSize, (byte) nameSize, (byte) nameStart, nameOut);
                                        method2 = cls.getMethod((String) nameOut[0], intClass);
                                        cache2.put(1044920148, method2);
                                    }
                                    byteValue = (Byte) ((Method) method2).invoke(null, args2);
                                } catch (Throwable ex) {
                                    error = ex;
                                    break outer;
                                }
                                decodedBytes[i] = byteValue;
                            }
                            bytes = decodedBytes;
                        }
                        if (bytes != null) {
                            byte[] source = charBytes;
                            int seed2 = seedB;
                            int intValue1;
                            try {
                                Object[] args3 = new Object[2];
                                args3[1] = seed2;
                                args3[0] = offset;
                                Map cache3 = ReflectionCache.methodCache;
                                Object method3 = cache3.get(454612710);
                                if (method3 == null) {
                                    Class cls = (Class) ReflectionCache.resolveClass(View.MeasureSpec.getSize(0) + 20,
                                            (char) KeyEvent.keyCodeFromString(""),
                                            760 - TextUtils.getOffsetAfter("", 0));
                                    byte nameStart = keyBytes[2];
                                    byte nameSize = (byte) (nameStart + 1);
                                    Object[] nameOut = new Object[1];
                                    decodeName(nameSize, (byte) (nameSize + 2), (byte) nameStart, nameOut);
                                    method3 = cls.getMethod((String) nameOut[0], intClass, intClass);
                                    cache3.put(454612710, method3);
                                }
                                intValue1 = (Integer) ((Method) method3).invoke(null, args3);
                            } catch (Throwable ex) {
                                error = ex;
                                break outer;
                            }
                            // The count is one charBytes entry xored with the low byte of the
                            // constant, plus the seedC-derived addend, truncated to a byte. It
                            // reads charBytes directly rather than the remapped copy.
                            intValue = (byte) ((byte) (int) (source[intValue1] ^ 0x26d26c012d5bb94aL)
                                    + (int) (seedC ^ 0x26d26c012d5bb94aL));
                        } else {
                            intValue = (short) ((short) (int) (keyShorts[offset + (int) (seedB ^ 0x26d26c012d5bb94aL)]
                                    ^ 0x26d26c012d5bb94aL) + (int) (seedC ^ 0x26d26c012d5bb94aL));
                        }
                    }
                    // A count of zero or less skips all appending, and the result is an empty
                    // string.
                    if (intValue > 0) {
                        // Elements are read from this position downward, so the last stored
                        // element is decoded first.
                        state.position = offset + intValue - 2 + (int) (seedB ^ 0x26d26c012d5bb94aL) + fromTable;
                        int seed3 = seedA;
                        Object appended;
                        try {
                            Object[] args4 = new Object[4];
                            args4[3] = builder;
                            args4[2] = seed3;
                            args4[1] = key;
                            args4[0] = state;
                            Map cache4 = ReflectionCache.methodCache;
                            Object method4 = cache4.get(-1452873307);
                            if (method4 == null) {
                                Class cls = (Class) ReflectionCache.resolveClass(
                                        18 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                        (char) (View.getDefaultSize(0, 0) + 46672),
                                        241 - View.resolveSizeAndState(0, 0, 0));
                                byte nameStart = keyBytes[2];
                                Object[] nameOut = new Object[1];
                                decodeName((byte) (nameStart + 1), (byte) -nameStart, (byte) nameStart, nameOut);
                                method4 = cls.getMethod((String) nameOut[0], Object.class, intClass, intClass,
                                        Object.class);
                                cache4.put(-1452873307, method4);
                            }
                            appended = ((Method) method4).invoke(null, args4);
                        } catch (Throwable ex) {
                            error = ex;
                            break outer;
                        }
                        ((StringBuilder) appended).append(state.current);
                        state.previous = state.current;
                        byte[] bytes = charBytes;
                        if (bytes != null) {
                            phaseB = (phaseA + 49) % 128;
                            int length = bytes.length;
                            byte[] decodedBytes = new byte[length];
                            // The decoded copy only decides, through its null test, which source
                            // is used. The loop below reads charBytes and applies the same byte
                            // mask itself.
                            for (int i = 0; i < length; i++) {
                                decodedBytes[i] = (byte) (int) (bytes[i] ^ 0x26d26c012d5bb94aL);
                            }
                            bytes = decodedBytes;
                        }
                        int useBytes;
                        if (bytes != null) {
                            phaseA = ((phaseB = (phaseA + 79) % 128) + 91) % 128;
                            useBytes = 1;
                        } else {
                            useBytes = 0;
                        }
                        state.count = 1;
                        // Each char is the previous one plus (element + shift) ^ mask. Example:
                        // previous 97, element 5, shift -2 and mask 0 give 97 + 3 = 100. The loop
                        // runs count - 1 times because the helper supplied the first char.
                        while (state.count < intValue) {
                            if (useBytes == 0) {
                                short s1 = (short) (int) (keyShorts[state.position--] ^ 0x26d26c012d5bb94aL);
                                state.current = (char) (state.previous + ((short) (s1 + shift) ^ mask));
                            } else {
                                byte b = (byte) (int) (charBytes[state.position--] ^ 0x26d26c012d5bb94aL);
                                state.current = (char) (state.previous + ((byte) (b + shift) ^ mask));
                            }
                            builder.append(state.current);
                            state.previous = state.current;
                            state.count++;
                        }
                    }
                    out[0] = builder.toString();
                    return;
                }
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(error);
            }

            // Builds a reflective method name from the key bytes.
            private static void decodeName(byte size, byte base, short start, Object[] out) {
                // Builds size*3+1 bytes. The first byte is 101 - base*2, and each later byte
                // subtracts keyBytes[index]. index is incremented before each read, so the first
                // key byte read is at start+5.
                int value = 101 - base * 2;
                int last = size * 3;
                byte[] key = keyBytes;
                int index = start + 4;
                byte[] result = new byte[last + 1];
                int pos;
                if (key == null) {
                    pos = 0;
                    value += -last;
                } else {
                    pos = 0;
                }
                while (true) {
                    index++;
                    result[pos] = (byte) value;
                    if (pos == last) {
                        out[0] = new String(result, 0);
                        return;
                    }
                    byte delta = key[index];
                    pos++;
                    value += -delta;
                }
            }

            // Sets the key bytes read by decodeName. It is called from the static initializer.
            public static void initKeyBytes() {
                keyBytes = new byte[]{};
                keyOffset = 168;
            }

            // Computes mask, key, start, shift and offset, then returns decodeString's result
            // interned.
            @Override
            @NonNull
            public String createQuery() {
                indexB = (indexA + 37) % 128;
                View.MeasureSpec.getSize(0);
                KeyEvent.normalizeMetaState(0);
                View.getDefaultSize(0, 0);
                TextUtils.indexOf("", '0');
                View.resolveSizeAndState(0, 0, 0);
                byte mask = (byte) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
                int key = 72548206 - (ViewConfiguration.getEdgeSlop() >> 16);
                int start = -35 - TextUtils.lastIndexOf("", '0', 0, 0);
                short shift = (short) (-2 - View.MeasureSpec.getMode(0));
                int offset = (ViewConfiguration.getJumpTapTimeout() >> 16) + 870882541;
                Object[] out = new Object[1];
                decodeString(mask, key, start, shift, offset, out);
                String s1 = ((String) out[0]).intern();
                indexB = (indexA + 43) % 128;
                return s1;
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            private static byte[] keyBytes = null;
            private static int keyOffset = 0;
            private static int phaseA;
            private static int phaseB;
            private static int indexA;
            private static int indexB;
            // decodeBlocks maps keyInts twice. The first mapping sets the number of round keys,
            // and the second supplies their values.
            private static int[] keyInts;

            static {
                initKeyBytes();
                phaseA = 0;
                phaseB = 1;
                indexA = 0;
                indexB = 1;
                keyInts = new int[]{};
            }

            // Decrypts the obfuscated delete statement block by block into out[0].
            private static void decodeBlocks(int[] data, int length, Object[] out) {
                // Reads data two ints at a time as one block split into left and right halves.
                // Each block gets 16 rounds with the round keys reversed, then the last two keys
                // are xored in, and the four 16-bit halves of the result are written as chars.
                // Only the first length chars are kept.
                BlockCipher cipher = new BlockCipher();
                char[] block = new char[4];
                // Each data int gives two chars, so length may not exceed data.length*2, and data
                // must have an even number of ints.
                char[] outChars = new char[data.length * 2];
                int[] keys = keyInts;
                Class<Integer> intClass = int.class;
                Throwable error;
                outer: {
                    // The first mapping only provides keyCount. The round keys that are copied
                    // come from the second mapping of keyInts below.
                    if (keys != null) {
                        int keyCount = keys.length;
                        int[] decodedKeys = new int[keyCount];
                        for (int i = 0; i < keyCount; i++) {
                            int keyValue = keys[i];
                            int intValue;
                            try {
                                Object[] args = {keyValue};
                                Map cache = ReflectionCache.methodCache;
                                // Both mapping loops share cache key 1335554724, so the first one
                                // to run fills the cache for the other.
                                Object method = cache.get(1335554724);
                                if (method == null) {
                                    Class cls = (Class) ReflectionCache.resolveClass(18 - KeyEvent.getDeadChar(0, 0),
                                            (char) (11491 - android.os.Process.getGidForName("")),
                                            204 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                                    byte nameBase = (byte) keyBytes.length;
                                    Object[] nameOut = new Object[1];
                                    decodeBytes((byte) 0, nameBase, (byte) (nameBase - 4), nameOut);
                                    method = cls.getMethod((String) nameOut[0], intClass);
                                    cache.put(1335554724, method);
                                }
                                intValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable ex) {
                                error = ex;
                                break outer;
                            }
                            decodedKeys[i] = intValue;
                        }
                        keys = decodedKeys;
                    }
                    int keyCount = keys.length;
                    int[] roundKeys = new int[keyCount];
                    int[] source = keyInts;
                    if (source != null) {
                        int sourceLength = source.length;
                        int[] decodedSource = new int[sourceLength];
                        int i = 0;
                        while (i < sourceLength) {
                            int keyValue = source[i];
                            int intValue;
                            try {
                                Object[] args = {keyValue};
                                Map cache = ReflectionCache.methodCache;
                                Object method = cache.get(1335554724);
                                if (method == null) {
                                    Class cls = (Class) ReflectionCache.resolveClass(
                                            (ViewConfiguration.getWindowTouchSlop() >> 8) + 18,
                                            (char) (android.os.Process.getGidForName("") + 11493),
                                            204 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                                    byte nameBase = (byte) keyBytes.length;
                                    Object[] nameOut = new Object[1];
                                    decodeBytes((byte) 0, nameBase, (byte) (nameBase - 4), nameOut);
                                    method = cls.getMethod((String) nameOut[0], intClass);
                                    cache.put(1335554724, method);
                                }
                                intValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable ex) {
                                error = ex;
                                break outer;
                            }
                            decodedSource[i] = intValue;
                            i++;
                            phaseB = (phaseA + 21) % 128;
                        }
                        source = decodedSource;
                    }
                    // At least 18 keys are needed, because the rounds read indexes 0 to 15 and the
                    // final step reads 16 and 17.
                    System.arraycopy(source, 0, roundKeys, 0, keyCount);
                    cipher.index = 0;
                    blocks: while (true) {
                        int pos = cipher.index;
                        if (pos < data.length) {
                            phaseB = (phaseA + 83) % 128;
                            int word = data[pos];
                            // Each int splits into a high and a low char; 0x00410042, for example,
                            // gives 0x0041 and 0x0042. left and right rebuild the two ints from
                            // those halves.
                            char c0 = block[0] = (char) (word >> 16);
                            char c1 = block[1] = (char) word;
                            char c2 = block[2] = (char) (data[pos + 1] >> 16);
                            pos++;
                            char c3 = block[3] = (char) data[pos];
                            cipher.left = (c0 << 16) + c1;
                            cipher.right = (c2 << 16) + c3;
                            // The key order is reversed before the rounds and reversed back after
                            // the block, so roundKeys is in its original order at the start of
                            // every block.
                            BlockCipher.reverseKey(roundKeys);
                            int round = 0;
                            while (round < 16) {
                                int next = phaseB + 25;
                                phaseA = next % 128;
                                if (next % 2 != 0) {
                                    int mixed = BlockCipher.mix(cipher.left ^= roundKeys[round]);
                                    int intValue;
                                    try {
                                        Object[] args = new Object[4];
                                        args[3] = cipher;
                                        args[2] = cipher;
                                        args[1] = mixed;
                                        args[0] = cipher;
                                        Map cache = ReflectionCache.methodCache;
                                        Object method = cache.get(351930785);
                                        if (method == null) {
                                            long elapsedRealtime = SystemClock.elapsedRealtime();
                                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                            Class cls = (Class) ReflectionCache.resolveClass(20
                                                    - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                                    (char) (complexToFraction > 0.0F ? 1
                                                    : complexToFraction == 0.0F ? 0 : -1),
                                                    View.MeasureSpec.getMode(0) + 1043);
                                            byte nameStart = (byte) 0;
                                            byte nameBase = (byte) nameStart;
                                            Object[] nameOut = new Object[1];
                                            decodeBytes(nameStart, nameBase, (byte) nameBase, nameOut);
                                            method = cls.getMethod((String) nameOut[0], Object.class, intClass,
                                                    Object.class, Object.class);
                                            cache.put(351930785, method);
                                        }
                                        intValue = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable ex) {
                                        error = ex;
                                        break blocks;
                                    }
                                    cipher.left = cipher.right;
                                    cipher.right = intValue;
                                    round += 122;
                                    continue;
                                }
                                // Each round xors the left half with its round key and derives a
                                // value through BlockCipher.mix and the helper cached under
                                // 351930785. The halves are then swapped: the old right becomes
                                // left and the helper's value becomes right.
                                int mixed = BlockCipher.mix(cipher.left ^= roundKeys[round]);
                                int intValue;
                                try {
                                    Object[] args = new Object[4];
                                    args[3] = cipher;
                                    args[2] = cipher;
                                    args[1] = mixed;
                                    args[0] = cipher;
                                    Map cache = ReflectionCache.methodCache;
                                    Object method = cache.get(351930785);
                                    if (method == null) {
                                        int spec = (ViewConfiguration.getScrollBarSize() >> 8) + 19;
                                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        Class cls = (Class) ReflectionCache.resolveClass(spec,
                                                (char) (complexToFraction > 0.0F ? 1
                                                : complexToFraction == 0.0F ? 0 : -1), 1043 - Color.argb(0, 0, 0, 0));
                                        byte nameStart = (byte) 0;
                                        byte nameBase = (byte) nameStart;
                                        Object[] nameOut = new Object[1];
                                        decodeBytes(nameStart, nameBase, (byte) nameBase, nameOut);
                                        method = cls.getMethod((String) nameOut[0], Object.class, intClass,
                                                Object.class, Object.class);
                                        cache.put(351930785, method);
                                    }
                                    intValue = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable ex) {
                                    error = ex;
                                    break blocks;
                                }
                                cipher.left = cipher.right;
                                cipher.right = intValue;
                                round++;
                            }
                            // After the last round the halves are swapped back. right is then
                            // xored with key 16 and left with key 17 before being split into
                            // chars.
                            int left = cipher.left;
                            int right = cipher.left = cipher.right;
                            cipher.right = left;
                            int newRight = left ^ roundKeys[16];
                            cipher.right = newRight;
                            int newLeft = right ^ roundKeys[17];
                            cipher.left = newLeft;
                            block[0] = (char) (newLeft >>> 16);
                            block[1] = (char) newLeft;
                            block[2] = (char) (newRight >>> 16);
                            block[3] = (char) newRight;
                            BlockCipher.reverseKey(roundKeys);
                            int index = cipher.index;
                            // cipher.index counts ints, so index*2 is the char offset: the block
                            // starting at int 2 fills chars 4 to 7. The blocks tile the output
                            // only if the call cached under 96984594 moves cipher.index on by two
                            // per block.
                            outChars[index * 2] = block[0];
                            outChars[index * 2 + 1] = block[1];
                            outChars[index * 2 + 2] = block[2];
                            outChars[index * 2 + 3] = block[3];
                            try {
                                Object[] args = new Object[2];
                                args[1] = cipher;
                                args[0] = cipher;
                                Map cache = ReflectionCache.methodCache;
                                Object method = cache.get(96984594);
                                if (method == null) {
                                    int spec = 20 - Drawable.resolveOpacity(0, 0);
                                    long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    Class cls = (Class) ReflectionCache.resolveClass(spec,
                                            (char) (-1
                                            - (packedChild < 0L ? -1 : packedChild == 0L ? 0 : 1)),
                                            1023 - (ViewConfiguration.getEdgeSlop() >> 16));
                                    byte nameStart = (byte) 0;
                                    byte nameBase = (byte) (nameStart + 3);
                                    Object[] nameOut = new Object[1];
                                    decodeBytes(nameStart, nameBase, (byte) (nameBase - 3), nameOut);
                                    method = cls.getMethod((String) nameOut[0], Object.class, Object.class);
                                    cache.put(96984594, method);
                                }
                                ((Method) method).invoke(null, args);
                                continue;
                            } catch (Throwable ex) {
                                error = ex;
                                break;
                            }
                        }
                        // Chars past length are dropped from the final block.
                        out[0] = new String(outChars, 0, length);
                        return;
                    }
                }
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(error);
            }

            // Builds a reflective method name from the key bytes.
            private static void decodeBytes(short start, byte base, short size, Object[] out) {
                // Builds 1 - size*2 bytes, so size must be zero or negative: size 0 gives one byte
                // and size -2 gives five. The first byte is 111 - base, and each later byte adds
                // keyBytes[index], starting from 4 - start*3.
                int scaled = size * 2;
                int value = 111 - base;
                byte[] key = keyBytes;
                int index = 4 - start * 3;
                byte[] result = new byte[1 - scaled];
                int last = 0 - scaled;
                int pos = -1;
                if (key == null) {
                    int nextIndex = index;
                    nextIndex++;
                    value = index + last;
                    index = nextIndex;
                    pos = -1;
                }
                while (true) {
                    pos++;
                    result[pos] = (byte) value;
                    if (pos == last) {
                        out[0] = new String(result, 0);
                        return;
                    }
                    byte delta = key[index];
                    index++;
                    value = delta + value;
                }
            }

            // Sets the key bytes read by this class's decodeBytes. It is called from the static
            // initializer.
            public static void initKeyBytes() {
                keyBytes = new byte[]{};
                keyOffset = 87;
            }

            // Decodes the statement text from an int array with decodeBlocks and interns it. The
            // counter's parity picks one of two argument sets.
            @Override
            @NonNull
            public String createQuery() {
                int next = indexB + 95;
                indexA = next % 128;
                Object value;
                if (next % 2 != 0) {
                    KeyEvent.getMaxKeyCode();
                    int[] data = {};
                    int length = 81 << Color.red(0);
                    Object[] out = new Object[1];
                    decodeBlocks(data, length, out);
                    value = out[0];
                } else {
                    KeyEvent.getMaxKeyCode();
                    int[] data = {};
                    int length = 30 - Color.red(0);
                    Object[] out = new Object[1];
                    decodeBlocks(data, length, out);
                    value = out[0];
                }
                return ((String) value).intern();
            }
        };
        this.deleteBeforeStatement = new SharedSQLiteStatement(database) {
            private static byte[] keyBytes = null;
            private static int keyOffset;
            private static short[] keyShorts;
            private static int phaseA;
            private static int phaseB;
            private static int indexA;
            private static int indexB;
            private static int seedB;
            private static int seedC;
            private static int seedA;
            private static byte[] charBytes;

            static {
                // keyOffset is zeroed and then set by initKeyBytes. The name lookups in
                // decodeString read it through keyOffset & 0xa and keyOffset & 1, so it must be
                // set before the first decode.
                keyOffset = 0;
                initKeyBytes();
                phaseA = 0;
                phaseB = 1;
                indexA = 0;
                indexB = 1;
                seedB = -1987753435;
                seedC = 760985891;
                seedA = -681661563;
                charBytes = new byte[]{};
            }

            // Decodes the obfuscated delete statement into out[0].
            private static void decodeString(byte mask, int key, int start, short shift, int offset, Object[] out) {
                // Uses the same scheme as the update statement's decodeString. A helper returns
                // the char count, or -1 to read it from charBytes or keyShorts. Chars after the
                // first are rebuilt as the previous char plus (element + shift) ^ mask, reading
                // backward from state.position.
                DecodeState6 state = new DecodeState6();
                StringBuilder builder = new StringBuilder();
                int seed = seedC;
                Throwable error;
                outer: {
                    Object[] args;
                    Map cache;
                    Object method;
                    try {
                        args = new Object[2];
                        args[1] = seed;
                        args[0] = start;
                        cache = ReflectionCache.methodCache;
                        method = cache.get(454612710);
                    } catch (Throwable ex) {
                        error = ex;
                        break outer;
                    }
                    Class<Integer> intClass = int.class;
                    int intValue;
                    try {
                        if (method == null) {
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            Class cls = (Class) ReflectionCache.resolveClass(20 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : (convertQuartSecToDecDegrees == 0.0 ? 0 : -1)),
                                    (char) (TextUtils.indexOf("", '0', 0, 0) + 1),
                                    Color.rgb(0, 0, 0) + 16777976);
                            // The name's base comes from keyOffset & 0xa, so this lookup depends
                            // on the keyOffset set in the static block.
                            byte nameBase = (byte) (keyOffset & 0xa);
                            byte nameStart = (byte) (nameBase - 2);
                            Object[] nameOut = new Object[1];
                            decodeName(nameBase, nameStart, (byte) nameStart, nameOut);
                            method = cls.getMethod((String) nameOut[0], intClass, intClass);
                            cache.put(454612710, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable ex) {
                        error = ex;
                        break outer;
                    }
                    int fromTable;
                    if (intValue == -1) {
                        fromTable = 1;
                    } else {
                        phaseB = (phaseA + 101) % 128;
                        fromTable = 0;
                    }
                    if (fromTable != 0) {
                        phaseA = (phaseB + 101) % 128;
                        byte[] bytes = charBytes;
                        if (bytes != null) {
                            int length = bytes.length;
                            byte[] decodedBytes = new byte[length];
                            for (int i = 0; i < length; i++) {
                                byte b = bytes[i];
                                byte byteValue;
                                try {
                                    Object[] args2 = {(int) b};
                                    Map cache2 = ReflectionCache.methodCache;
                                    Object method2 = cache2.get(1044920148);
                                    if (method2 == null) {
                                        int spec = android.os.Process.getGidForName("") + 21;
                                        long globalTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                        Class cls = (Class) ReflectionCache.resolveClass(spec,
                                                (char) ((globalTimeout < 0L ? -1
                                                : (globalTimeout == 0L ? 0 : 1)) - 1),
                                                1100 - ImageFormat.getBitsPerPixel(0));
                                        byte nameBase = (byte) 0;
                                        byte nameStart = (byte) nameBase;
                                        Object[] nameOut = new Object[1];
                                        decodeName(nameBase, nameStart, (byte) nameStart, nameOut);
                                        method2 = cls.getMethod((String) nameOut[0], intClass);
                                        cache2.put(1044920148, method2);
                                    }
                                    byteValue = (Byte) ((Method) method2).invoke(null, args2);
                                } catch (Throwable ex) {
                                    error = ex;
                                    break outer;
                                }
                                decodedBytes[i] = byteValue;
                            }
                            bytes = decodedBytes;
                        }
                        if (bytes != null) {
                            byte[] source = charBytes;
                            int seed2 = seedB;
                            int intValue1;
                            try {
                                Object[] args3 = new Object[2];
                                args3[1] = seed2;
                                args3[0] = offset;
                                Map cache3 = ReflectionCache.methodCache;
                                Object method3 = cache3.get(454612710);
                                if (method3 == null) {
                                    Class cls = (Class) ReflectionCache.resolveClass(
                                            android.os.Process.getGidForName("") + 21,
                                            (char) TextUtils.indexOf("", "", 0, 0),
                                            MotionEvent.axisFromString("") + 761);
                                    byte nameBase = (byte) (keyOffset & 0xa);
                                    byte nameStart = (byte) (nameBase - 2);
                                    Object[] nameOut = new Object[1];
                                    decodeName(nameBase, nameStart, (byte) nameStart, nameOut);
                                    method3 = cls.getMethod((String) nameOut[0], intClass, intClass);
                                    cache3.put(454612710, method3);
                                }
                                intValue1 = (Integer) ((Method) method3).invoke(null, args3);
                            } catch (Throwable ex) {
                                error = ex;
                                break outer;
                            }
                            // The count is taken from charBytes at the helper's index, xored with
                            // the low byte of the constant, plus the seedC-derived addend,
                            // truncated to a byte.
                            intValue = (byte) ((byte) (int) (source[intValue1] ^ 0x26d26c012d5bb94aL)
                                    + (int) (seedC ^ 0x26d26c012d5bb94aL));
                        } else {
                            intValue = (short) ((short) (int) (keyShorts[offset + (int) (seedB ^ 0x26d26c012d5bb94aL)]
                                    ^ 0x26d26c012d5bb94aL) + (int) (seedC ^ 0x26d26c012d5bb94aL));
                        }
                    }
                    if (intValue > 0) {
                        // The start position is offset plus count minus 2 plus the seedB-derived
                        // offset. On the table path the adjustment below can add one.
                        int position = offset + intValue - 2 + (int) (seedB ^ 0x26d26c012d5bb94aL);
                        int adjust;
                        if (fromTable != 0) {
                            int next = phaseA + 121;
                            phaseB = next % 128;
                            if (next % 2 != 0) {
                                adjust = 1;
                            } else {
                                adjust = 0;
                            }
                        } else {
                            adjust = 0;
                        }
                        state.position = position + adjust;
                        int seed3 = seedA;
                        Object appended;
                        try {
                            Object[] args4 = new Object[4];
                            args4[3] = builder;
                            args4[2] = seed3;
                            args4[1] = key;
                            args4[0] = state;
                            Map cache4 = ReflectionCache.methodCache;
                            Object method4 = cache4.get(-1452873307);
                            if (method4 == null) {
                                Class cls = (Class) ReflectionCache.resolveClass(TextUtils.getOffsetAfter("", 0) + 18,
                                        (char) ((byte) KeyEvent.getModifierMetaStateMask() + 46673),
                                        (ViewConfiguration.getScrollDefaultDelay() >> 16) + 241);
                                byte nameBase = (byte) (keyOffset & 1);
                                byte nameStart = (byte) (nameBase - 1);
                                Object[] nameOut = new Object[1];
                                decodeName(nameBase, nameStart, (byte) nameStart, nameOut);
                                method4 = cls.getMethod((String) nameOut[0], Object.class, intClass, intClass,
                                        Object.class);
                                cache4.put(-1452873307, method4);
                            }
                            appended = ((Method) method4).invoke(null, args4);
                        } catch (Throwable ex) {
                            error = ex;
                            break outer;
                        }
                        ((StringBuilder) appended).append(state.current);
                        state.previous = state.current;
                        byte[] bytes = charBytes;
                        if (bytes != null) {
                            int length = bytes.length;
                            byte[] decodedBytes = new byte[length];
                            for (int i = 0; i < length; i++) {
                                phaseA = (phaseB + 73) % 128;
                                decodedBytes[i] = (byte) (int) (bytes[i] ^ 0x26d26c012d5bb94aL);
                            }
                            bytes = decodedBytes;
                        }
                        // As in the update statement, the remapped copy only decides, through its
                        // null test, which source is used. The loop reads charBytes or keyShorts
                        // directly.
                        int useBytes = bytes != null ? 1 : 0;
                        state.count = 1;
                        // The loop runs count - 1 times, reading backward from state.position.
                        // Each char builds on the previous one, so the elements must be applied in
                        // this order.
                        while (state.count < intValue) {
                            if (useBytes != 0) {
                                byte b = (byte) (int) (charBytes[state.position--] ^ 0x26d26c012d5bb94aL);
                                state.current = (char) (state.previous + ((byte) (b + shift) ^ mask));
                            } else {
                                short s1 = (short) (int) (keyShorts[state.position--] ^ 0x26d26c012d5bb94aL);
                                state.current = (char) (state.previous + ((short) (s1 + shift) ^ mask));
                            }
                            builder.append(state.current);
                            state.previous = state.current;
                            state.count++;
                        }
                    }
                    out[0] = builder.toString();
                    return;
                }
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(error);
            }

            // Builds a reflective method name from the key bytes.
            private static void decodeName(short base, int start, short size, Object[] out) {
                // Builds size*2+1 bytes. The first byte is 101 - base*2, and each later byte
                // subtracts keyBytes[index], with index starting at start*3+4.
                int last = size * 2;
                byte[] key = keyBytes;
                int value = 101 - base * 2;
                int index = start * 3 + 4;
                byte[] result = new byte[last + 1];
                int pos;
                if (key == null) {
                    pos = 0;
                    value += -last;
                    index++;
                } else {
                    pos = 0;
                }
                while (true) {
                    result[pos] = (byte) value;
                    if (pos == last) {
                        out[0] = new String(result, 0);
                        return;
                    }
                    pos++;
                    value += -key[index];
                    index++;
                }
            }

            // Sets keyBytes and the keyOffset value read by the name lookups. It is called from
            // the static initializer.
            public static void initKeyBytes() {
                keyBytes = new byte[]{};
                keyOffset = 247;
            }

            // Computes mask, key, start, shift and offset, then returns decodeString's result
            // interned.
            @Override
            @NonNull
            public String createQuery() {
                indexA = (indexB + 69) % 128;
                android.os.Process.getThreadPriority(0);
                ExpandableListView.getPackedPositionGroup(0L);
                TextUtils.indexOf("", "");
                ExpandableListView.getPackedPositionChild(0L);
                TextUtils.getOffsetBefore("", 0);
                byte mask = (byte) (View.MeasureSpec.getMode(0) + 69);
                int key = 100330869 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                int start = -65 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                short shift = (short) (-96 - (complexToFraction > 0.0F ? 1 : (complexToFraction == 0.0F ? 0 : -1)));
                int offset = 1528892561 + (ViewConfiguration.getTapTimeout() >> 16);
                Object[] out = new Object[1];
                decodeString(mask, key, start, shift, offset, out);
                String s1 = ((String) out[0]).intern();
                indexB = (indexA + 29) % 128;
                return s1;
            }
        };
    }

    /**
     * Sets keyBytes for the outer decodeBytes. The static initializer calls it before the counters
     * and char keys are assigned.
     */
    public static void initKeyBytes() {
        keyBytes = new byte[]{};
        keyOffset = 147;
    }

    // Decodes an obfuscated SQL query of the given length into out[0].
    private static void decodeQuery(String text, int length, Object[] out) {
        // Works through the text two chars at a time. Each pair goes through 16 rounds; in each
        // round the second char is replaced using the first, and then the first using the new
        // second, both through the helper cached under -1090182191. The first length chars of the
        // result are returned.
        try {
            // The text must have an even number of chars, because each pass reads chars[pos+1].
            char[] chars = (char[]) (text != null ? text.toCharArray() : text);
            CharCursor cursor = new CharCursor();
            char[] outChars = new char[chars.length];
            cursor.index = 0;
            char[] pair = new char[2];
            outer: while (true) {
                int pos = cursor.index;
                if (pos >= chars.length) {
                    break;
                }
                pair[0] = chars[pos];
                pos++;
                pair[1] = chars[pos];
                sequenceC = (sequenceD + 9) % 128;
                // sum starts at 58224 and drops by 40503 after each round, in int arithmetic with
                // no 16-bit wrapping: 58224, then 17721, then -22782.
                int sum = 58224;
                int round = 0;
                Throwable error;
                while (true) {
                    if (round < 16) {
                        sequenceC = (sequenceD + 63) % 128;
                        char right = pair[1];
                        char left = pair[0];
                        // Precedence groups this as (left + sum) ^ ((left << 4) + key), since +
                        // binds tighter than ^. left >>> 5 and charKeyD go to the helper as
                        // separate arguments.
                        int mixed = left + sum ^ (left << 4) + (char) (int) (charKeyC ^ 0x25578d406a66e79cL);
                        int shifted = left >>> 5;
                        char keyD = charKeyD;
                        Object[] args;
                        Map cache;
                        Object method;
                        try {
                            args = new Object[4];
                            args[3] = (int) keyD;
                            args[2] = shifted;
                            args[1] = mixed;
                            args[0] = (int) right;
                            cache = ReflectionCache.methodCache;
                            method = cache.get(-1090182191);
                        } catch (Throwable ex) {
                            error = ex;
                            break;
                        }
                        Class<Integer> intClass = int.class;
                        char charValue;
                        try {
                            if (method == null) {
                                int spec = TextUtils.indexOf("", "", 0) + 17;
                                char typeChar = (char) (62091 - android.os.Process.getGidForName(""));
                                long threadTime = SystemClock.currentThreadTimeMillis();
                                method = ((Class) ReflectionCache.resolveClass(spec, typeChar,
                                        101 - (threadTime < -1L ? -1 : (threadTime == -1L ? 0 : 1))))
                                        .getMethod("", intClass, intClass, intClass, intClass);
                                cache.put(-1090182191, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable ex) {
                            error = ex;
                            break;
                        }
                        pair[1] = charValue;
                        char left2 = pair[0];
                        // The second half-round mirrors the first, using the updated right char
                        // together with charKeyA and charKeyB.
                        int mixed2 = charValue + sum ^ (charValue << 4) + (char) (int) (charKeyA ^ 0x25578d406a66e79cL);
                        int shifted2 = charValue >>> 5;
                        char keyB = charKeyB;
                        char charValue1;
                        try {
                            Object[] args2 = new Object[4];
                            args2[3] = (int) keyB;
                            args2[2] = shifted2;
                            args2[1] = mixed2;
                            args2[0] = (int) left2;
                            // Both half-rounds share cache key -1090182191, so only the first call
                            // ever resolves the method.
                            Object method2 = cache.get(-1090182191);
                            if (method2 == null) {
                                long globalTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                int spec = 18 - (globalTimeout < 0L ? -1 : (globalTimeout == 0L ? 0 : 1));
                                char typeChar = (char) (KeyEvent.normalizeMetaState(0) + 62092);
                                float pointLength = PointF.length(0.0F, 0.0F);
                                method2 = ((Class) ReflectionCache.resolveClass(spec, typeChar,
                                        (pointLength > 0.0F ? 1 : (pointLength == 0.0F ? 0 : -1)) + 100))
                                        .getMethod("", intClass, intClass, intClass, intClass);
                                cache.put(-1090182191, method2);
                            }
                            charValue1 = (Character) ((Method) method2).invoke(null, args2);
                        } catch (Throwable ex) {
                            error = ex;
                            break;
                        }
                        pair[0] = charValue1;
                        sum -= 40503;
                        round++;
                        continue;
                    }
                    // Both chars of the finished pair are written back at the pair's position
                    // before the cursor moves on.
                    int index = cursor.index;
                    outChars[index] = pair[0];
                    outChars[index + 1] = pair[1];
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Map cache = ReflectionCache.methodCache;
                        // This method never changes cursor.index itself. The helper cached under
                        // -1759987462 must move it past the pair, or the same pair is decoded
                        // forever.
                        Object method = cache.get(-1759987462);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.resolveClass(20 - Color.alpha(0),
                                    (char) (KeyEvent.getMaxKeyCode() >> 16),
                                    1101 - KeyEvent.normalizeMetaState(0));
                            byte nameStart = (byte) 0;
                            byte nameSize = (byte) nameStart;
                            Object[] nameOut = new Object[1];
                            decodeBytes(nameStart, nameSize, (byte) nameSize, nameOut);
                            method = cls.getMethod((String) nameOut[0], Object.class, Object.class);
                            cache.put(-1759987462, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable ex) {
                        error = ex;
                        break;
                    }
                    sequenceD = (sequenceC + 77) % 128;
                    continue outer;
                }
                // Here the cause or the error is thrown as it is. The outer catch then turns it
                // into an unchecked throw through rethrow.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // length trims the result and must not exceed the text length.
            out[0] = new String(outChars, 0, length);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Builds a reflective method name from the key bytes.
    private static void decodeBytes(int base, byte start, byte size, Object[] out) {
        // Builds size*3+1 bytes. The first byte is 78 - base*3, and each later byte subtracts
        // keyBytes[index], with index starting at start*2+4.
        int value = 78 - base * 3;
        int total = size * 3 + 1;
        int index = start * 2 + 4;
        byte[] key = keyBytes;
        byte[] result = new byte[total];
        done: {
            int delta;
            int pos;
            if (key == null) {
                delta = total;
                pos = 0;
            } else {
                int current = 0;
                pos = current + 1;
                result[current] = (byte) value;
                // A total of one stops here with only the first byte written.
                if (pos == total) {
                    break done;
                }
                delta = key[index];
            }
            while (true) {
                value += -delta;
                index++;
                int current = pos;
                pos = current + 1;
                result[current] = (byte) value;
                if (pos == total) {
                    break;
                }
                delta = key[index];
            }
        }
        out[0] = new String(result, 0);
    }

    /**
     * Deletes through the shared delete statement with the id as its only parameter. It returns
     * the affected row count, which is zero when no row matched.
     */
    @Override
    public Object delete(final long id,
            Continuation<? super Integer> continuation) {
        Object result = CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            @NonNull
            public Integer run() throws Exception {
                final SupportSQLiteStatement statement = deleteStatement.acquire();
                statement.bindLong(1, id);
                Integer rows;
                try {
                    database.beginTransaction();
                    try {
                        rows = statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    // The statement is released in the outer finally, after the transaction has
                    // ended, on every path.
                    deleteStatement.release(statement);
                }
                return rows;
            }

            @Override
            @NonNull
            public Integer call() throws Exception {
                return run();
            }
        }, continuation);
        sequenceB = (sequenceA + 61) % 128;
        return result;
    }

    /**
     * Follows the same read flow as the other list queries, with one long parameter bound at
     * position 1. Column names come from this class's decodeString.
     */
    @Override
    public Object getEvents(final long key,
            Continuation<? super List<EventEntity>> continuation) {
        KeyEvent.getMaxKeyCode();
        int queryIndex = View.MeasureSpec.makeMeasureSpec(0, 0) + 46;
        Object[] decoded = new Object[1];
        decodeQuery(
                "",
                queryIndex,
                decoded);
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(((String) decoded[0]).intern(), 1);
        query.bindLong(1, key);
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        Object result = CoroutinesRoom.execute(this.database, false, signal, new Callable<List<EventEntity>>() {
            private static byte[] keyBytes = null;
            private static int keyOffset = 0;
            private static int phaseA;
            private static int phaseB;
            private static int indexA;
            private static int indexB;
            // charC and charA enter the mixing terms, and charD and charB go to the helper,
            // following the same pattern as the outer decodeQuery.
            private static char charA;
            private static char charB;
            private static char charC;
            private static char charD;

            static {
                initKeyBytes();
                phaseA = 0;
                phaseB = 1;
                indexA = 0;
                indexB = 1;
                charA = '\u2123';
                charB = '\u9b97';
                charC = '\ue278';
                charD = '\u8484';
            }

            // Decodes an obfuscated column name of the given length into out[0].
            private static void decodeString(String text, int length, Object[] out) {
                // Uses the same paired 16-round scheme as the outer decodeQuery, keyed by this
                // class's four chars instead of charKeyA to charKeyD.
                char[] chars = (char[]) (text != null ? text.toCharArray() : text);
                CharCursor cursor = new CharCursor();
                char[] outChars = new char[chars.length];
                cursor.index = 0;
                char[] pair = new char[2];
                outer:
                while (true) {
                    int pos = cursor.index;
                    if (pos >= chars.length) {
                        break;
                    }
                    pair[0] = chars[pos];
                    pos++;
                    pair[1] = chars[pos];
                    int sum = 58224;
                    int round = 0;
                    Throwable error;
                    while (true) {
                        if (round < 16) {
                            phaseB = (phaseA + 25) % 128;
                            char right = pair[1];
                            char left = pair[0];
                            int mixed = left + sum ^ (left << 4) + (char) (int) (charC ^ 0x25578d406a66e79cL);
                            int shifted = left >>> 5;
                            char keyD = charD;
                            Object[] args;
                            Map cache;
                            Object method;
                            try {
                                args = new Object[4];
                                args[3] = (int) keyD;
                                args[2] = shifted;
                                args[1] = mixed;
                                args[0] = (int) right;
                                cache = ReflectionCache.methodCache;
                                method = cache.get(-1090182191);
                            } catch (Throwable ex) {
                                error = ex;
                                break;
                            }
                            Class<Integer> intClass = int.class;
                            char charValue;
                            try {
                                if (method == null) {
                                    method = ((Class) ReflectionCache.resolveClass(TextUtils.getOffsetAfter("", 0) + 17,
                                            (char) (62091 - ImageFormat.getBitsPerPixel(0)), 100 - Color.blue(0)))
                                            .getMethod("", intClass, intClass, intClass, intClass);
                                    cache.put(-1090182191, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable ex) {
                                error = ex;
                                break;
                            }
                            pair[1] = charValue;
                            char left2 = pair[0];
                            int mixed2 = charValue + sum ^ (charValue << 4) + (char) (int) (charA ^ 0x25578d406a66e79cL);
                            int shifted2 = charValue >>> 5;
                            char keyB = charB;
                            char charValue1;
                            try {
                                Object[] args2 = new Object[4];
                                args2[3] = (int) keyB;
                                args2[2] = shifted2;
                                args2[1] = mixed2;
                                args2[0] = (int) left2;
                                Object method2 = cache.get(-1090182191);
                                if (method2 == null) {
                                    int spec = 16 - TextUtils.indexOf("", '0', 0);
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    method2 = ((Class) ReflectionCache.resolveClass(spec,
                                            (char) (62093
                                            - (scrollFriction > 0.0F ? 1 : (scrollFriction == 0.0F ? 0 : -1))),
                                            (convertQuartSecToDecDegrees > 0.0 ? 1
                                            : (convertQuartSecToDecDegrees == 0.0 ? 0 : -1)) + 100))
                                            .getMethod("", intClass, intClass, intClass, intClass);
                                    cache.put(-1090182191, method2);
                                }
                                charValue1 = (Character) ((Method) method2).invoke(null, args2);
                            } catch (Throwable ex) {
                                error = ex;
                                break;
                            }
                            pair[0] = charValue1;
                            sum -= 40503;
                            round++;
                            continue;
                        }
                        int index = cursor.index;
                        outChars[index] = pair[0];
                        outChars[index + 1] = pair[1];
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(-1759987462);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.resolveClass(20 - (ViewConfiguration.getTouchSlop() >> 8),
                                        (char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                                        ExpandableListView.getPackedPositionType(0L) + 1101);
                                byte nameSize = (byte) 0;
                                byte nameStart = (byte) nameSize;
                                Object[] nameOut = new Object[1];
                                decodeBytes(nameSize, nameStart, (byte) nameStart, nameOut);
                                method = cls.getMethod((String) nameOut[0], Object.class, Object.class);
                                cache.put(-1759987462, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue outer;
                        } catch (Throwable ex) {
                            error = ex;
                        }
                        break;
                    }
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw rethrow(cause);
                    }
                    throw rethrow(error);
                }
                // Only the first length chars are kept, so each column name's length argument
                // fixes how much of the decoded text is used.
                String decoded = new String(outChars, 0, length);
                phaseB = (phaseA + 19) % 128;
                out[0] = decoded;
            }

            // Builds a reflective method name from the key bytes.
            private static void decodeBytes(byte size, byte start, short base, Object[] out) {
                // Builds 1 - size*2 bytes, so size must be zero or negative. The first byte is 78
                // - base*4, and each later byte adds keyBytes[index], starting from 4 - start*2.
                byte[] key = keyBytes;
                int value = 78 - base * 4;
                int scaled = size * 2;
                int index = 4 - start * 2;
                byte[] result = new byte[1 - scaled];
                int last = 0 - scaled;
                int pos = -1;
                if (key == null) {
                    int nextIndex = index;
                    nextIndex++;
                    value = index + last;
                    index = nextIndex;
                }
                while (true) {
                    pos++;
                    result[pos] = (byte) value;
                    if (pos == last) {
                        out[0] = new String(result, 0);
                        return;
                    }
                    byte delta = key[index];
                    index++;
                    value += delta;
                }
            }

            // Sets the key bytes read by this class's decodeBytes. It is called from the static
            // initializer.
            public static void initKeyBytes() {
                keyBytes = new byte[]{};
                keyOffset = 30;
            }

            // Resolves seven column indexes from decoded names, then maps every row into an
            // EventEntity in the shared field order. The cursor and query are finished in finally.
            @NonNull
            public List<EventEntity> readEntities() throws Exception {
                Cursor cursor = DBUtil.query(EventDao_Impl.this.database, query, false, null);

                List<EventEntity> list;
                try {
                    int idLength = 2 - TextUtils.getOffsetAfter("", 0);
                    Object[] out1 = new Object[1];
                    decodeString("", idLength, out1);
                    int idIndex = CursorUtil.getColumnIndex(cursor, ((String) out1[0]).intern());
                    int typeLength = TextUtils.lastIndexOf("", '0', 0, 0) + 5;
                    Object[] out2 = new Object[1];
                    decodeString("", typeLength, out2);
                    int dataIndex = CursorUtil.getColumnIndex(cursor, ((String) out2[0]).intern());
                    int statusLength = TextUtils.getTrimmedLength("") + 6;
                    Object[] out3 = new Object[1];
                    decodeString("", statusLength, out3);
                    int statusIndex = CursorUtil.getColumnIndex(cursor, ((String) out3[0]).intern());
                    int createdLength = MotionEvent.axisFromString("") + 13;
                    Object[] out4 = new Object[1];
                    decodeString("", createdLength, out4);
                    int createdIndex = CursorUtil.getColumnIndex(cursor, ((String) out4[0]).intern());
                    int sizeLength = 3 - TextUtils.lastIndexOf("", '0', 0);
                    Object[] out5 = new Object[1];
                    decodeString("", sizeLength, out5);
                    int sizeIndex = CursorUtil.getColumnIndex(cursor, ((String) out5[0]).intern());
                    float maxVolume = AudioTrack.getMaxVolume();
                    int clientLength = 17 - (maxVolume > 0.0F ? 1 : (maxVolume == 0.0F ? 0 : -1));
                    Object[] out6 = new Object[1];
                    decodeString("",
                            clientLength, out6);
                    int clientIndex = CursorUtil.getColumnIndex(cursor, ((String) out6[0]).intern());
                    float pointLength = PointF.length(0.0F, 0.0F);
                    int userPropLength = (pointLength > 0.0F ? 1 : (pointLength == 0.0F ? 0 : -1)) + 23;
                    Object[] out7 = new Object[1];
                    decodeString("",
                            userPropLength, out7);
                    int userPropIndex = CursorUtil.getColumnIndex(cursor, ((String) out7[0]).intern());
                    // A cursor with no rows gives an empty, non-null list.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String type = cursor.getString(dataIndex);
                        String status = cursor.getString(statusIndex);
                        long createAt = cursor.getLong(createdIndex);
                        int size = cursor.getInt(sizeIndex);
                        long clientId = cursor.getLong(clientIndex);
                        long userPropertyId = cursor.getLong(userPropIndex);
                        EventEntity item = new EventEntity(id, type, status, createAt, size, clientId, userPropertyId);
                        list.add(item);
                        indexA = (indexB + 83) % 128;
                    }
                } finally {
                    // Runs even when a decode or read throws, so the cursor is always closed and
                    // query.j() is always called.
                    cursor.close();
                    query.j();
                }
                return list;
            }

            @Override
            @NonNull
            public List<EventEntity> call() throws Exception {
                indexB = (indexA + 3) % 128;
                List<EventEntity> list = this.readEntities();
                int next = indexA + 45;
                indexB = next % 128;
                if (next % 2 == 0) {
                    throw null;
                }
                return list;
            }
        }, continuation);

        sequenceA = (sequenceB + 121) % 128;
        return result;
    }

    /**
     * Throws x unchanged but typed as the inferred T, which erases to Throwable, so checked
     * exceptions can leave methods that do not declare them. It never returns normally. The
     * RuntimeException return type lets callers write throw rethrow(x) so the compiler treats the
     * path as ended.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }
}
