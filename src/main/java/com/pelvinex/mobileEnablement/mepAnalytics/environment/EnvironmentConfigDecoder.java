/*
 * Builds a new EnvironmentConfiguration for analytics from an existing one. The eight connection
 * and key fields are copied from the source, and the other fields are filled with strings that
 * decodeInto rebuilds from the static tables and keys. decodeInto calls helper methods that it
 * finds by reflection: it loads them through ReflectionCache and caches them in
 * ReflectionCache.methodCache under fixed integer keys, and buildLookupName produces the method
 * names for those lookups. The static initializer must set the tables and keys before any
 * decoding. The stateA/stateB and stepIndex/stepGuard counters are shared mutable statics that
 * every call rewrites.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.environment;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.protection.cipher.DecodeState6;
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import unnamed.ReflectionCache;

/**
 * All state is static, so every caller shares the same tables, keys and counters.
 */
public final class EnvironmentConfigDecoder {
    /**
     * Read in place of byteTable when byteTable is null; each entry is XORed with the long
     * constant and narrowed to a short before use.
     */
    private static short[] shortTable;
    /**
     * Source of the running-sum increments in buildLookupName; initKeyTables sets it to an empty
     * array.
     */
    private static byte[] keyTable;
    /**
     * Its low three bits choose the first name byte for the four-argument helper lookup in
     * decodeInto.
     */
    private static int keyIndex;
    /**
     * When this is non-null, decodeInto takes the string length and the characters from it instead
     * of from shortTable; the static initializer sets it to an empty array.
     */
    private static byte[] byteTable;
    /**
     * keyA shifts table positions, keyB seeds the length lookup and offsets a table-derived
     * length, and keyC is passed to the first-character helper.
     */
    private static int keyA;
    private static int keyB;
    private static int keyC;
    /**
     * Alternating counters kept in 0..127: each update adds a constant to the other counter and
     * reduces it modulo 128, and the parity of the unreduced sum picks between branches.
     */
    private static int stateA = 0;
    private static int stateB = 1;
    /**
     * Counter pair advanced by create and buildConfiguration in the same modulo-128 way.
     */
    private static int stepIndex = 0;
    private static int stepGuard = 1;

    static {
        // keyIndex is zeroed and then overwritten by initKeyTables, which must run before any
        // decoding because buildLookupName reads keyTable.
        keyIndex = 0;
        EnvironmentConfigDecoder.initKeyTables();
        EnvironmentConfigDecoder.stateA = 0;
        EnvironmentConfigDecoder.stateB = 1;
        EnvironmentConfigDecoder.stepIndex = 0;
        EnvironmentConfigDecoder.stepGuard = 1;
        // Fixed at class load; every decoded string of positive length depends on all three keys,
        // so changing one changes the decoded output.
        keyA = 1989640084;
        keyB = 760985886;
        keyC = -1179365037;
        byteTable = new byte[]{};
    }

    /**
     * Public entry point: it advances the step counters around buildConfiguration and returns the
     * new configuration that call builds rather than the argument.
     */
    public static final EnvironmentConfiguration create(EnvironmentConfiguration value) {
        stepIndex = (stepGuard + 3) % 128;
        EnvironmentConfiguration legacyEnvironmentConfiguration = buildConfiguration(value);
        stepIndex = (stepGuard + 19) % 128;
        return legacyEnvironmentConfiguration;
    }

    /**
     * Reads the eight copied fields, runs seven decodes in a fixed order and passes the results to
     * the 19-argument constructor; a null source fails at the first getter.
     */
    private static final EnvironmentConfiguration buildConfiguration(EnvironmentConfiguration source) {
        String baseUrl = source.getBaseUrl();
        String appVersion = source.getAppVersion();
        String vAppId = source.getVAppId();
        String externalAppId = source.getExternalAppId();
        String packageName = source.getPackageName();
        String sbox = source.getSbox();
        String keyAgreementJson = source.getKeyAgreementJson();
        String keyAuthenticityJson = source.getKeyAuthenticityJson();

        // Single-slot buffer shared by every decodeInto call; each call overwrites out[0], so each
        // result is read and interned before the next call.
        Object[] out = new Object[1];
        // Each argument combines a fixed number with a platform query result; the five values
        // select the key pad, helper offset, length lookup, per-character addend and table
        // position for one string.
        decodeInto((byte) Color.blue(0), 1796216893 + (android.os.Process.getThreadPriority(0) + 20 >> 6), View.getDefaultSize(0, 0) - 80, (short) (95 - TextUtils.indexOf("", "", 0, 0)), MotionEvent.axisFromString("") - 1540146909, out);
        String firstValue = ((String) out[0]).intern();
        decodeInto((byte) (ViewConfiguration.getWindowTouchSlop() >> 8), (android.os.Process.myTid() >> 22) + 1796216856, -79 - KeyEvent.keyCodeFromString(""), (short) (Long.compare(SystemClock.uptimeMillis(), 0L) + 102), -1540146907 - KeyEvent.getDeadChar(0, 0), out);
        String secondValue = ((String) out[0]).intern();
        decodeInto((byte) (KeyEvent.getMaxKeyCode() >> 16), (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1796216884, (KeyEvent.getMaxKeyCode() >> 16) - 81, (short) (-28 - View.MeasureSpec.getMode(0)), (ViewConfiguration.getJumpTapTimeout() >> 16) - 1540146903, out);
        String thirdValue = ((String) out[0]).intern();
        // The float is reduced to its sign (1, 0 or -1) so that it can be added into the byte
        // argument.
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        decodeInto((byte) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1), Long.compare(ExpandableListView.getPackedPositionForGroup(0), 0L) + 1796216907, -81 - ExpandableListView.getPackedPositionType(0L), (short) (81 - (ViewConfiguration.getFadingEdgeLength() >> 16)), View.MeasureSpec.getMode(0) - 1540146901, out);
        String fourthValue = ((String) out[0]).intern();
        decodeInto((byte) (TextUtils.lastIndexOf("", '0', 0) + 1), (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1796216916, (android.os.Process.myPid() >> 22) - 77, (short) (Long.compare(android.os.Process.getElapsedCpuTime(), 0L) - 69), ImageFormat.getBitsPerPixel(0) - 1540146898, out);
        String fifthValue = ((String) out[0]).intern();
        // Uppercasing with Locale.ROOT keeps the result independent of the device's default
        // locale.
        String uuid = UUID.randomUUID().toString().toUpperCase(Locale.ROOT);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        decodeInto((byte) (ViewConfiguration.getDoubleTapTimeout() >> 16), 1796216853 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), -84 - TextUtils.lastIndexOf("", '0', 0), (short) (Long.compare(SystemClock.currentThreadTimeMillis(), -1L) - 66), (ViewConfiguration.getKeyRepeatDelay() >> 16) - 1540146893, out);
        // Removes every case-sensitive occurrence of the decoded string from the UUID and appends
        // the fixed suffix, so each call yields a different identifier.
        String analyticsId = kotlin.text.StringsKt.replace(uuid, ((String) out[0]).intern(), "", false) + "_MEPAnalytics";
        decodeInto((byte) (android.os.Process.getThreadPriority(0) + 20 >> 6), (ViewConfiguration.getWindowTouchSlop() >> 8) + 1796216916, -67 - KeyEvent.getDeadChar(0, 0), (short) (-27 - Long.compare(SystemClock.currentThreadTimeMillis(), -1L)), (byte) KeyEvent.getModifierMetaStateMask() - 1540146892, out);
        String sixthValue = ((String) out[0]).intern();
        // Arguments are positional: the eight copied values, five decoded strings, the generated
        // identifier, null, the sixth decoded string, two nulls and an empty string. Reordering
        // them moves values into other constructor parameters.
        EnvironmentConfiguration obj = new EnvironmentConfiguration(baseUrl, appVersion, vAppId, externalAppId, packageName, sbox, keyAgreementJson, keyAuthenticityJson, firstValue, secondValue, thirdValue, fourthValue, fifthValue, analyticsId, null, sixthValue, null, null, "");
        int step = stepIndex + 123;
        stepGuard = step % 128;
        // The step counters keep this sum odd, so this branch is not taken.
        if (step % 2 == 0) {
            throw null;
        }
        return obj;
    }

    // Decodes one string from the key tables and stores it in result[0].
    private static void decodeInto(final byte keyPad, final int offset, final int initialEnd, final short addend, final int reset, final Object[] result) {
        // A failure inside the labeled block breaks out to the unwrapping code below, and the
        // outer catch passes everything through rethrowUnchecked so that checked exceptions escape
        // without a throws clause.
        try {
            DecodeState6 state = new DecodeState6();
            StringBuilder builder = new StringBuilder();
            // The length helper receives initialEnd and keyB; its result is the number of
            // characters to produce, or -1 to take the length from the tables instead.
            int seed = keyB;
            Throwable failure;
            decode: {
                Object[] lengthArgs;
                Map cache;
                Object lengthMethod;
                try {
                    lengthArgs = new Object[2];
                    lengthArgs[1] = seed;
                    lengthArgs[0] = initialEnd;
                    cache = ReflectionCache.methodCache;
                    // Helpers are cached under fixed integer keys, so only the first call for a
                    // key loads the class and resolves the name. The same key serves the index
                    // lookup below, so both uses share one two-int helper.
                    lengthMethod = cache.get(454612710);
                } catch (Throwable error) {
                    failure = error;
                    break decode;
                }
                Class<Integer> intType = int.class;
                int length;
                try {
                    if (lengthMethod == null) {
                        Class helperClass = (Class) ReflectionCache.loadClass((ViewConfiguration.getWindowTouchSlop() >> 8) + 20,
                                (char) Color.argb(0, 0, 0, 0),
                                Long.compare(ViewConfiguration.getGlobalActionKeyTimeout(), 0L) + 759);
                        byte nameStart = (byte) 0;
                        byte nameLength = (byte) nameStart;
                        Object[] name = new Object[1];
                        buildLookupName(nameStart, nameLength, (byte) nameLength, name);
                        lengthMethod = helperClass.getMethod((String) name[0], intType, intType);
                        cache.put(454612710, lengthMethod);
                    }
                    // Static invocation with a null receiver; the boxed Integer result is unboxed,
                    // so a null return would throw.
                    length = (Integer) ((Method) lengthMethod).invoke(null, lengthArgs);
                } catch (Throwable error) {
                    failure = error;
                    break decode;
                }
                int useTables;
                // The tables are used only when the helper reports -1 and the stateA sum is odd;
                // any other length is used as returned.
                if (length == -1) {
                    int counter = stateA + 5;
                    stateB = counter % 128;
                    if (counter % 2 != 0) {
                        useTables = 1;
                    } else {
                        useTables = 0;
                    }
                } else {
                    useTables = 0;
                }
                if (useTables != 0) {
                    // Builds a copy of byteTable with each byte passed through the single-int
                    // helper. The copy only decides the branch below, while the length byte is
                    // read from byteTable itself.
                    byte[] table = byteTable;
                    if (table != null) {
                        int counter = stateB + 9;
                        stateA = counter % 128;
                        int tableLength;
                        byte[] decoded;
                        if (counter % 2 != 0) {
                            tableLength = table.length;
                            decoded = new byte[tableLength];
                        } else {
                            tableLength = table.length;
                            decoded = new byte[tableLength];
                        }
                        int position = 0;
                        while (position < tableLength) {
                            int step = stateA + 19;
                            stateB = step % 128;
                            // Both parity branches pass table[position] through the cached
                            // single-int helper and store the result at the same position.
                            if (step % 2 == 0) {
                                byte raw = table[position];
                                byte decodedByte;
                                try {
                                    Object[] byteArgs = {(int) raw};
                                    Map byteCache = ReflectionCache.methodCache;
                                    Object byteMethod = byteCache.get(1044920148);
                                    if (byteMethod == null) {
                                        Class helperClass = (Class) ReflectionCache.loadClass(21 - Long.compare(SystemClock.elapsedRealtime(), 0L),
                                                (char) Long.compare(ExpandableListView.getPackedPositionForGroup(0), 0L),
                                                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1101);
                                        byte nameStart = (byte) 2;
                                        byte nameLength = (byte) (nameStart - 2);
                                        Object[] name = new Object[1];
                                        buildLookupName(nameStart, nameLength, (byte) nameLength, name);
                                        byteMethod = helperClass.getMethod((String) name[0], intType);
                                        byteCache.put(1044920148, byteMethod);
                                    }
                                    decodedByte = (Byte) ((Method) byteMethod).invoke(null, byteArgs);
                                } catch (Throwable error) {
                                    failure = error;
                                    break decode;
                                }
                                decoded[position] = decodedByte;
                                continue;
                            }
                            byte raw = table[position];
                            byte decodedByte;
                            try {
                                Object[] byteArgs = {(int) raw};
                                Map byteCache = ReflectionCache.methodCache;
                                Object byteMethod = byteCache.get(1044920148);
                                if (byteMethod == null) {
                                    Class helperClass = (Class) ReflectionCache.loadClass(20 - TextUtils.getOffsetAfter("", 0),
                                            (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                            1100 - TextUtils.indexOf("", '0'));
                                    byte nameStart = (byte) 2;
                                    byte nameLength = (byte) (nameStart - 2);
                                    Object[] name = new Object[1];
                                    buildLookupName(nameStart, nameLength, (byte) nameLength, name);
                                    byteMethod = helperClass.getMethod((String) name[0], intType);
                                    byteCache.put(1044920148, byteMethod);
                                }
                                decodedByte = (Byte) ((Method) byteMethod).invoke(null, byteArgs);
                            } catch (Throwable error) {
                                failure = error;
                                break decode;
                            }
                            decoded[position] = decodedByte;
                            position++;
                        }
                        table = decoded;
                    }
                    // The index helper maps reset and keyA to a position in byteTable. The byte
                    // there and keyB, each XORed with the long constant, are summed and narrowed
                    // to a byte, so this length is at most 127.
                    if (table != null) {
                        byte[] sourceTable = byteTable;
                        int key = keyA;
                        int index;
                        try {
                            Object[] indexArgs = new Object[2];
                            indexArgs[1] = key;
                            indexArgs[0] = reset;
                            Map indexCache = ReflectionCache.methodCache;
                            Object indexMethod = indexCache.get(454612710);
                            if (indexMethod == null) {
                                Class helperClass = (Class) ReflectionCache.loadClass((ViewConfiguration.getDoubleTapTimeout() >> 16) + 20,
                                        (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                        TextUtils.indexOf("", "") + 760);
                                byte nameStart = (byte) 0;
                                byte nameLength = (byte) nameStart;
                                Object[] name = new Object[1];
                                buildLookupName(nameStart, nameLength, (byte) nameLength, name);
                                indexMethod = helperClass.getMethod((String) name[0], intType, intType);
                                indexCache.put(454612710, indexMethod);
                            }
                            index = (Integer) ((Method) indexMethod).invoke(null, indexArgs);
                        } catch (Throwable error) {
                            failure = error;
                            break decode;
                        }
                        length = (byte) ((byte) (int) (sourceTable[index] ^ 0x26d26c012d5bb94aL)
                                + (int) (keyB ^ 0x26d26c012d5bb94aL));
                    } else {
                        // Without byteTable the length comes from shortTable at reset plus the
                        // keyA-derived offset; the sum with the keyB term is narrowed to a short.
                        length = (short) ((short) (int) (shortTable[reset + (int) (keyA ^ 0x26d26c012d5bb94aL)] ^ 0x26d26c012d5bb94aL)
                                + (int) (keyB ^ 0x26d26c012d5bb94aL));
                    }
                }
                // A zero or negative length leaves the builder empty, so result[0] becomes the
                // empty string.
                if (length > 0) {
                    int counter = (stateA + 91) % 128;
                    stateB = counter;
                    // Characters are read backwards from this start, and the table path starts one
                    // entry later. For example, reset 10 and length 3 give 11 plus the keyA term,
                    // plus 1 on the table path.
                    int start = reset + length - 2 + (int) (keyA ^ 0x26d26c012d5bb94aL);
                    int extra;
                    if (useTables != 0) {
                        extra = 1;
                    } else {
                        counter += 53;
                        stateA = counter % 128;
                        extra = 0;
                    }
                    state.position = start + extra;
                    // The four-argument helper receives state, offset, keyC and builder. Its
                    // return value is cast to StringBuilder, and state.current is appended to it
                    // as the first character.
                    int mask = keyC;
                    Object appended;
                    try {
                        Object[] firstArgs = new Object[4];
                        firstArgs[3] = builder;
                        firstArgs[2] = mask;
                        firstArgs[1] = offset;
                        firstArgs[0] = state;
                        Map firstCache = ReflectionCache.methodCache;
                        Object firstMethod = firstCache.get(-1452873307);
                        if (firstMethod == null) {
                            Class helperClass = (Class) ReflectionCache.loadClass(18 - (ViewConfiguration.getScrollBarSize() >> 8),
                                    (char) (46671 - MotionEvent.axisFromString("")),
                                    (ViewConfiguration.getTapTimeout() >> 16) + 241);
                            // The first name byte comes from the low three bits of keyIndex, and
                            // nameLength is one less.
                            byte nameStart = (byte) (keyIndex & 7);
                            byte nameLength = (byte) (nameStart - 1);
                            Object[] name = new Object[1];
                            buildLookupName(nameStart, nameLength, (byte) nameLength, name);
                            firstMethod = helperClass.getMethod((String) name[0], Object.class, intType, intType, Object.class);
                            firstCache.put(-1452873307, firstMethod);
                        }
                        appended = ((Method) firstMethod).invoke(null, firstArgs);
                    } catch (Throwable error) {
                        failure = error;
                        break decode;
                    }
                    ((StringBuilder) appended).append(state.current);
                    state.previous = state.current;
                    // The XORed copy of byteTable only decides whether the byte path is used; the
                    // loop reads and XORs the byteTable entries itself.
                    byte[] table = byteTable;
                    if (table != null) {
                        int tableLength = table.length;
                        byte[] decoded = new byte[tableLength];
                        for (int position = 0; position < tableLength; position++) {
                            decoded[position] = (byte) (int) (table[position] ^ 0x26d26c012d5bb94aL);
                        }
                        table = decoded;
                    }
                    int useBytes;
                    if (table != null) {
                        stateA = (stateB + 89) % 128;
                        useBytes = 1;
                    } else {
                        useBytes = 0;
                    }
                    // The count starts at 1 because the first character came from the helper, so
                    // the loop adds length - 1 more.
                    state.count = 1;
                    while (state.count < length) {
                        // useBytes 1 selects byteTable and 0 selects shortTable; position
                        // decrements after each read, so the table is walked backwards.
                        if ((useBytes ^ 1) != 1) {
                            byte raw = (byte) (int) (byteTable[state.position--] ^ 0x26d26c012d5bb94aL);
                            // Each character is the previous one plus ((raw + addend) narrowed,
                            // XOR keyPad), a running sum: a previous 'a' (97) with a term of 1
                            // gives 'b' (98). The char cast wraps the sum modulo 65536.
                            state.current = (char) (state.previous + ((byte) (raw + addend) ^ keyPad));
                        } else {
                            short raw = (short) (int) (shortTable[state.position--] ^ 0x26d26c012d5bb94aL);
                            state.current = (char) (state.previous + ((short) (raw + addend) ^ keyPad));
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        state.count++;
                    }
                }
                result[0] = builder.toString();
                return;
            }
            // Method.invoke wraps exceptions thrown by a helper, so the cause is rethrown when
            // present to surface the helper's own exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // rethrowUnchecked never returns; the throw keyword only satisfies the compiler.
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Resets keyTable and keyIndex. The static initializer calls it, and a later call replaces the
     * table that buildLookupName reads.
     */
    public static void initKeyTables() {
        keyTable = new byte[]{};
        keyIndex = 57;
    }

    // Builds a reflective method name from keyTable and stores it in result[0].
    private static void buildLookupName(int length, int initialEnd, int reset, Object[] result) {
        // Produces initialEnd * 3 + 1 bytes as a running sum. The first byte is length * 2 + 97,
        // plus the starting source index when keyTable is null. Each later byte adds the next
        // keyTable entry, the first read being index 4 - reset * 2, so initialEnd 1 and reset 0
        // add keyTable[4], [5] and [6] in turn.
        byte[] byteSource = keyTable;
        int lastIndex = initialEnd * 3;
        int sourceIndex = 3 - reset * 2;
        int current = length * 2 + 97;
        byte[] nameBytes = new byte[lastIndex + 1];
        int index;
        if (byteSource == null) {
            current += sourceIndex;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            nameBytes[index] = (byte) current;
            // With initialEnd 0, lastIndex is 0, so one byte is written and the name is returned
            // before keyTable is read.
            if (index == lastIndex) {
                // The hibyte constructor with 0 maps each byte to a char from 0 to 255 with the
                // same low bits, so negative bytes become chars 128 to 255.
                result[0] = new String(nameBytes, 0);
                return;
            }
            sourceIndex++;
            index++;
            current += byteSource[sourceIndex];
        }
    }

    /**
     * Casting to the caller-inferred type T is unchecked, so any Throwable, including a checked
     * one, propagates unchanged; the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
