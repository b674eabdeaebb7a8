/*
 * Picks out throwables whose stack trace passes through classes of interest: filter lowercases
 * each frame's class name and hands it, with a text rebuilt at run time, to StringsKt.x, returning
 * the throwable on the first frame where that call answers true and null otherwise. decode builds
 * that text by turning each encodedChars entry into a long through reflectively found helpers,
 * then narrowing the longs to chars. Helper Methods are cached in ReflectionCache.methodCache
 * under fixed integer keys, with names built by decodeMethodName from encodedBytes.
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

import com.runtime.support.IndexHolder;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;

import unnamed.ReflectionCache;

public final class ClassNameStackTraceFilter implements com.pelvinex.mobileEnablement.module.inAppCore.exceptionhandle.StackTraceFilter {
    /**
     * Byte table read by decodeMethodName; init assigns it, and a null table shifts where that
     * method starts reading.
     */
    private static byte[] encodedBytes = null;
    private static int encodedBytesTag = 0;
    /**
     * Flow counters that decode and filter rewrite modulo 128; their parity chooses between
     * branches at several points and carries no text.
     */
    private static int decodeFlowState;
    private static int decodeFlowToggle;
    private static int filterFlowBase;
    private static int filterFlowState;
    /**
     * Character table that decode reads from the given offset, one entry per output character.
     */
    private static char[] encodedChars;
    /**
     * Passed unchanged as the third argument of the transform helper for every character.
     */
    private static long decodeKey;

    static {
        // init must run first here so encodedBytes is set before any method that reads it can run.
        init();
        decodeFlowState = 0;
        decodeFlowToggle = 1;
        filterFlowBase = 0;
        filterFlowState = 1;
        encodedChars = new char[]{};
        decodeKey = -1454282087042503129L;
    }

    // Rebuilds a string from the encoded character table through reflectively resolved helpers
    private static void decode(int length, int offset, char key, Object[] out) {
        try {
            // Fixed keys for the three helper Methods in the shared cache; reusing a key for
            // another Method would make later lookups return the wrong one.
            Integer transformKey = 331344343;
            Integer toLongKey = 342937994;
            Integer advanceKey = 682908666;
            // The loop index lives in an IndexHolder because it is handed to the advance helper,
            // the only code that receives it; apart from thrown failures, each loop ends only once
            // holder.index reaches length.
            IndexHolder holder = new IndexHolder();
            // The first phase fills one transformed long per output character; only then are
            // characters produced.
            long[] values = new long[length];
            holder.index = 0;
            Throwable failure;
            while (true) {
                int index = holder.index;
                // All length values are ready, so the second phase resets the holder to 0 and
                // converts each value to a char.
                if (index >= length) {
                    char[] chars = new char[length];
                    holder.index = 0;
                    decodeFlowState = (decodeFlowToggle + 13) % 128;
                    while (true) {
                        int charIndex = holder.index;
                        if (charIndex >= length) {
                            // The result leaves through out[0] because the method returns void.
                            String result = new String(chars);
                            int flow = decodeFlowState + 57;
                            decodeFlowToggle = flow % 128;
                            if (flow % 2 == 0) {
                                int unused = 89 / 0;
                                out[0] = result;
                                return;
                            }
                            out[0] = result;
                            return;
                        }
                        // The counter's parity only chooses between two branches that both store
                        // the char and call the advance helper.
                        int flow = decodeFlowState + 111;
                        decodeFlowToggle = flow % 128;
                        if (flow % 2 == 0) {
                            // Narrowing to char keeps the low 16 bits of each transformed value,
                            // so for example 0x10041 becomes 0x0041.
                            chars[charIndex] = (char) (int) values[charIndex];
                            try {
                                Object[] args = new Object[2];
                                args[1] = holder;
                                args[0] = holder;
                                // On a cache miss the helper class comes from
                                // ReflectionCache.resolveClass with three computed arguments and
                                // its name from decodeMethodName, taking two Object parameters;
                                // later calls reuse the cached Method.
                                HashMap cache = ReflectionCache.methodCache;
                                Object method = cache.get(advanceKey);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.resolveClass(MotionEvent.axisFromString("") + 19, (char) Color.green(0),
                                            Drawable.resolveOpacity(0, 0) + 484);
                                    Object[] name = new Object[1];
                                    decodeMethodName((byte) 0, (short) 0, (short) 0, name);
                                    method = type.getMethod((String) name[0], Object.class, Object.class);
                                    cache.put(advanceKey, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break;
                            }
                            throw null;
                        }
                        chars[charIndex] = (char) (int) values[charIndex];
                        try {
                            Object[] args = new Object[2];
                            args[1] = holder;
                            args[0] = holder;
                            HashMap cache = ReflectionCache.methodCache;
                            Object method = cache.get(advanceKey);
                            if (method == null) {
                                // Same lookup as the other advance call sites with differently
                                // computed arguments; whichever site misses first fills the shared
                                // cache entry.
                                Class type = (Class) ReflectionCache.resolveClass(AndroidCharacter.getMirror('0') - 30,
                                        (char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                        ExpandableListView.getPackedPositionChild(0L) + 485);
                                Object[] name = new Object[1];
                                decodeMethodName((byte) 0, (short) 0, (short) 0, name);
                                method = type.getMethod((String) name[0], Object.class, Object.class);
                                cache.put(advanceKey, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break;
                        }
                    }
                    break;
                }
                // offset plus every index below length must lie inside encodedChars, otherwise the
                // read throws and sneakyThrow rethrows it.
                char encoded = encodedChars[offset + index];
                Object[] charArgs;
                HashMap cache;
                Object toLongMethod;
                try {
                    // The char is boxed as its int code for the helper cached under toLongKey,
                    // whose result is cast to Long.
                    charArgs = new Object[]{(int) encoded};
                    cache = ReflectionCache.methodCache;
                    toLongMethod = cache.get(toLongKey);
                } catch (Throwable t) {
                    failure = t;
                    break;
                }
                Class<Integer> intType = int.class;
                Long charValue;
                try {
                    if (toLongMethod == null) {
                        // On a miss, the helper class is resolved from arguments computed through
                        // framework calls and the Method is cached under toLongKey for the
                        // remaining characters.
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        int classId = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 17;
                        char classKey = (char) TextUtils.getOffsetAfter("", 0);
                        long packedPositionForChild1 = ExpandableListView.getPackedPositionForChild(0, 0);
                        toLongMethod = ((Class) ReflectionCache.resolveClass(classId, classKey,
                                150 - (packedPositionForChild1 < 0L ? -1 : packedPositionForChild1 == 0L ? 0 : 1)))
                                .getMethod("", intType);
                        cache.put(toLongKey, toLongMethod);
                    }
                    charValue = (Long) ((Method) toLongMethod).invoke(null, charArgs);
                } catch (Throwable t) {
                    failure = t;
                    break;
                }
                long position = holder.index;
                long seed = decodeKey;
                long transformed;
                try {
                    // Arguments go in the order char value, index, decodeKey and key char as int,
                    // matching the long, long, long, int parameter list looked up below.
                    Object[] transformArgs = new Object[4];
                    transformArgs[3] = (int) key;
                    transformArgs[2] = seed;
                    transformArgs[1] = position;
                    transformArgs[0] = charValue;
                    Object transformMethod = cache.get(transformKey);
                    if (transformMethod == null) {
                        int classId = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 17;
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class type = (Class) ReflectionCache.resolveClass(classId,
                                (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 35623),
                                117 - Color.argb(0, 0, 0, 0));
                        Class[] parameterTypes = new Class[4];
                        Class<Long> longType = long.class;
                        parameterTypes[0] = longType;
                        parameterTypes[1] = longType;
                        parameterTypes[2] = longType;
                        parameterTypes[3] = intType;
                        transformMethod = type.getMethod("", parameterTypes);
                        cache.put(transformKey, transformMethod);
                    }
                    transformed = (Long) ((Method) transformMethod).invoke(null, transformArgs);
                } catch (Throwable t) {
                    failure = t;
                    break;
                }
                // Each transformed value is stored at the current index before the holder is
                // advanced.
                values[index] = transformed;
                try {
                    Object[] args = new Object[2];
                    args[1] = holder;
                    args[0] = holder;
                    Object advanceMethod = cache.get(advanceKey);
                    if (advanceMethod == null) {
                        int classId = View.combineMeasuredStates(0, 0) + 18;
                        char classKey = (char) Drawable.resolveOpacity(0, 0);
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        Class type = (Class) ReflectionCache.resolveClass(classId, classKey,
                                (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 484);
                        Object[] name = new Object[1];
                        decodeMethodName((byte) 0, (short) 0, (short) 0, name);
                        advanceMethod = type.getMethod((String) name[0], Object.class, Object.class);
                        cache.put(advanceKey, advanceMethod);
                    }
                    ((Method) advanceMethod).invoke(null, args);
                    // continue starts the next pass only after the advance call succeeds; each
                    // caught failure instead breaks out with failure set.
                    continue;
                } catch (Throwable t) {
                    failure = t;
                }
                break;
            }
            // Unwrap the exception thrown by the reflectively invoked helper
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original throwable undeclared, so filter, which declares
            // nothing, can pass checked exceptions to its caller.
            throw sneakyThrow(thrown);
        }
    }

    // Builds a helper method name from the encoded byte table
    private static void decodeMethodName(byte lengthSeed, short offsetSeed, short valueSeed, Object[] out) {
        byte[] table = encodedBytes;
        // Length, starting table position and starting byte value follow from the three seeds by
        // fixed linear formulas.
        int length = 1 - lengthSeed * 4;
        int position = offsetSeed * 4 + 4;
        int value = valueSeed * 2 + 118;
        byte[] result = new byte[length];
        int index;
        // A null table moves the start value up by length and the read position on by one before
        // the loop.
        if (table == null) {
            value += length;
            position++;
            index = 0;
        } else {
            index = 0;
        }
        // Each output byte is the running value, which then grows by the next table byte, so the
        // table holds differences between consecutive bytes.
        while (true) {
            int next = index + 1;
            result[index] = (byte) value;
            if (next == length) {
                // The String(byte[], int hibyte) constructor with 0 maps each byte to the char
                // whose low byte it is.
                out[0] = new String(result, 0);
                return;
            }
            value += table[position];
            position++;
            index = next;
        }
    }

    public static final void init() {
        // Called from the static block before the counters are set; calling it again replaces
        // encodedBytes with a new array.
        encodedBytes = new byte[]{};
        encodedBytesTag = 124;
    }

    @Override
    @Nullable
    public Throwable filter(@Nullable Throwable throwable) {
        int flow = filterFlowBase + 93;
        filterFlowState = flow % 128;
        if (flow % 2 == 0) {
            throw null;
        }
        // A null throwable skips the scan and yields null.
        if (throwable != null) {
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            int length = stackTrace.length;
            filterFlowState = (filterFlowBase + 61) % 128;
            for (int i = 0; i < length; i++) {
                filterFlowState = (filterFlowBase + 101) % 128;
                String className = stackTrace[i].getClassName();
                // Locale.ROOT keeps lowercasing the same on every device, for example avoiding the
                // dotless i that a Turkish locale produces for I.
                String lowerClassName = className.toLowerCase(Locale.ROOT);
                // The decode arguments are recomputed from framework calls for every frame, and
                // the text is rebuilt each time rather than kept.
                int decodedLength = 7 - TextUtils.lastIndexOf("", '0', 0, 0);
                int offset = ViewConfiguration.getTapTimeout() >> 16;
                char key = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                Object[] out = new Object[1];
                decode(decodedLength, offset, key, out);
                // Returns the throwable when a frame's class name matches the decoded text
                if (StringsKt.x(lowerClassName, ((String) out[0]).intern(), false)) {
                    int hit = filterFlowBase + 85;
                    filterFlowState = hit % 128;
                    if (hit % 2 == 0) {
                        int unused = 85 / 0;
                    }
                    return throwable;
                }
            }
        }
        // Reached when the throwable is null or no frame matches; null tells the caller the
        // throwable was not selected.
        return null;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast throws the original throwable unchanged; the RuntimeException return
        // type only allows the throw sneakyThrow(...) form at call sites.
        throw (T) thrown;
    }
}
