/*
 * Acts as the Room database that hands out the EventDao, UserPropertyDao and ClientDao, builds the
 * open helper whose delegate creates, drops and checks three tables, builds the invalidation
 * tracker, and clears all tables inside one transaction. No SQL text, table name or column name
 * appears literally: decodePairs, decodeString and the delegate's decodeChars produce each one at
 * run time. These decoders reach helper methods by reflection and keep them in
 * ReflectionCache.methodCache under integer keys. When a database opens, the delegate's onOpen
 * stores it through setDatabase, sets up the invalidation tracker, then runs the registered
 * callbacks. The static counters are shared by every method and kept in 0..127.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.database;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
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
import androidx.room.InvalidationTracker;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.decoder.state.IndexCursor;
import com.decoder.state.PairCursor;
import com.decoder.state.StringDecodeState;
import com.pelvinex.mobileEnablement.mepAnalytics.database.dao.ClientDao;
import com.pelvinex.mobileEnablement.mepAnalytics.database.dao.ClientDao_Impl;
import com.pelvinex.mobileEnablement.mepAnalytics.database.dao.EventDao;
import com.pelvinex.mobileEnablement.mepAnalytics.database.dao.EventDao_Impl;
import com.pelvinex.mobileEnablement.mepAnalytics.database.dao.UserPropertyDao;
import com.pelvinex.mobileEnablement.mepAnalytics.database.dao.UserPropertyDao_Impl;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.BaseRoomDatabase;
import unnamed.DatabaseUtil;
import unnamed.ReflectionCache;
import unnamed.RoomConfig;
import unnamed.SchemaMigration;
import unnamed.SchemaOpenHelper;

public final class MepAnalyticsDatabase_Impl extends MepAnalyticsDatabase {
    /**
     * Key bytes that decodeMethodName reads to build reflective method names; initKeys assigns
     * them during static initialisation, before any decoder can run.
     */
    private static byte[] keyBytes = null;
    private static int keyOffset = 0;
    /**
     * Table of encoded shorts that decodeString reads instead of encodedBytes whenever the byte
     * table is null.
     */
    private static short[] encodedShorts;
    /**
     * decodeCounter and decodeStep are advanced by the decoders, and stateCounter and stateStep by
     * the instance and helper methods; every update takes the value modulo 128, so each stays in
     * 0..127.
     */
    private static int decodeCounter;
    private static int decodeStep;
    private static int stateCounter;
    private static int stateStep;
    /**
     * Round keys for decodePairs: roundKeyA and roundKeyB feed the update of the second half of
     * each pair, and roundKeyC and roundKeyD feed the update of the first half.
     */
    private static char roundKeyC;
    private static char roundKeyD;
    private static char roundKeyA;
    private static char roundKeyB;
    /**
     * indexOffset, lengthSeed and charSeed are passed to decodeString's reflective helpers or
     * XORed with a fixed long before use, so they shift where and how string data is read from the
     * tables.
     */
    private static int indexOffset;
    private static int lengthSeed;
    private static int charSeed;
    private static byte[] encodedBytes;
    /**
     * Each DAO field starts null and is filled once by its getter. Being volatile lets the
     * unlocked first read in the getter see a fully built instance that another thread published.
     */
    private volatile EventDao eventDaoInstance;
    private volatile UserPropertyDao userPropertyDaoInstance;
    private volatile ClientDao clientDaoInstance;

    static {
        // initKeys must run before anything else here, because decodeMethodName reads keyBytes on
        // the first reflective lookup.
        initKeys();
        decodeCounter = 0;
        decodeStep = 1;
        stateCounter = 0;
        stateStep = 1;
        roundKeyC = '\u17f2';
        roundKeyD = '\u1822';
        roundKeyA = '\u7189';
        roundKeyB = '\ub0d8';
        indexOffset = 1414891248;
        lengthSeed = 760985918;
        charSeed = 924152671;
        encodedBytes = new byte[]{};
    }

    /**
     * Gives the delegate in createOpenHelper access to this instance's mCallbacks list for
     * onCreate; it may return null, and the caller checks for that before iterating.
     */
    public static List callbacksForCreate(MepAnalyticsDatabase_Impl impl) {
        int step = stateStep + 55;
        stateCounter = step % 128;
        int parity = step % 2;
        List mCallbacks = impl.mCallbacks;
        if (parity != 0) {
            throw null;
        }
        return mCallbacks;
    }

    /**
     * Ignores salt, mask and time and hands the argument array straight to initTracker.
     */
    public static Object dispatchInitTracker(Object[] args, int salt, int mask, int time) {
        return initTracker(args);
    }

    /**
     * Expects args[0] to be this database and args[1] the opened SupportSQLiteDatabase; any other
     * types fail in the casts with ClassCastException before the tracker is touched.
     */
    private static Object initTracker(Object[] args) {
        BaseRoomDatabase roomDatabase = (MepAnalyticsDatabase_Impl) args[0];
        SupportSQLiteDatabase database = (SupportSQLiteDatabase) args[1];
        stateCounter = (stateStep + 99) % 128;
        // Lets the base class bind the invalidation tracker to the now-open database.
        roomDatabase.internalInitInvalidationTracker(database);
        int step = stateCounter + 123;
        stateStep = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return null;
    }

    /**
     * Packs the instance and the database into the array shape that initTracker unpacks; the
     * current time is cut to an int and goes only into the ignored time parameter.
     */
    public static void initInvalidationTracker(MepAnalyticsDatabase_Impl impl, SupportSQLiteDatabase database) {
        dispatchInitTracker(new Object[]{impl, database}, -754684379, 754684379, (int) System.currentTimeMillis());
    }

    /**
     * Stores the opened database on the instance so the base class's later calls use it, and
     * returns the same reference.
     */
    public static SupportSQLiteDatabase setDatabase(MepAnalyticsDatabase_Impl impl, SupportSQLiteDatabase mDatabase) {
        int step = stateStep + 119;
        stateCounter = step % 128;
        int parity = step % 2;
        impl.mDatabase = mDatabase;
        if (parity != 0) {
            throw null;
        }
        return mDatabase;
    }

    /**
     * Returns mCallbacks for onOpen; both counter updates derive from the value of stateCounter
     * read on entry, so the second simply overwrites the first.
     */
    public static List callbacksForOpen(MepAnalyticsDatabase_Impl impl) {
        int counter = stateCounter;
        stateStep = (counter + 35) % 128;
        List mCallbacks = impl.mCallbacks;
        stateStep = (counter + 29) % 128;
        return mCallbacks;
    }

    /**
     * Returns mCallbacks for dropAllTables so it can report a destructive migration to each
     * registered callback.
     */
    public static List callbacksForDrop(MepAnalyticsDatabase_Impl impl) {
        int step = stateStep + 27;
        int next = step % 128;
        stateCounter = next;
        int parity = step % 2;
        List mCallbacks = impl.mCallbacks;
        if (parity != 0) {
            int unused = 79 / 0;
        }
        next += 95;
        stateStep = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return mCallbacks;
    }

    /**
     * Double-checked locking: the unlocked read covers the common case, and the check repeated
     * under the lock stops two threads that both saw null from building two ClientDao_Impl
     * instances.
     */
    @Override
    public ClientDao clientDao() {
        if (clientDaoInstance != null) {
            return clientDaoInstance;
        }
        ClientDao dao;
        synchronized (this) {
            if (clientDaoInstance == null) {
                clientDaoInstance = new ClientDao_Impl(this);
            }
            dao = clientDaoInstance;
        }
        return dao;
    }

    /**
     * Called from the static initialiser; keyOffset is assigned here but none of the methods shown
     * read it.
     */
    public static void initKeys() {
        keyBytes = new byte[]{};
        keyOffset = 98;
    }

    // Decodes character pairs through sixteen reflective mixing rounds.
    private static void decodePairs(String encoded, int length, Object[] out) {
        try {
            // A null input is passed on unchanged rather than converted, so it reaches
            // source.length below.
            char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            PairCursor cursor = new PairCursor();
            char[] decoded = new char[source.length];
            cursor.position = 0;
            char[] pair = new char[2];
            pairs: while (true) {
                // Because the loop condition rereads cursor.position, the loop can only make
                // progress if the reflective advance call at the end of each pair moves the cursor
                // forward.
                int position = cursor.position;
                if (position >= source.length) {
                    break;
                }
                // Only the shared counter is updated here; it does not affect the decoded value.
                decodeCounter = (decodeStep + 91) % 128;
                // Reads two consecutive chars, so the loop consumes the source in steps of two
                // from the cursor position.
                pair[0] = source[position];
                position++;
                pair[1] = source[position];
                // The running sum restarts at 58224 for every pair and drops by 40503 after each
                // round, so it is 17721 when the second round begins.
                int sum = 58224;
                int round = 0;
                Throwable failure;
                while (true) {
                    if (round < 16) {
                        char second = pair[1];
                        char first = pair[0];
                        // Java binds + tighter than ^, so this is (first + sum) XOR ((first << 4)
                        // + k). Here k is roundKeyA XORed with the long constant and cut to 16
                        // bits by the char cast.
                        int mixed = first + sum ^ (first << 4) + (char) (int) (roundKeyA ^ 0x25578d406a66e79cL);
                        // An unsigned right shift, so the high bit of the char never spreads into
                        // the shifted value.
                        int shifted = first >>> 5;
                        char keyB = MepAnalyticsDatabase_Impl.roundKeyB;
                        Object[] arguments;
                        Map cache;
                        Object method;
                        try {
                            arguments = new Object[4];
                            arguments[3] = (int) keyB;
                            arguments[2] = shifted;
                            arguments[1] = mixed;
                            arguments[0] = (int) second;
                            // The helper is looked up under a fixed integer key; only the first
                            // miss pays for loading the class and resolving the method, and later
                            // rounds and calls reuse the cached Method.
                            cache = ReflectionCache.methodCache;
                            method = cache.get(-1090182191);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                        Class<Integer> intType = int.class;
                        char mixedSecond;
                        try {
                            if (method == null) {
                                // The class length, key char and third argument passed to
                                // ReflectionCache.loadClass are each a fixed number combined with
                                // a platform call; changing either part changes which class is
                                // loaded.
                                int classLength = 17 - TextUtils.indexOf("", "", 0);
                                long uptimeMillis = SystemClock.uptimeMillis();
                                method = ((Class) ReflectionCache.loadClass(classLength,
                                        (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 62091),
                                        100 - Color.blue(0))).getMethod("", intType, intType, intType, intType);
                                cache.put(-1090182191, method);
                            }
                            // The helper is invoked with a null receiver, so it must be static.
                            // Its boxed Character result becomes the new second half.
                            mixedSecond = (Character) ((Method) method).invoke(null, arguments);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                        // pair[1] is replaced before the first half is updated, so the update
                        // below mixes in the new second value; swapping the two steps would give a
                        // different result.
                        pair[1] = mixedSecond;
                        char firstAgain = pair[0];
                        // Mirrors the first update with the halves swapped, using roundKeyC inside
                        // the shifted term and roundKeyD as the fourth helper argument.
                        int mixedAgain = mixedSecond + sum ^ (mixedSecond << 4) + (char) (int) (roundKeyC ^ 0x25578d406a66e79cL);
                        int shiftedAgain = mixedSecond >>> 5;
                        char keyD = MepAnalyticsDatabase_Impl.roundKeyD;
                        char mixedFirst;
                        try {
                            Object[] secondArguments = new Object[4];
                            secondArguments[3] = (int) keyD;
                            secondArguments[2] = shiftedAgain;
                            secondArguments[1] = mixedAgain;
                            secondArguments[0] = (int) firstAgain;
                            // Shares cache key -1090182191 with the lookup above, so after the
                            // first half's call this read normally finds the Method already
                            // stored.
                            Object secondMethod = cache.get(-1090182191);
                            if (secondMethod == null) {
                                secondMethod = ((Class) ReflectionCache.loadClass(KeyEvent.keyCodeFromString("") + 17, (char) (Color.red(0) + 62092),
                                        (ViewConfiguration.getTouchSlop() >> 8) + 100)).getMethod("", intType, intType, intType, intType);
                                cache.put(-1090182191, secondMethod);
                            }
                            mixedFirst = (Character) ((Method) secondMethod).invoke(null, secondArguments);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                        // Both halves have now changed for this round; the sum moves down before
                        // the next of the 16 rounds.
                        pair[0] = mixedFirst;
                        sum -= 40503;
                        round++;
                        continue;
                    }
                    // The pair is stored at the cursor's position before the cursor advances, so
                    // the write and the next read both depend on the same cursor value.
                    int target = cursor.position;
                    decoded[target] = pair[0];
                    decoded[target + 1] = pair[1];
                    try {
                        // The same cursor is passed as both arguments of the reflective advance
                        // helper.
                        Object[] advanceArguments = new Object[2];
                        advanceArguments[1] = cursor;
                        advanceArguments[0] = cursor;
                        Map cache = ReflectionCache.methodCache;
                        Object advance = cache.get(-1759987462);
                        if (advance == null) {
                            int classLength = 20 - Drawable.resolveOpacity(0, 0);
                            float complexToFloat = TypedValue.complexToFloat(0);
                            Class loaded = (Class) ReflectionCache.loadClass(classLength,
                                    (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                    TextUtils.indexOf("", "") + 1101);
                            byte zero = (byte) 0;
                            byte start = (byte) zero;
                            Object[] nameOut = new Object[1];
                            // Passing count 0 makes decodeMethodName build a single-byte name; the
                            // name picks the advance method on the loaded class.
                            decodeMethodName(zero, start, (byte) (start - 1), nameOut);
                            advance = loaded.getMethod((String) nameOut[0], Object.class, Object.class);
                            cache.put(-1759987462, advance);
                        }
                        ((Method) advance).invoke(null, advanceArguments);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    // After this counter update the labelled continue starts the next pair at the
                    // moved cursor.
                    decodeStep = (decodeCounter + 81) % 128;
                    continue pairs;
                }
                // Method.invoke wraps the helper's own exception in InvocationTargetException, so
                // the cause is rethrown when present; reflective failures without a cause, such as
                // NoSuchMethodException, propagate as they are.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // Keeps the first length chars, so length must not exceed the decoded array; a larger
            // value makes this constructor throw StringIndexOutOfBoundsException.
            String result = new String(decoded, 0, length);
            int step = decodeCounter + 101;
            decodeStep = step % 128;
            if (step % 2 == 0) {
                int unused = 12 / 0;
                out[0] = result;
                return;
            }
            out[0] = result;
        } catch (Throwable undeclared) {
            // rethrow lets checked exceptions from the reflective steps leave a method that
            // declares none.
            throw rethrow(undeclared);
        }
    }

    // Decodes a string from the encoded byte or short tables.
    private static void decodeString(byte xorKey, int appendKey, int encodedLength, short shift, int startIndex, Object[] out) {
        try {
            StringDecodeState state = new StringDecodeState();
            StringBuilder builder = new StringBuilder();
            // The seed is read once, so the reflective length call below uses the lengthSeed value
            // from entry.
            int seed = lengthSeed;
            Throwable failure;
            decode: {
                Object[] arguments;
                Map cache;
                Object method;
                try {
                    arguments = new Object[2];
                    arguments[1] = seed;
                    arguments[0] = encodedLength;
                    cache = ReflectionCache.methodCache;
                    // Cache key 454612710 is shared with the index lookup further down, so
                    // whichever step runs first fills the cache for both.
                    method = cache.get(454612710);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                Class<Integer> intType = int.class;
                int length;
                try {
                    if (method == null) {
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        Class loaded = (Class) ReflectionCache.loadClass((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)
                                + 19, (char) ExpandableListView.getPackedPositionType(0L),
                                759 - (byte) KeyEvent.getModifierMetaStateMask());
                        byte zero = (byte) 0;
                        Object[] nameOut = new Object[1];
                        decodeMethodName(zero, (byte) (zero | 0x13), (byte) -1, nameOut);
                        method = loaded.getMethod((String) nameOut[0], intType, intType);
                        cache.put(454612710, method);
                    }
                    // The helper combines encodedLength with the seed; a non-negative result is
                    // used directly as the string length.
                    length = (Integer) ((Method) method).invoke(null, arguments);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                int usesTables;
                // A result of -1 is the only one that switches to reading the length from the
                // tables.
                if (length == -1) {
                    usesTables = 1;
                } else {
                    usesTables = 0;
                }
                if (usesTables != 0) {
                    decodeCounter = (decodeStep + 19) % 128;
                    byte[] bytes = MepAnalyticsDatabase_Impl.encodedBytes;
                    // Builds a converted copy of encodedBytes, one reflective single-int call per
                    // element; the copy only matters through the non-null test that follows.
                    if (bytes != null) {
                        int count = bytes.length;
                        byte[] converted = new byte[count];
                        for (int index = 0; index < count; index++) {
                            byte value = bytes[index];
                            byte byteValue;
                            try {
                                Object[] byteArguments = {(int) value};
                                Map byteCache = ReflectionCache.methodCache;
                                Object byteMethod = byteCache.get(1044920148);
                                if (byteMethod == null) {
                                    int classLength = View.MeasureSpec.getSize(0) + 20;
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    Class loaded = (Class) ReflectionCache.loadClass(classLength,
                                            (char) (1
                                            - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                                            1101 - Color.green(0));
                                    byte zero = (byte) 0;
                                    Object[] nameOut = new Object[1];
                                    decodeMethodName(zero, (byte) (zero | 0x17), (byte) -1, nameOut);
                                    byteMethod = loaded.getMethod((String) nameOut[0], intType);
                                    byteCache.put(1044920148, byteMethod);
                                }
                                byteValue = (Byte) ((Method) byteMethod).invoke(null, byteArguments);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            converted[index] = byteValue;
                        }
                        bytes = converted;
                    }
                    // The stored length is read from the byte table when one exists, otherwise
                    // from encodedShorts.
                    if (bytes != null) {
                        byte[] tableBytes = MepAnalyticsDatabase_Impl.encodedBytes;
                        int offset = MepAnalyticsDatabase_Impl.indexOffset;
                        int resolvedIndex;
                        try {
                            Object[] indexArguments = new Object[2];
                            indexArguments[1] = offset;
                            indexArguments[0] = startIndex;
                            Map indexCache = ReflectionCache.methodCache;
                            Object indexMethod = indexCache.get(454612710);
                            if (indexMethod == null) {
                                Class loaded = (Class) ReflectionCache.loadClass(20 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                        (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                        KeyEvent.keyCodeFromString("") + 760);
                                byte zero = (byte) 0;
                                Object[] nameOut = new Object[1];
                                decodeMethodName(zero, (byte) (zero | 0x13), (byte) -1, nameOut);
                                indexMethod = loaded.getMethod((String) nameOut[0], intType, intType);
                                indexCache.put(454612710, indexMethod);
                            }
                            // A reflective helper turns startIndex and indexOffset into the table
                            // position that holds the stored length.
                            resolvedIndex = (Integer) ((Method) indexMethod).invoke(null, indexArguments);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        // The length is the table byte XORed with the low bits of the constant,
                        // plus lengthSeed with the same mask; the outer byte cast keeps results in
                        // -128..127.
                        length = (byte) ((byte) (int) (tableBytes[resolvedIndex] ^ 0x26d26c012d5bb94aL)
                                + (int) (lengthSeed ^ 0x26d26c012d5bb94aL));
                    } else {
                        // Same rule for the short table, except that the position is startIndex
                        // plus the masked indexOffset and the result is cut to a short.
                        length = (short) ((short) (int) (encodedShorts[startIndex
                                + (int) (MepAnalyticsDatabase_Impl.indexOffset ^ 0x26d26c012d5bb94aL)] ^ 0x26d26c012d5bb94aL)
                                + (int) (lengthSeed ^ 0x26d26c012d5bb94aL));
                    }
                }
                // A length of zero or less skips all decoding, so the method returns an empty
                // string.
                if (length > 0) {
                    // Points state.index at the last element of the run, because the loop below
                    // reads the run backwards with state.index--; the table path starts one
                    // element further on.
                    int base = startIndex + length - 2 + (int) (MepAnalyticsDatabase_Impl.indexOffset ^ 0x26d26c012d5bb94aL);
                    int adjustment;
                    if (usesTables != 0) {
                        adjustment = 1;
                    } else {
                        decodeCounter = (decodeStep + 37) % 128;
                        adjustment = 0;
                    }
                    state.index = base + adjustment;
                    int currentCharSeed = MepAnalyticsDatabase_Impl.charSeed;
                    Object appended;
                    try {
                        // The append helper receives the state, appendKey, charSeed and the
                        // builder, and returns the builder holding the first char.
                        Object[] appendArguments = new Object[4];
                        appendArguments[3] = builder;
                        appendArguments[2] = currentCharSeed;
                        appendArguments[1] = appendKey;
                        appendArguments[0] = state;
                        Map appendCache = ReflectionCache.methodCache;
                        Object appendMethod = appendCache.get(-1452873307);
                        if (appendMethod == null) {
                            Class loaded = (Class) ReflectionCache.loadClass(18 - (ViewConfiguration.getTapTimeout() >> 16),
                                    (char) (46672 - KeyEvent.keyCodeFromString("")),
                                    241 - TextUtils.indexOf("", "", 0, 0));
                            byte zero = (byte) 0;
                            Object[] nameOut = new Object[1];
                            decodeMethodName(zero, (byte) (zero | 0x15), (byte) -1, nameOut);
                            appendMethod = loaded.getMethod((String) nameOut[0], Object.class, intType, intType, Object.class);
                            appendCache.put(-1452873307, appendMethod);
                        }
                        appended = ((Method) appendMethod).invoke(null, appendArguments);
                    } catch (Throwable e) {
                        failure = e;
                        break decode;
                    }
                    ((StringBuilder) appended).append(state.current);
                    state.previous = state.current;
                    byte[] appendBytes = MepAnalyticsDatabase_Impl.encodedBytes;
                    // The XOR-converted copy built here decides only fromBytes; the loop below
                    // reads encodedBytes directly and applies the same XOR itself.
                    if (appendBytes != null) {
                        int step = decodeStep + 115;
                        decodeCounter = step % 128;
                        int count;
                        byte[] converted;
                        int index;
                        if (step % 2 != 0) {
                            count = appendBytes.length;
                            converted = new byte[count];
                            index = 1;
                        } else {
                            count = appendBytes.length;
                            converted = new byte[count];
                            index = 0;
                        }
                        for (; index < count; index++) {
                            converted[index] = (byte) (int) (appendBytes[index] ^ 0x26d26c012d5bb94aL);
                        }
                        appendBytes = converted;
                    }
                    int fromBytes = appendBytes != null ? 1 : 0;
                    // The count starts at 1 because the first char is already in the builder, so
                    // the loop adds length - 1 more chars.
                    state.count = 1;
                    while (state.count < length) {
                        if (fromBytes != 0) {
                            byte value = (byte) (int) (MepAnalyticsDatabase_Impl.encodedBytes[state.index--] ^ 0x26d26c012d5bb94aL);
                            // Each char equals the previous one plus ((value + shift) XOR xorKey),
                            // cut to 16 bits. For example, previous 97, value 3, shift 1 and
                            // xorKey 0 give 97 + 4 = 101.
                            state.current = (char) (state.previous + ((byte) (value + shift) ^ xorKey));
                        } else {
                            // The short path follows the same rule with a short sum, so
                            // differences beyond the byte range can be expressed.
                            short value = (short) (int) (encodedShorts[state.index--] ^ 0x26d26c012d5bb94aL);
                            state.current = (char) (state.previous + ((short) (value + shift) ^ xorKey));
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        state.count++;
                    }
                }
                // Returned through out[0] rather than as a return value; every caller reads the
                // result from there and interns it.
                out[0] = builder.toString();
                return;
            }
            // Unwraps InvocationTargetException as in decodePairs, so callers see the helper's own
            // exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Builds a reflective method name from the key bytes.
    private static void decodeMethodName(int count, byte start, int index, Object[] out) {
        byte[] keys = keyBytes;
        int size = count * 2 + 1;
        int position = index + 4;
        int value = start + 78;
        byte[] result = new byte[size];
        int written;
        // When the key table is absent, the starting value is also reduced by index + 4 before the
        // first byte is written.
        if (keys == null) {
            value += -position;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            position++;
            result[written] = (byte) value;
            if (++written == size) {
                // This old String constructor uses 0 as the high byte of every char, so each byte
                // becomes a char in 0..255 with no charset involved.
                out[0] = new String(result, 0);
                return;
            }
            value += -keys[position];
        }
    }

    /**
     * Deletes table contents in a transaction via three decoded statements, then, outside the
     * transaction, runs a decoded query and, when no transaction remains open, one more decoded
     * statement. The error path repeats the post-transaction steps before rethrowing.
     */
    @Override
    public void clearAllTables() {
        stateCounter = (stateStep + 31) % 128;
        // Clearing blocks on disk I/O, so the base check rejects calls from the main thread before
        // any work starts.
        super.assertNotMainThread();
        SupportSQLiteDatabase database = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Each decodeString argument combines a fixed number with a platform call; changing
            // either part changes which table entries produce the SQL text.
            byte firstXor = (byte) (ViewConfiguration.getFadingEdgeLength() >> 16);
            int firstAppendKey = -441371088 + ExpandableListView.getPackedPositionChild(0L);
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            int firstLength = -96 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            short firstShift = (short) (43 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
            float pointLength = PointF.length(0.0F, 0.0F);
            int firstStart = -2030976950 + (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
            Object[] firstOut = new Object[1];
            decodeString(firstXor, firstAppendKey, firstLength, firstShift, firstStart, firstOut);
            // The decoded SQL is interned before it runs; the three statements run in order inside
            // one transaction.
            database.execSQL(((String) firstOut[0]).intern());
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            byte secondXor = (byte) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1);
            int secondAppendKey = -441371089 + (ViewConfiguration.getScrollBarSize() >> 8);
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int secondLength = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) - 95;
            short secondShift = (short) (KeyEvent.keyCodeFromString("") - 80);
            int secondStart = -2030976932 - KeyEvent.getDeadChar(0, 0);
            Object[] secondOut = new Object[1];
            decodeString(secondXor, secondAppendKey, secondLength, secondShift, secondStart, secondOut);
            database.execSQL(((String) secondOut[0]).intern());
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            byte thirdXor = (byte) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
            int thirdAppendKey = -424593873 + Color.rgb(0, 0, 0);
            int thirdLength = Color.blue(0) - 90;
            short thirdShift = (short) ((ViewConfiguration.getLongPressTimeout() >> 16) - 33);
            int thirdStart = -2030976913 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
            Object[] thirdOut = new Object[1];
            decodeString(thirdXor, thirdAppendKey, thirdLength, thirdShift, thirdStart, thirdOut);
            database.execSQL(((String) thirdOut[0]).intern());
            // Marks the transaction successful only after all three statements have run; an
            // exception before this point leaves it unmarked.
            super.setTransactionSuccessful();
        } catch (Throwable e) {
            // Ending a transaction that was never marked successful rolls back every statement run
            // so far, then the same post-transaction steps run before the original exception is
            // rethrown.
            super.endTransaction();
            byte queryXor = (byte) TextUtils.indexOf("", "");
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            int queryAppendKey = -441371077 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
            int queryLength = -89 - View.combineMeasuredStates(0, 0);
            short queryShift = (short) ((byte) KeyEvent.getModifierMetaStateMask() + 18);
            int queryStart = TextUtils.lastIndexOf("", '0') - 2030976887;
            Object[] queryOut = new Object[1];
            decodeString(queryXor, queryAppendKey, queryLength, queryShift, queryStart, queryOut);
            // The query's cursor is closed at once, so only running the statement matters, not its
            // rows.
            database.query(((String) queryOut[0]).intern()).close();
            // The final statement runs only when no outer transaction is still open on this
            // connection.
            if (!database.inTransaction()) {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                byte cleanupXor = (byte) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                int cleanupAppendKey = -441371071 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                int cleanupLength = -110 - View.resolveSize(0, 0);
                long packedPositionForGroup1 = ExpandableListView.getPackedPositionForGroup(0);
                short cleanupShift = (short) ((packedPositionForGroup1 < 0L ? -1 : packedPositionForGroup1 == 0L ? 0 : 1) + 78);
                int cleanupStart = (ViewConfiguration.getMaximumFlingVelocity() >> 16) - 2030976862;
                Object[] cleanupOut = new Object[1];
                decodeString(cleanupXor, cleanupAppendKey, cleanupLength, cleanupShift, cleanupStart, cleanupOut);
                database.execSQL(((String) cleanupOut[0]).intern());
            }
            throw e;
        }
        // Commits the three statements; the query and the final statement below must come after
        // this call because the last step runs only outside a transaction.
        super.endTransaction();
        byte queryXor = (byte) TextUtils.getTrimmedLength("");
        int queryAppendKey = -441371077 - TextUtils.getCapsMode("", 0, 0);
        int queryLength = View.resolveSizeAndState(0, 0, 0) - 89;
        short queryShift = (short) ((ViewConfiguration.getTouchSlop() >> 8) + 17);
        int queryStart = TextUtils.lastIndexOf("", '0') - 2030976887;
        Object[] queryOut = new Object[1];
        decodeString(queryXor, queryAppendKey, queryLength, queryShift, queryStart, queryOut);
        database.query(((String) queryOut[0]).intern()).close();
        if (!database.inTransaction()) {
            // Touches only the shared counter; it does not change which SQL runs.
            stateCounter = (stateStep + 13) % 128;
            byte cleanupXor = (byte) (KeyEvent.getMaxKeyCode() >> 16);
            int cleanupAppendKey = View.combineMeasuredStates(0, 0) - 441371071;
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int cleanupLength = -109 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
            short cleanupShift = (short) (78 - (ViewConfiguration.getTapTimeout() >> 16));
            int cleanupStart = -2030976863 - android.os.Process.getGidForName("");
            Object[] cleanupOut = new Object[1];
            decodeString(cleanupXor, cleanupAppendKey, cleanupLength, cleanupShift, cleanupStart, cleanupOut);
            database.execSQL(((String) cleanupOut[0]).intern());
        }
    }

    /**
     * Builds the tracker with two empty maps and the three decoded table names; the tracker
     * watches those tables for changes.
     */
    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        HashMap firstMap = new HashMap<>(0);
        HashMap secondMap = new HashMap<>(0);
        // Read from InvalidationTracker but not passed to the constructor.
        Object trackerState = InvalidationTracker.q;
        byte tableXor = (byte) View.MeasureSpec.makeMeasureSpec(0, 0);
        int tableAppendKey = ExpandableListView.getPackedPositionChild(0L) - 441371087;
        int tableLength = -112 - (byte) KeyEvent.getModifierMetaStateMask();
        short tableShift = (short) (TextUtils.getOffsetAfter("", 0) + 21);
        int tableStart = TextUtils.lastIndexOf("", '0', 0) - 2030976953;
        String[] tableNames = new String[3];
        Object[] firstTableOut = new Object[1];
        // The first name comes from decodeString, the other two from decodePairs; all three are
        // interned before being stored in the array.
        decodeString(tableXor, tableAppendKey, tableLength, tableShift, tableStart, firstTableOut);
        tableNames[0] = ((String) firstTableOut[0]).intern();
        int secondTableLength = TextUtils.indexOf("", "") + 6;
        Object[] secondTableOut = new Object[1];
        decodePairs("", secondTableLength, secondTableOut);
        tableNames[1] = ((String) secondTableOut[0]).intern();
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int thirdTableLength = 11 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
        Object[] thirdTableOut = new Object[1];
        decodePairs("", thirdTableLength, thirdTableOut);
        tableNames[2] = ((String) thirdTableOut[0]).intern();
        // The argument order is this database, the two empty maps, then the three table names.
        InvalidationTracker tracker = new InvalidationTracker(this, firstMap, secondMap, tableNames);
        stateStep = (stateCounter + 31) % 128;
        return tracker;
    }

    /**
     * Creates the schema delegate, decodes two identity strings, wraps all of them in a
     * SchemaOpenHelper, and asks the configured factory for the SupportSQLiteOpenHelper that the
     * base class will open.
     */
    @Override
    @NonNull
    public SupportSQLiteOpenHelper createOpenHelper(@NonNull RoomConfig configuration) {
        MepAnalyticsDatabase_Impl owner = this;
        // The delegate is constructed with 2. Its static table encodedChars holds the text of
        // every SQL statement, table name, column name and error message the schema callbacks use.
        SchemaOpenHelper.Delegate delegate = new SchemaOpenHelper.Delegate(2) {
            // schemaKeyBytes feeds decodeSchemaName; the two counter pairs are updated modulo 128
            // by decodeChars and the callbacks.
            private static byte[] schemaKeyBytes = null;
            private static int schemaKeyOffset = 0;
            private static int schemaCounter;
            private static int schemaStep;
            private static int callbackCounter;
            private static int callbackStep;
            private static char[] encodedChars;
            private static long charKey;

            static {
                // Key bytes must be set before decodeChars first runs, because a cache miss in it
                // calls decodeSchemaName.
                initSchemaKeys();
                schemaCounter = 0;
                schemaStep = 1;
                callbackCounter = 0;
                callbackStep = 1;
                char[] chars = new char[1290];
                try {
                    // Views the string's bytes as big-endian chars and copies exactly 1290 into
                    // the table; fewer than 1290 chars would throw BufferUnderflowException and
                    // fail class initialisation.
                    ByteBuffer.wrap(""
                            .getBytes("")).asCharBuffer().get(chars, 0, 1290);
                } catch (UnsupportedEncodingException e) {
                    // rethrow turns the checked exception from getBytes into an unchecked throw
                    // from the static block.
                    throw rethrow(e);
                }
                encodedChars = chars;
                // Passed as the third argument of the reflective mix helper for every char.
                charKey = 2746069836483478165L;
            }

            // Decodes a run of characters from the encoded table at the given offset.
            private static void decodeChars(int count, int offset, char key, Object[] out) {
                try {
                    IndexCursor cursor = new IndexCursor();
                    // offset + count must not exceed 1290, the size of encodedChars; for instance
                    // an offset of 1190 with 100 chars ends exactly at the table's end.
                    long[] values = new long[count];
                    cursor.position = 0;
                    Throwable failure;
                    while (true) {
                        int position = cursor.position;
                        if (position >= count) {
                            // This branch is the second pass, reached only after every value in
                            // the first pass has been filled.
                            char[] chars = new char[count];
                            cursor.position = 0;
                            while (true) {
                                int index = cursor.position;
                                if (index >= count) {
                                    String result = new String(chars);
                                    int step = schemaStep + 85;
                                    schemaCounter = step % 128;
                                    if (step % 2 != 0) {
                                        throw null;
                                    }
                                    out[0] = result;
                                    return;
                                }
                                schemaCounter = (schemaStep + 13) % 128;
                                // The cast keeps the low 16 bits of the mixed long as the output
                                // char.
                                chars[index] = (char) (int) values[index];
                                try {
                                    Object[] advanceArguments = new Object[2];
                                    advanceArguments[1] = cursor;
                                    advanceArguments[0] = cursor;
                                    Map cache = ReflectionCache.methodCache;
                                    Object advance = cache.get(682908666);
                                    if (advance == null) {
                                        Class loaded = (Class) ReflectionCache.loadClass((ViewConfiguration.getTouchSlop() >> 8) + 18,
                                                (char) TextUtils.getTrimmedLength(""),
                                                484 - ExpandableListView.getPackedPositionType(0L));
                                        byte zero = (byte) 0;
                                        byte start = (byte) zero;
                                        Object[] nameOut = new Object[1];
                                        // The one-char method name built here picks the advance
                                        // helper; it is cached under 682908666, the same key the
                                        // first pass uses.
                                        decodeSchemaName(zero, start, (byte) start, nameOut);
                                        advance = loaded.getMethod((String) nameOut[0], Object.class, Object.class);
                                        cache.put(682908666, advance);
                                    }
                                    ((Method) advance).invoke(null, advanceArguments);
                                } catch (Throwable e) {
                                    failure = e;
                                    break;
                                }
                            }
                            break;
                        }
                        char encoded = encodedChars[offset + position];
                        Object[] arguments;
                        Map cache;
                        Object method;
                        try {
                            // The char is boxed as an int so that it matches the helper's single
                            // int parameter.
                            arguments = new Object[]{(int) encoded};
                            cache = ReflectionCache.methodCache;
                            method = cache.get(342937994);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                        Class<Integer> intType = int.class;
                        Long widened;
                        try {
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", "") + 16, (char) (KeyEvent.getMaxKeyCode() >> 16),
                                        151 - Drawable.resolveOpacity(0, 0))).getMethod("", intType);
                                cache.put(342937994, method);
                            }
                            widened = (Long) ((Method) method).invoke(null, arguments);
                            // Unboxing here throws NullPointerException at once if the widening
                            // helper returned null, rather than later inside the mix call.
                            widened.longValue();
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                        long index = cursor.position;
                        long mixKey = charKey;
                        long decodedValue;
                        try {
                            // The helper's arguments are the widened char, its position in this
                            // run, the shared charKey and the caller's key; the same char at
                            // another position or with another key decodes differently.
                            Object[] mixArguments = new Object[4];
                            mixArguments[3] = (int) key;
                            mixArguments[2] = mixKey;
                            mixArguments[1] = index;
                            mixArguments[0] = widened;
                            Object mixMethod = cache.get(331344343);
                            if (mixMethod == null) {
                                int classLength = 17 - (ViewConfiguration.getScrollBarSize() >> 8);
                                char classKey = (char) (35624 - KeyEvent.keyCodeFromString(""));
                                long uptimeMillis = SystemClock.uptimeMillis();
                                Class loaded = (Class) ReflectionCache.loadClass(classLength, classKey,
                                        118 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                                Class[] parameterTypes = new Class[4];
                                Class<Long> longType = long.class;
                                parameterTypes[0] = longType;
                                parameterTypes[1] = longType;
                                parameterTypes[2] = longType;
                                parameterTypes[3] = intType;
                                mixMethod = loaded.getMethod("", parameterTypes);
                                cache.put(331344343, mixMethod);
                            }
                            decodedValue = (Long) ((Method) mixMethod).invoke(null, mixArguments);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                        // The value is stored at the position read before the advance, so each
                        // index is written once per pass.
                        values[position] = decodedValue;
                        try {
                            Object[] advanceArguments = new Object[2];
                            advanceArguments[1] = cursor;
                            advanceArguments[0] = cursor;
                            Object advance = cache.get(682908666);
                            if (advance == null) {
                                int classLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 18;
                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                Class loaded = (Class) ReflectionCache.loadClass(classLength,
                                        (char) (convertQuartSecToDecDegrees > 0.0 ? 1
                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                        484 - (ViewConfiguration.getLongPressTimeout() >> 16));
                                byte zero = (byte) 0;
                                byte start = (byte) zero;
                                Object[] nameOut = new Object[1];
                                decodeSchemaName(zero, start, (byte) start, nameOut);
                                advance = loaded.getMethod((String) nameOut[0], Object.class, Object.class);
                                cache.put(682908666, advance);
                            }
                            ((Method) advance).invoke(null, advanceArguments);
                            // Loops to the next char only when the advance succeeded; any failure
                            // leaves the loop with the exception set.
                            continue;
                        } catch (Throwable e) {
                            failure = e;
                        }
                        break;
                    }
                    // Unwraps InvocationTargetException so that the helper's own exception reaches
                    // the caller.
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            // Builds a reflective method name from the schema key bytes.
            private static void decodeSchemaName(int count, short start, short index, Object[] out) {
                int position = 3 - count * 3;
                int doubled = start * 2;
                int value = 118 - index * 2;
                byte[] keys = schemaKeyBytes;
                byte[] result = new byte[1 - doubled];
                int last = 0 - doubled;
                int written;
                // When the key table is absent, -2 * start is added to the starting value; with
                // start 0 this changes nothing.
                if (keys == null) {
                    written = 0;
                    value = last + value;
                } else {
                    written = 0;
                }
                while (true) {
                    result[written] = (byte) value;
                    position++;
                    if (written == last) {
                        // Builds one char per byte with high byte 0, as in decodeMethodName.
                        out[0] = new String(result, 0);
                        return;
                    }
                    written++;
                    value += keys[position];
                }
            }

            public static void initSchemaKeys() {
                schemaKeyBytes = new byte[]{};
                schemaKeyOffset = 211;
            }

            // Runs five decoded statements in order. By their fixed terms the runs start near 0,
            // 269, 435, 607 and 695 and are 269, 165, 172, 88 and 106 chars long, so they sit
            // almost back to back in encodedChars.
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase database) {
                callbackCounter = (callbackStep + 9) % 128;
                int firstLength = 269 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                float minVolume = AudioTrack.getMinVolume();
                int firstOffset = minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1;
                char firstKey = (char) View.resolveSizeAndState(0, 0, 0);
                Object[] firstOut = new Object[1];
                decodeChars(firstLength, firstOffset, firstKey, firstOut);
                // The first statement must succeed before the next starts; a failing execSQL
                // throws and leaves the later statements unrun.
                database.execSQL(((String) firstOut[0]).intern());
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                int secondLength = 165 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                float complexToFloat = TypedValue.complexToFloat(0);
                int secondOffset = 269 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                char secondKey = (char) (TextUtils.indexOf("", '0') + 1);
                Object[] secondOut = new Object[1];
                decodeChars(secondLength, secondOffset, secondKey, secondOut);
                database.execSQL(((String) secondOut[0]).intern());
                float pointLength = PointF.length(0.0F, 0.0F);
                int thirdLength = 172 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                int thirdOffset = 435 - (ViewConfiguration.getTapTimeout() >> 16);
                char thirdKey = (char) TextUtils.getCapsMode("", 0, 0);
                Object[] thirdOut = new Object[1];
                decodeChars(thirdLength, thirdOffset, thirdKey, thirdOut);
                database.execSQL(((String) thirdOut[0]).intern());
                float maxVolume = AudioTrack.getMaxVolume();
                int fourthLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 87;
                int fourthOffset = 607 - View.getDefaultSize(0, 0);
                float minVolume1 = AudioTrack.getMinVolume();
                char fourthKey = (char) ((minVolume1 > 0.0F ? 1 : minVolume1 == 0.0F ? 0 : -1) + 34728);
                Object[] fourthOut = new Object[1];
                decodeChars(fourthLength, fourthOffset, fourthKey, fourthOut);
                database.execSQL(((String) fourthOut[0]).intern());
                int fifthLength = 106 - (android.os.Process.myPid() >> 22);
                int fifthOffset = 695 - Gravity.getAbsoluteGravity(0, 0);
                char fifthKey = (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 4191);
                Object[] fifthOut = new Object[1];
                decodeChars(fifthLength, fifthOffset, fifthKey, fifthOut);
                database.execSQL(((String) fifthOut[0]).intern());
                int step = callbackStep + 111;
                callbackCounter = step % 128;
                if (step % 2 != 0) {
                    throw null;
                }
            }

            // Runs three decoded statements taken from offsets near 800, 829 and 859, then reports
            // a destructive migration to every registered callback.
            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase database) {
                int firstLength = 28 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                int firstOffset = 800 - TextUtils.lastIndexOf("", '0', 0);
                char firstKey = (char) (TextUtils.indexOf("", '0') + 1);
                Object[] firstOut = new Object[1];
                decodeChars(firstLength, firstOffset, firstKey, firstOut);
                database.execSQL(((String) firstOut[0]).intern());
                int secondLength = 29 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                int secondOffset = Color.alpha(0) + 829;
                char secondKey = (char) (TextUtils.indexOf("", '0', 0) + 1);
                Object[] secondOut = new Object[1];
                decodeChars(secondLength, secondOffset, secondKey, secondOut);
                database.execSQL(((String) secondOut[0]).intern());
                int thirdLength = 35 - (ViewConfiguration.getEdgeSlop() >> 16);
                int thirdOffset = (byte) KeyEvent.getModifierMetaStateMask() + 859;
                char thirdKey = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
                Object[] thirdOut = new Object[1];
                decodeChars(thirdLength, thirdOffset, thirdKey, thirdOut);
                database.execSQL(((String) thirdOut[0]).intern());
                // Fetches the list through the outer class's static accessor; if it is null no
                // callback is told.
                List callbacks = MepAnalyticsDatabase_Impl.callbacksForDrop(owner);
                if (callbacks != null) {
                    callbackStep = (callbackCounter + 59) % 128;
                    Iterator iterator = callbacks.iterator();
                    callbackCounter = (callbackStep + 113) % 128;
                    while (iterator.hasNext()) {
                        callbackCounter = (callbackStep + 9) % 128;
                        ((BaseRoomDatabase.Callback) iterator.next()).onDestructiveMigration(database);
                    }
                    return;
                }
            }

            // Informs every registered callback that the database has just been created, in list
            // order.
            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase database) {
                int step = callbackCounter + 107;
                callbackStep = step % 128;
                if (step % 2 == 0) {
                    MepAnalyticsDatabase_Impl.callbacksForCreate(owner);
                    throw null;
                }
                List callbacks = MepAnalyticsDatabase_Impl.callbacksForCreate(owner);
                if (callbacks != null) {
                    callbackCounter = (callbackStep + 79) % 128;
                    Iterator iterator = callbacks.iterator();
                    while (iterator.hasNext()) {
                        int loopStep = callbackCounter + 5;
                        callbackStep = loopStep % 128;
                        if (loopStep % 2 == 0) {
                            ((BaseRoomDatabase.Callback) iterator.next()).onCreate(database);
                            int unused = 59 / 0;
                            continue;
                        }
                        ((BaseRoomDatabase.Callback) iterator.next()).onCreate(database);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase database) {
                int step = callbackCounter + 65;
                callbackStep = step % 128;
                List callbacks;
                if (step % 2 == 0) {
                    MepAnalyticsDatabase_Impl.setDatabase(owner, database);
                    MepAnalyticsDatabase_Impl.initInvalidationTracker(owner, database);
                    callbacks = MepAnalyticsDatabase_Impl.callbacksForOpen(owner);
                    int unused = 34 / 0;
                    if (callbacks == null) {
                        return;
                    }
                } else {
                    MepAnalyticsDatabase_Impl.setDatabase(owner, database);
                    MepAnalyticsDatabase_Impl.initInvalidationTracker(owner, database);
                    callbacks = MepAnalyticsDatabase_Impl.callbacksForOpen(owner);
                    if (callbacks == null) {
                        return;
                    }
                }
                // Callbacks run in list order; an exception from one stops the rest from being
                // called.
                callbackStep = (callbackCounter + 87) % 128;
                Iterator iterator = callbacks.iterator();
                while (iterator.hasNext()) {
                    int loopStep = callbackStep + 87;
                    callbackCounter = loopStep % 128;
                    if (loopStep % 2 != 0) {
                        ((BaseRoomDatabase.Callback) iterator.next()).onOpen(database);
                        int unused = 32 / 0;
                        continue;
                    }
                    ((BaseRoomDatabase.Callback) iterator.next()).onOpen(database);
                }
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase database) {
                int step = callbackCounter + 85;
                callbackStep = step % 128;
                if (step % 2 == 0) {
                    throw null;
                }
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase database) {
                int step = callbackCounter + 15;
                callbackStep = step % 128;
                if (step % 2 == 0) {
                    // Hands the database to DatabaseUtil before the migration runs.
                    DatabaseUtil.prepareForMigration(database);
                    throw null;
                }
                DatabaseUtil.prepareForMigration(database);
                callbackStep = (callbackCounter + 9) % 128;
            }

            // Builds the expected layout of three tables and compares each with the layout read
            // back from the database. The first mismatch returns a failed result whose message is
            // a decoded prefix, the expected layout, a decoded separator and the layout found. If
            // all three match, the result reports success with no message.
            @Override
            @NonNull
            public SchemaOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase database) {
                // Decodes the strings shared by all three tables: the common column type, the key
                // column, the second column and the last column.
                int columnTypeLength = 7 - Drawable.resolveOpacity(0, 0);
                int columnTypeOffset = (ViewConfiguration.getTouchSlop() >> 8) + 895;
                char columnTypeKey = (char) (60742 - (android.os.Process.myTid() >> 22));
                Object[] columnTypeOut = new Object[1];
                decodeChars(columnTypeLength, columnTypeOffset, columnTypeKey, columnTypeOut);
                String columnType = ((String) columnTypeOut[0]).intern();
                int keyColumnLength = 2 - TextUtils.indexOf("", "", 0, 0);
                int keyColumnOffset = View.getDefaultSize(0, 0) + 893;
                char keyColumnKey = (char) (1469 - View.MeasureSpec.getMode(0));
                Object[] keyColumnOut = new Object[1];
                decodeChars(keyColumnLength, keyColumnOffset, keyColumnKey, keyColumnOut);
                String keyColumn = ((String) keyColumnOut[0]).intern();
                int secondColumnLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 4;
                int secondColumnOffset = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 902;
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                char secondColumnKey = (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1);
                Object[] secondColumnOut = new Object[1];
                decodeChars(secondColumnLength, secondColumnOffset, secondColumnKey, secondColumnOut);
                String secondColumn = ((String) secondColumnOut[0]).intern();
                int lastColumnLength = 4 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                int lastColumnOffset = TextUtils.lastIndexOf("", '0') + 929;
                char lastColumnKey = (char) (TextUtils.indexOf("", '0', 0) + 65299);
                Object[] lastColumnOut = new Object[1];
                decodeChars(lastColumnLength, lastColumnOffset, lastColumnKey, lastColumnOut);
                String lastColumn = ((String) lastColumnOut[0]).intern();
                // The first table has seven columns, which matches the map's initial size of 7.
                HashMap firstTableColumns = new HashMap<>(7);
                // TableInfo.Column arguments are name, type, not-null flag, position in the
                // primary key, default value and creation source; the key column is position 1,
                // and every other column uses 0, meaning it is not part of the key.
                firstTableColumns.put(keyColumn, new TableInfo.Column(keyColumn, columnType, true, 1, null, 1));
                // The second column's type is decoded separately for each table instead of reusing
                // columnType.
                int secondTypeLength = 4 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                int secondTypeOffset = 906 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                char secondTypeKey = (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 60143);
                Object[] secondTypeOut = new Object[1];
                decodeChars(secondTypeLength, secondTypeOffset, secondTypeKey, secondTypeOut);
                String secondColumnType = ((String) secondTypeOut[0]).intern();
                firstTableColumns.put(secondColumn, new TableInfo.Column(secondColumn, secondColumnType, true, 0, null, 1));
                // From the third column on, the map key and the column name are decoded by
                // separate calls at nearby offsets; Room's TableInfo.equals compares the column
                // maps, so any key that differs from the name read from the database counts as a
                // mismatch.
                int thirdKeyLength = ExpandableListView.getPackedPositionType(0L) + 6;
                int thirdKeyOffset = 910 - ExpandableListView.getPackedPositionGroup(0L);
                char thirdKeyKey = (char) (59809 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                Object[] thirdKeyOut = new Object[1];
                decodeChars(thirdKeyLength, thirdKeyOffset, thirdKeyKey, thirdKeyOut);
                String thirdColumnKey = ((String) thirdKeyOut[0]).intern();
                int thirdColumnNameLength = View.getDefaultSize(0, 0) + 6;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                int thirdColumnNameOffset = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 909;
                char thirdColumnNameKey = (char) (TextUtils.getTrimmedLength("") + 59809);
                Object[] thirdColumnNameOut = new Object[1];
                decodeChars(thirdColumnNameLength, thirdColumnNameOffset, thirdColumnNameKey, thirdColumnNameOut);
                String thirdColumnName = ((String) thirdColumnNameOut[0]).intern();
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                int thirdTypeLength = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 3;
                int thirdTypeOffset = 906 - (ViewConfiguration.getLongPressTimeout() >> 16);
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                char thirdTypeKey = (char) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 60144);
                Object[] thirdTypeOut = new Object[1];
                decodeChars(thirdTypeLength, thirdTypeOffset, thirdTypeKey, thirdTypeOut);
                String thirdColumnType = ((String) thirdTypeOut[0]).intern();
                firstTableColumns.put(thirdColumnKey, new TableInfo.Column(thirdColumnName, thirdColumnType, true, 0, null, 1));
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int fourthKeyLength = 12 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                int fourthKeyOffset = 915 - TextUtils.lastIndexOf("", '0', 0, 0);
                char fourthKeyKey = (char) ((KeyEvent.getMaxKeyCode() >> 16) + 28852);
                Object[] fourthKeyOut = new Object[1];
                decodeChars(fourthKeyLength, fourthKeyOffset, fourthKeyKey, fourthKeyOut);
                String fourthColumnKey = ((String) fourthKeyOut[0]).intern();
                int fourthNameLength = 12 - (android.os.Process.myPid() >> 22);
                long zoomControlsTimeout1 = ViewConfiguration.getZoomControlsTimeout();
                int fourthNameOffset = (zoomControlsTimeout1 < 0L ? -1 : zoomControlsTimeout1 == 0L ? 0 : 1) + 915;
                long elapsedRealtime1 = SystemClock.elapsedRealtime();
                char fourthNameKey = (char) (28853 - (elapsedRealtime1 < 0L ? -1 : elapsedRealtime1 == 0L ? 0 : 1));
                Object[] fourthNameOut = new Object[1];
                decodeChars(fourthNameLength, fourthNameOffset, fourthNameKey, fourthNameOut);
                String fourthColumnName = ((String) fourthNameOut[0]).intern();
                firstTableColumns.put(fourthColumnKey, new TableInfo.Column(fourthColumnName, columnType, true, 0, null, 1));
                firstTableColumns.put(lastColumn, new TableInfo.Column(lastColumn, columnType, true, 0, null, 1));
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                int fifthKeyLength = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 15;
                int fifthKeyOffset = -16776284 - Color.rgb(0, 0, 0);
                char fifthKeyKey = (char) (Color.red(0) + 57915);
                Object[] fifthKeyOut = new Object[1];
                decodeChars(fifthKeyLength, fifthKeyOffset, fifthKeyKey, fifthKeyOut);
                String fifthColumnKey = ((String) fifthKeyOut[0]).intern();
                int fifthNameLength = TextUtils.getOffsetBefore("", 0) + 16;
                int fifthNameOffset = 932 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                char fifthNameKey = (char) (Color.argb(0, 0, 0, 0) + 57915);
                Object[] fifthNameOut = new Object[1];
                decodeChars(fifthNameLength, fifthNameOffset, fifthNameKey, fifthNameOut);
                String fifthColumnName = ((String) fifthNameOut[0]).intern();
                firstTableColumns.put(fifthColumnKey, new TableInfo.Column(fifthColumnName, columnType, true, 0, null, 1));
                int sixthKeyLength = 23 - TextUtils.getOffsetBefore("", 0);
                int sixthKeyOffset = TextUtils.indexOf("", '0', 0, 0) + 949;
                long packedPositionForChild1 = ExpandableListView.getPackedPositionForChild(0, 0);
                char sixthKeyKey = (char) (39102 - (packedPositionForChild1 < 0L ? -1 : packedPositionForChild1 == 0L ? 0 : 1));
                Object[] sixthKeyOut = new Object[1];
                decodeChars(sixthKeyLength, sixthKeyOffset, sixthKeyKey, sixthKeyOut);
                String sixthColumnKey = ((String) sixthKeyOut[0]).intern();
                int sixthNameLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 23;
                int sixthNameOffset = KeyEvent.keyCodeFromString("") + 948;
                char sixthNameKey = (char) (Gravity.getAbsoluteGravity(0, 0) + 39103);
                Object[] sixthNameOut = new Object[1];
                decodeChars(sixthNameLength, sixthNameOffset, sixthNameKey, sixthNameOut);
                String sixthColumnName = ((String) sixthNameOut[0]).intern();
                firstTableColumns.put(sixthColumnKey, new TableInfo.Column(sixthColumnName, columnType, true, 0, null, 1));
                // Both sets are empty, so no foreign keys or indices are expected for this table.
                HashSet firstForeignKeys = new HashSet<>(0);
                HashSet firstIndices = new HashSet<>(0);
                // The table name is decoded twice, once here for the expected TableInfo and once
                // for TableInfo.read, using the same length and offset 971.
                int firstNameLength = TextUtils.indexOf("", "") + 5;
                int firstNameOffset = 971 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                char firstNameKey = (char) (ExpandableListView.getPackedPositionChild(0L) + 56411);
                Object[] firstNameOut = new Object[1];
                decodeChars(firstNameLength, firstNameOffset, firstNameKey, firstNameOut);
                String firstTableName = ((String) firstNameOut[0]).intern();
                TableInfo expectedFirst = new TableInfo(firstTableName, firstTableColumns, firstForeignKeys, firstIndices);
                int firstReadLength = TextUtils.indexOf("", "") + 5;
                int firstReadOffset = TextUtils.getCapsMode("", 0, 0) + 971;
                float complexToFloat = TypedValue.complexToFloat(0);
                char firstReadKey = (char) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 56410);
                Object[] firstReadOut = new Object[1];
                decodeChars(firstReadLength, firstReadOffset, firstReadKey, firstReadOut);
                // Reads the table's actual columns, foreign keys and indices from the open
                // database for comparison.
                TableInfo existingFirst = TableInfo.read(database, ((String) firstReadOut[0]).intern());
                // On mismatch the check stops here, so the second and third tables are not
                // examined.
                if (!expectedFirst.equals(existingFirst)) {
                    int prefixLength = 86 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    int prefixOffset = 977 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                    char prefixKey = (char) (57531 - TextUtils.lastIndexOf("", '0'));
                    Object[] prefixOut = new Object[1];
                    decodeChars(prefixLength, prefixOffset, prefixKey, prefixOut);
                    String prefix = ((String) prefixOut[0]).intern();
                    String expectedText = String.valueOf(expectedFirst);
                    double convertQuartSecToDecDegrees1 = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    int separatorLength = 9
                            - (convertQuartSecToDecDegrees1 > 0.0 ? 1 : convertQuartSecToDecDegrees1 == 0.0 ? 0 : -1);
                    // All three mismatch messages decode their separator from offset 1062, while
                    // each table has its own prefix.
                    int separatorOffset = Color.red(0) + 1062;
                    char separatorKey = (char) (61258 - (KeyEvent.getMaxKeyCode() >> 16));
                    Object[] separatorOut = new Object[1];
                    decodeChars(separatorLength, separatorOffset, separatorKey, separatorOut);
                    String message = prefix + expectedText + ((String) separatorOut[0]).intern() + existingFirst;
                    SchemaOpenHelper.ValidationResult result = new SchemaOpenHelper.ValidationResult(false, message);
                    int step = callbackCounter + 117;
                    callbackStep = step % 128;
                    if (step % 2 == 0) {
                        throw null;
                    }
                    return result;
                }
                // The second table has four columns: the shared key, second and last columns plus
                // one table-specific column.
                HashMap secondTableColumns = new HashMap<>(4);
                secondTableColumns.put(keyColumn, new TableInfo.Column(keyColumn, columnType, true, 1, null, 1));
                int secondTableTypeLength = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 4;
                int secondTableTypeOffset = ImageFormat.getBitsPerPixel(0) + 907;
                char secondTableTypeKey = (char) (60144 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                Object[] secondTableTypeOut = new Object[1];
                decodeChars(secondTableTypeLength, secondTableTypeOffset, secondTableTypeKey, secondTableTypeOut);
                String secondTableType = ((String) secondTableTypeOut[0]).intern();
                secondTableColumns.put(secondColumn, new TableInfo.Column(secondColumn, secondTableType, true, 0, null, 1));
                int secondTableKeyLength = 13 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                int secondTableKeyOffset = Color.green(0) + 1071;
                char secondTableKeyKey = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                Object[] secondTableKeyOut = new Object[1];
                decodeChars(secondTableKeyLength, secondTableKeyOffset, secondTableKeyKey, secondTableKeyOut);
                String secondTableColumnKey = ((String) secondTableKeyOut[0]).intern();
                int secondTableNameLength = 13 - (android.os.Process.myPid() >> 22);
                float minVolume = AudioTrack.getMinVolume();
                int secondTableNameOffset = 1071 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                float maxVolume = AudioTrack.getMaxVolume();
                char secondTableNameKey = (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                Object[] secondTableNameOut = new Object[1];
                decodeChars(secondTableNameLength, secondTableNameOffset, secondTableNameKey, secondTableNameOut);
                String secondTableColumnName = ((String) secondTableNameOut[0]).intern();
                secondTableColumns.put(secondTableColumnKey, new TableInfo.Column(secondTableColumnName, columnType, true, 0, null, 1));
                secondTableColumns.put(lastColumn, new TableInfo.Column(lastColumn, columnType, true, 0, null, 1));
                HashSet secondForeignKeys = new HashSet<>(0);
                HashSet secondIndices = new HashSet<>(0);
                int secondNameLength = 6 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                int secondNameOffset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1084;
                char secondNameKey = (char) (TextUtils.getCapsMode("", 0, 0) + 24069);
                Object[] secondNameOut = new Object[1];
                decodeChars(secondNameLength, secondNameOffset, secondNameKey, secondNameOut);
                String secondTableName = ((String) secondNameOut[0]).intern();
                TableInfo expectedSecond = new TableInfo(secondTableName, secondTableColumns, secondForeignKeys, secondIndices);
                // The read name uses a different offset from the expected name, 1036 plus a
                // platform term rather than 1084; both calls must produce the same text for the
                // check to pass.
                int secondReadLength = 5 - TextUtils.indexOf("", '0', 0);
                int secondReadOffset = AndroidCharacter.getMirror('0') + 1036;
                long currentThreadTimeMillis1 = SystemClock.currentThreadTimeMillis();
                char secondReadKey = (char) (24070
                        - (currentThreadTimeMillis1 < -1L ? -1 : currentThreadTimeMillis1 == -1L ? 0 : 1));
                Object[] secondReadOut = new Object[1];
                decodeChars(secondReadLength, secondReadOffset, secondReadKey, secondReadOut);
                TableInfo existingSecond = TableInfo.read(database, ((String) secondReadOut[0]).intern());
                if (!expectedSecond.equals(existingSecond)) {
                    int prefixLength = 88 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                    int prefixOffset = 1090 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                    char prefixKey = (char) View.resolveSizeAndState(0, 0, 0);
                    Object[] prefixOut = new Object[1];
                    decodeChars(prefixLength, prefixOffset, prefixKey, prefixOut);
                    String prefix = ((String) prefixOut[0]).intern();
                    String expectedText = String.valueOf(expectedSecond);
                    int separatorLength = 8 - ExpandableListView.getPackedPositionChild(0L);
                    int separatorOffset = 1062 - TextUtils.getCapsMode("", 0, 0);
                    char separatorKey = (char) (61258 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                    Object[] separatorOut = new Object[1];
                    decodeChars(separatorLength, separatorOffset, separatorKey, separatorOut);
                    String message = prefix + expectedText + ((String) separatorOut[0]).intern() + existingSecond;
                    return new SchemaOpenHelper.ValidationResult(false, message);
                }
                // The third table has the same four-column shape as the second, with its own type
                // for the second column and its own third column.
                HashMap thirdTableColumns = new HashMap<>(4);
                thirdTableColumns.put(keyColumn, new TableInfo.Column(keyColumn, columnType, true, 1, null, 1));
                int thirdTableTypeLength = 4 - Color.green(0);
                float complexToFloat1 = TypedValue.complexToFloat(0);
                int thirdTableTypeOffset = 906 - (complexToFloat1 > 0.0F ? 1 : complexToFloat1 == 0.0F ? 0 : -1);
                long uptimeMillis = SystemClock.uptimeMillis();
                char thirdTableTypeKey = (char) (60145 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                Object[] thirdTableTypeOut = new Object[1];
                decodeChars(thirdTableTypeLength, thirdTableTypeOffset, thirdTableTypeKey, thirdTableTypeOut);
                String thirdTableType = ((String) thirdTableTypeOut[0]).intern();
                thirdTableColumns.put(secondColumn, new TableInfo.Column(secondColumn, thirdTableType, true, 0, null, 1));
                int thirdTableKeyLength = Color.argb(0, 0, 0, 0) + 13;
                int thirdTableKeyOffset = 1070 - ExpandableListView.getPackedPositionChild(0L);
                char thirdTableKeyKey = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
                Object[] thirdTableKeyOut = new Object[1];
                decodeChars(thirdTableKeyLength, thirdTableKeyOffset, thirdTableKeyKey, thirdTableKeyOut);
                String thirdTableColumnKey = ((String) thirdTableKeyOut[0]).intern();
                int thirdTableNameLength = (android.os.Process.myTid() >> 22) + 13;
                long currentThreadTimeMillis2 = SystemClock.currentThreadTimeMillis();
                int thirdTableNameOffset = (currentThreadTimeMillis2 < -1L ? -1 : currentThreadTimeMillis2 == -1L ? 0 : 1) + 1070;
                char thirdTableNameKey = (char) TextUtils.getOffsetAfter("", 0);
                Object[] thirdTableNameOut = new Object[1];
                decodeChars(thirdTableNameLength, thirdTableNameOffset, thirdTableNameKey, thirdTableNameOut);
                String thirdTableColumnName = ((String) thirdTableNameOut[0]).intern();
                thirdTableColumns.put(thirdTableColumnKey, new TableInfo.Column(thirdTableColumnName, columnType, true, 0, null, 1));
                thirdTableColumns.put(lastColumn, new TableInfo.Column(lastColumn, columnType, true, 0, null, 1));
                HashSet thirdForeignKeys = new HashSet<>(0);
                HashSet thirdIndices = new HashSet<>(0);
                long packedPositionForChild2 = ExpandableListView.getPackedPositionForChild(0, 0);
                int thirdNameLength = (packedPositionForChild2 < 0L ? -1 : packedPositionForChild2 == 0L ? 0 : 1) + 13;
                int thirdNameOffset = 1178 - Color.argb(0, 0, 0, 0);
                char thirdNameKey = (char) (44824 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                Object[] thirdNameOut = new Object[1];
                decodeChars(thirdNameLength, thirdNameOffset, thirdNameKey, thirdNameOut);
                String thirdTableName = ((String) thirdNameOut[0]).intern();
                TableInfo expectedThird = new TableInfo(thirdTableName, thirdTableColumns, thirdForeignKeys, thirdIndices);
                int thirdReadLength = 12 - (ViewConfiguration.getEdgeSlop() >> 16);
                int thirdReadOffset = (ViewConfiguration.getPressedStateDuration() >> 16) + 1178;
                char thirdReadKey = (char) (-16732392 - Color.rgb(0, 0, 0));
                Object[] thirdReadOut = new Object[1];
                decodeChars(thirdReadLength, thirdReadOffset, thirdReadKey, thirdReadOut);
                // Like the other two, this table is read with a separately decoded name rather
                // than thirdTableName.
                TableInfo existingThird = TableInfo.read(database, ((String) thirdReadOut[0]).intern());
                if (!expectedThird.equals(existingThird)) {
                    int prefixLength = (ViewConfiguration.getTouchSlop() >> 8) + 100;
                    int prefixOffset = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1190;
                    float minVolume1 = AudioTrack.getMinVolume();
                    char prefixKey = (char) ((minVolume1 > 0.0F ? 1 : minVolume1 == 0.0F ? 0 : -1) + 56934);
                    Object[] prefixOut = new Object[1];
                    decodeChars(prefixLength, prefixOffset, prefixKey, prefixOut);
                    String prefix = ((String) prefixOut[0]).intern();
                    String expectedText = String.valueOf(expectedThird);
                    int separatorLength = ExpandableListView.getPackedPositionGroup(0L) + 9;
                    int separatorOffset = Color.blue(0) + 1062;
                    char separatorKey = (char) (61258 - Drawable.resolveOpacity(0, 0));
                    Object[] separatorOut = new Object[1];
                    decodeChars(separatorLength, separatorOffset, separatorKey, separatorOut);
                    String message = prefix + expectedText + ((String) separatorOut[0]).intern() + existingThird;
                    SchemaOpenHelper.ValidationResult result = new SchemaOpenHelper.ValidationResult(false, message);
                    callbackStep = (callbackCounter + 99) % 128;
                    return result;
                }
                // Reached only after all three tables compare equal.
                return new SchemaOpenHelper.ValidationResult(true, null);
            }
        };
        // Both strings come from decodePairs and are handed to SchemaOpenHelper with the delegate,
        // in that order.
        int primaryHashLength = 32 - (android.os.Process.myTid() >> 22);
        Object[] primaryHashOut = new Object[1];
        decodePairs("",
                primaryHashLength, primaryHashOut);
        String primaryHash = ((String) primaryHashOut[0]).intern();
        int secondaryHashLength = 31 - TextUtils.lastIndexOf("", '0', 0);
        Object[] secondaryHashOut = new Object[1];
        decodePairs("",
                secondaryHashLength, secondaryHashOut);
        String secondaryHash = ((String) secondaryHashOut[0]).intern();
        // The SchemaOpenHelper built here is the callback the SQLite layer calls to create, open
        // or migrate the file, and it forwards that work to the delegate above.
        SchemaOpenHelper openHelper = new SchemaOpenHelper(configuration, delegate, primaryHash, secondaryHash);
        // The database file name and context come from the Room configuration; the factory there
        // builds the actual helper.
        SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(openHelper).build();
        SupportSQLiteOpenHelper helper = configuration.sqliteOpenHelperFactory.create(helperConfiguration);
        int step = stateCounter + 85;
        stateStep = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return helper;
    }

    /**
     * Same double-checked locking as clientDao, with one UserPropertyDao_Impl per database.
     */
    @Override
    public UserPropertyDao userPropertyDao() {
        if (this.userPropertyDaoInstance != null) {
            return this.userPropertyDaoInstance;
        }
        UserPropertyDao dao;
        synchronized (this) {
            if (this.userPropertyDaoInstance == null) {
                this.userPropertyDaoInstance = new UserPropertyDao_Impl(this);
            }
            dao = this.userPropertyDaoInstance;
        }
        return dao;
    }

    /**
     * Same double-checked locking as clientDao, with one EventDao_Impl per database.
     */
    @Override
    public EventDao eventDao() {
        if (eventDaoInstance != null) {
            return eventDaoInstance;
        }
        EventDao dao;
        synchronized (this) {
            if (eventDaoInstance == null) {
                eventDaoInstance = new EventDao_Impl(this);
            }
            dao = eventDaoInstance;
        }
        return dao;
    }

    /**
     * Returns a new empty list, so no automatic migrations are registered, and the map argument is
     * ignored.
     */
    @Override
    @NonNull
    public List<SchemaMigration> getAutoMigrations(@NonNull Map<Class<Object>, Object> map) {
        ArrayList<SchemaMigration> list = new ArrayList<>();
        int step = stateStep + 61;
        stateCounter = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return list;
    }

    /**
     * Returns a new empty set, so no auto-migration spec classes are required.
     */
    @Override
    @NonNull
    public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
        HashSet<Class<Object>> set = new HashSet<>();
        stateCounter = (stateStep + 53) % 128;
        return set;
    }

    /**
     * Maps each DAO interface to the converter list its implementation reports, so the base class
     * can check that required type converters were supplied.
     */
    @Override
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap map = new HashMap<>();
        map.put(ClientDao.class, ClientDao_Impl.getRequiredConverters());
        map.put(EventDao.class, EventDao_Impl.getRequiredConverters());
        map.put(UserPropertyDao.class, UserPropertyDao_Impl.getRequiredConverters());
        stateCounter = (stateStep + 69) % 128;
        return map;
    }

    /**
     * Because T is inferred as an unchecked type at each call site, the compiler lets a checked
     * Throwable escape without a throws clause; the RuntimeException return type lets callers
     * write throw rethrow(e), although the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
