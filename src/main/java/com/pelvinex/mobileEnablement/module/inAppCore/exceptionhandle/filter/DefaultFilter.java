/*
 * Scans a throwable's stack frames in order and returns the throwable, unchanged, at the first
 * frame whose lowercased class name passes a StringsKt.O check against a marker string; it returns
 * null when no frame matches or the input is null. The marker comes from decode, which reads a
 * slice of the static encoded table. decode expands each encoded char and then mixes it with its
 * position, the static key and a salt, using methods found by reflection and cached in
 * ReflectionCache.methodCache. The low 16 bits of each mixed value become one character. A
 * CounterState2 object carries the loop position between the reflective calls, and init, run by
 * the static initializer, sets nameBytes, from which buildName forms the step method's name.
 */
package com.pelvinex.mobileEnablement.module.inAppCore.exceptionhandle.filter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.obfuscation.cipher.CounterState2;

import com.pelvinex.mobileEnablement.module.inAppCore.exceptionhandle.ExceptionHandler;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;

import unnamed.ReflectionCache;

/**
 * Passes a throwable on only if one of its stack frames belongs to a class whose name contains a decoded marker.
 */
public final class DefaultFilter implements ExceptionHandler {
    private static byte[] nameBytes = null;
    private static int seed;
    private static int decodeTick;
    private static int decodeTock;
    private static int filterTick;
    private static int filterTock;
    /**
     * Source characters for decode; one call reads encoded[offset] through encoded[offset + length
     * - 1].
     */
    private static char[] encoded;
    /**
     * Passed unchanged to the mixing method for every character, along with the character's
     * position and the salt.
     */
    private static long key;

    static {
        init();
        decodeTick = 0;
        decodeTock = 1;
        filterTick = 0;
        filterTock = 1;
        encoded = new char[]{};
        key = -1454282087042503129L;
    }

    /**
     * Decodes an obfuscated string and stores it in {@code result[0]}.
     */
    private static void decode(int length, int offset, char salt, Object[] result) {
        try {
            // state.index is the loop position in both passes. Nothing in this method increments
            // it, so each pass moves forward only through the reflective step method that receives
            // state.
            CounterState2 state = new CounterState2();
            // The first pass stores one mixed long per character, and the second pass narrows each
            // one to a char.
            long[] values = new long[length];
            state.index = 0;
            Throwable failure;
            while (true) {
                int index = state.index;
                if (index >= length) {
                    // Every character has been mixed, so the second pass restarts state.index at
                    // 0.
                    char[] chars = new char[length];
                    state.index = 0;
                    decodeTick = (decodeTock + 13) % 128;
                    while (true) {
                        int charIndex = state.index;
                        if (charIndex >= length) {
                            String decoded = new String(chars);
                            int endTick = decodeTick + 57;
                            decodeTock = endTick % 128;
                            if (endTick % 2 == 0) {
                                int unused = 89 / 0;
                                result[0] = decoded;
                                return;
                            }
                            result[0] = decoded;
                            return;
                        }
                        int tick = decodeTick + 111;
                        decodeTock = tick % 128;
                        if (tick % 2 == 0) {
                            chars[charIndex] = (char) (int) values[charIndex];
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                Map cache = ReflectionCache.methodCache;
                                Object method = cache.get(682908666);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass(MotionEvent.axisFromString("") + 19, (char) Color.green(0),
                                            Drawable.resolveOpacity(0, 0) + 484);
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    Object[] name = new Object[1];
                                    buildName(zero, zeroCopy, (byte) zeroCopy, name);
                                    method = type.getMethod((String) name[0], Object.class, Object.class);
                                    cache.put(682908666, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break;
                            }
                            throw null;
                        }
                        // The cast to char keeps only the low 16 bits of the mixed value and drops
                        // any higher bits.
                        chars[charIndex] = (char) (int) values[charIndex];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(682908666);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(AndroidCharacter.getMirror('0') - 30,
                                        (char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                        ExpandableListView.getPackedPositionChild(0L) + 485);
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                Object[] name = new Object[1];
                                buildName(zero, zeroCopy, (byte) zeroCopy, name);
                                method = type.getMethod((String) name[0], Object.class, Object.class);
                                cache.put(682908666, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                    }
                    break;
                }
                // Reading past the end of encoded throws ArrayIndexOutOfBoundsException. The
                // reflective handlers below do not catch it, so the outer catch passes it to
                // rethrow.
                char encodedChar = encoded[offset + index];
                Object[] args;
                Map cache;
                Object method;
                try {
                    args = new Object[]{(int) encodedChar};
                    cache = ReflectionCache.methodCache;
                    method = cache.get(342937994);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                Class<Integer> intType = int.class;
                Long expanded;
                try {
                    // The expand method is looked up only when key 342937994 has no cached entry;
                    // after that, every character reuses it.
                    if (method == null) {
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        int classId = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 17;
                        char classKey = (char) TextUtils.getOffsetAfter("", 0);
                        long packedPositionForChild1 = ExpandableListView.getPackedPositionForChild(0, 0);
                        method = ((Class) ReflectionCache.loadClass(classId, classKey,
                                150 - (packedPositionForChild1 < 0L ? -1 : packedPositionForChild1 == 0L ? 0 : 1)))
                                .getMethod("", intType);
                        cache.put(342937994, method);
                    }
                    expanded = (Long) ((Method) method).invoke(null, args);
                    expanded.longValue();
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                // The character's index is passed as its position, so the same encoded char mixes
                // to different values at different positions.
                long position = state.index;
                long currentKey = key;
                long longValue;
                try {
                    Object[] mixArgs = new Object[4];
                    mixArgs[3] = (int) salt;
                    mixArgs[2] = currentKey;
                    mixArgs[1] = position;
                    mixArgs[0] = expanded;
                    Object mixMethod = cache.get(331344343);
                    if (mixMethod == null) {
                        int classId = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 17;
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class type = (Class) ReflectionCache.loadClass(classId,
                                (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 35623),
                                117 - Color.argb(0, 0, 0, 0));
                        Class[] parameterTypes = new Class[4];
                        Class<Long> longType = long.class;
                        parameterTypes[0] = longType;
                        parameterTypes[1] = longType;
                        parameterTypes[2] = longType;
                        parameterTypes[3] = intType;
                        mixMethod = type.getMethod("", parameterTypes);
                        cache.put(331344343, mixMethod);
                    }
                    longValue = (Long) ((Method) mixMethod).invoke(null, mixArgs);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                values[index] = longValue;
                try {
                    Object[] stepArgs = new Object[2];
                    stepArgs[1] = state;
                    stepArgs[0] = state;
                    // Both passes share this step method under one cache key, so whichever pass
                    // resolves it first stores it for the other.
                    Object stepMethod = cache.get(682908666);
                    if (stepMethod == null) {
                        int classId = View.combineMeasuredStates(0, 0) + 18;
                        char classKey = (char) Drawable.resolveOpacity(0, 0);
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 484);
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] name = new Object[1];
                        buildName(zero, zeroCopy, (byte) zeroCopy, name);
                        stepMethod = type.getMethod((String) name[0], Object.class, Object.class);
                        cache.put(682908666, stepMethod);
                    }
                    ((Method) stepMethod).invoke(null, stepArgs);
                    // On success the loop moves to the next character; a failure falls through to
                    // the break and then to the shared rethrow code.
                    continue;
                } catch (Throwable thrown) {
                    failure = thrown;
                }
                break;
            }
            // An exception thrown inside an invoked method arrives wrapped, so its cause is
            // rethrown when there is one, and otherwise the failure itself is rethrown.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a string of 1 - 4 * lengthKey bytes. The first byte is 118 + 2 * startKey, and each
     * later byte adds the next nameBytes entry, read from index 4 + 4 * offsetKey, to a running
     * total. Every call in this class passes 0 for all three keys, so the name is one byte long
     * and no entry of nameBytes is read.
     */
    private static void buildName(byte lengthKey, short offsetKey, short startKey, Object[] result) {
        byte[] source = nameBytes;
        int length = 1 - lengthKey * 4;
        int sourceIndex = offsetKey * 4 + 4;
        int current = startKey * 2 + 118;
        byte[] bytes = new byte[length];
        int index;
        // A null nameBytes shifts the start value by the length; with the one-byte names used
        // here, this changes that byte but still reads no entry.
        if (source == null) {
            current += length;
            sourceIndex++;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            int next = index + 1;
            bytes[index] = (byte) current;
            if (next == length) {
                // A high byte of 0 makes each char equal to its byte's value in the low 8 bits.
                result[0] = new String(bytes, 0);
                return;
            }
            current += source[sourceIndex];
            sourceIndex++;
            index = next;
        }
    }

    /**
     * Run by the static initializer before the counters and the table are set; it is also public,
     * and calling it again resets nameBytes and seed.
     */
    public static void init() {
        nameBytes = new byte[]{};
        seed = 124;
    }

    @Nullable
    @Override
    public Throwable handleException(@Nullable Throwable th) {
        int tick = filterTick + 93;
        filterTock = tick % 128;
        if (tick % 2 == 0) {
            throw null;
        }
        if (th != null) {
            StackTraceElement[] stackTrace = th.getStackTrace();
            int length = stackTrace.length;
            filterTock = (filterTick + 61) % 128;
            for (int i = 0; i < length; i++) {
                filterTock = (filterTick + 101) % 128;
                // Locale.ROOT makes the lowercasing independent of the device locale, so a class
                // name is compared the same way on every device.
                String lowerCase = stackTrace[i].getClassName().toLowerCase(Locale.ROOT);
                // The marker's length, offset and salt come from platform calls, and decode runs
                // again for each frame rather than once per call.
                int markerLength = 7 - TextUtils.lastIndexOf("", '0', 0, 0);
                int markerOffset = ViewConfiguration.getTapTimeout() >> 16;
                char salt = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                Object[] marker = new Object[1];
                decode(markerLength, markerOffset, salt, marker);
                // intern() returns the canonical instance of the decoded marker; the first frame
                // that passes the check ends the scan.
                if (StringsKt.O(lowerCase, ((String) marker[0]).intern(), false, 2, null)) {
                    int matchTick = filterTick + 85;
                    filterTock = matchTick % 128;
                    if (matchTick % 2 == 0) {
                        int unused = 85 / 0;
                    }
                    // The throwable is returned with its stack trace untouched; this filter never
                    // rewrites frames.
                    return th;
                }
            }
        }
        // Reached for a null input, an empty trace, or a trace in which no frame passed the check.
        return null;
    }

    /**
     * The erased cast lets checked throwables leave decode without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
