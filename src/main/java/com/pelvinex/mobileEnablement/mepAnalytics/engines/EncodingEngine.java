/*
 * Returns the input map with its values run through AnalyticsStringDecoder and, when one entry
 * holds a string, adds a Base64 copy of that string's UTF-8 bytes. Both the looked-up key and the
 * added key are built at runtime by decryptString. It expands a seeded char array through
 * DecodeState3, then rewrites each char after the first four with two static methods found by
 * reflection and kept in ReflectionCache.methodCache. decodeBytes supplies those method names from
 * keyBytes and keyIndex, which the static initializer sets through initKeyTables before any call.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.engines;

import android.graphics.Color;
import android.os.Process;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewConfiguration;

import com.cipher.state.DecodeState3;

import com.pelvinex.mobileEnablement.mepAnalytics.utils.AnalyticsStringDecoder;
import com.pelvinex.mobileEnablement.service.utils.EncodeDecodeUtilKt;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

import unnamed.ReflectionCache;

public final class EncodingEngine implements AnalyticsEngine {
    // Copies the decoded values and, if the source value is a string, adds its Base64 form under a decoded key.
    @Override
    public @NotNull Map<String, Object> process(@NotNull Map<String, ? extends Object> rawData) {
        // A zero value and zero bases make complexToFraction yield 0.0, so sign is 0 and becomes
        // the length argument for the source key.
        float fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
        int sign = fraction > 0.0f ? 1 : fraction == 0.0f ? 0 : -1;
        // decryptString hands back its string through this one-slot array, not through a return
        // value.
        Object[] sourceKey = new Object[1];
        decryptString("", sign, sourceKey);
        // Lookup still uses equals, so a key absent from rawData gives null and takes the early
        // return below.
        Object sourceValue = rawData.get(((String) sourceKey[0]).intern());

        Map<String, Object> finalData = new LinkedHashMap<>();

        // The decoded copy goes in first, so a later put under the same key replaces that value
        // but keeps its position in the LinkedHashMap.
        finalData.putAll(AnalyticsStringDecoder.decodeMapValues(rawData));

        if (!(sourceValue instanceof String)) return finalData;

        cLogIndex = (cDurationIndex + 33) % 128;

        // Color.rgb(0, 0, 0) is 0xFF000000, that is -16777216, so this evaluates to 0.
        int targetKeyLength = -16777216 - Color.rgb(0, 0, 0);
        Object[] targetKey = new Object[1];
        decryptString("", targetKeyLength, targetKey);
        // Fixing UTF-8 keeps the Base64 text independent of the platform's default charset.
        byte[] bytes = ((String) sourceValue).getBytes(Charsets.UTF_8);
        String base64String = EncodeDecodeUtilKt.encodeToBase64String(bytes);

        finalData.put(((String) targetKey[0]).intern(), base64String);

        cLogIndex = (cDurationIndex + 99) % 128;
        return finalData;
    }

    // Builds a reflective method name from the key table.
    private static void decodeBytes(int base, byte count, int start, Object[] out) {
        // With count 0, last is 0, so the first byte is written and returned before the table is
        // read. A larger count reads keyBytes from index 4 - 2 * start onward, one delta per extra
        // byte.
        int index = 4 - start * 2;
        byte[] table = keyBytes;
        int value = 113 - base * 4;
        int last = count * 3;
        byte[] result = new byte[last + 1];
        int pos;
        if (table == null) {
            int previous = index;
            pos = 0;
            index++;
            value = previous + -last;
        } else {
            pos = 0;
        }
        while (true) {
            result[pos] = (byte) value;
            if (pos == last) {
                // This constructor gives each char a high byte of 0, so negative bytes become
                // chars 128 to 255.
                out[0] = new String(result, 0);
                return;
            }
            pos++;
            byte delta = table[index];
            index++;
            value += -delta;
        }
    }

    private static byte[] keyBytes = null;
    private static int keyIndex = 0;

    /**
     * Calling this again resets the table and keyIndex, which changes the names decodeBytes
     * builds.
     */
    public static void initKeyTables() {
        keyBytes = new byte[]{};
        keyIndex = 19;
    }

    private static int cCheckCount;
    private static int cIndex;
    private static int cDurationIndex;
    private static int cLogIndex;
    private static long seedLong ;
    static {
        // Runs first so keyBytes and keyIndex are set before any decodeBytes call.
        initKeyTables();
        cCheckCount=0;
        cIndex=1;
        cDurationIndex=0;
        cLogIndex=1;
        seedLong = -6377964172813418222L;
    }

    // Decodes an obfuscated string with helpers resolved and cached through reflection.
    private static void decryptString(String DecryptedKey, int keyLength, Object[] dec) {
        try {
            char[] c;
            if (DecryptedKey != null) {
                c = DecryptedKey.toCharArray();
            } else {
                c = null;
            }

            DecodeState3 decodeState = new DecodeState3();
            long f1 = seedLong ^ 0x68ad9e8ed656ca98L;
            char[] decodedArray = DecodeState3.decodeChars(f1, c, keyLength);
            // The first four chars serve as a repeating key and are not part of the output, so
            // work starts at position 4.
            decodeState.position = 4;
            // Only the second reflective call can change position here, so the loop ends only if
            // that call advances it.
            while (decodeState.position < decodedArray.length) {
                cIndex = (cCheckCount + 51) % 128;
                int position = decodeState.position;
                decodeState.index = position - 4;
                // Each char is XORed with one of the first four chars, chosen by position % 4.
                long f2 = decodedArray[position] ^ decodedArray[position % 4];
                long f3 = decodeState.index;
                long f4 = seedLong;
                Map cache;
                try {
                    cache = ReflectionCache.methodCache;
                    // The Method is resolved once and then reused from the shared cache under a
                    // fixed int key.
                    Object method = cache.get(248809907);
                    if (method == null) {
                        // Each argument reduces to a constant: 0 + 18, char 0, and 521, since a
                        // delay below 65536 shifted right by 16 is 0.
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass(Gravity.getAbsoluteGravity(0, 0) + 18,
                                (char) TextUtils.getOffsetBefore("", 0),
                                (ViewConfiguration.getScrollDefaultDelay() >> 16) + 521);
                        // keyIndex 19 gives base 19 & 5 = 1 and count 0, so the name is one byte
                        // long and the table is not read.
                        byte base = (byte) (keyIndex & 5);
                        byte count = (byte) (base - 1);
                        Object[] name = new Object[1];
                        decodeBytes(base, count, (byte) count, name);
                        method = owner.getMethod((String) name[0], long.class, long.class, long.class);
                        cache.put(248809907, method);
                    }
                    // The result replaces the char in place, and invoke boxes the return value,
                    // hence the Character cast.
                    decodedArray[position] = (Character) ((Method) method).invoke(null, f2, f3, f4);
                } catch (Throwable e) {
                    // Reflection wraps a failure inside the invoked method in
                    // InvocationTargetException, so rethrowing the cause surfaces the original
                    // error.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                try {
                    Object method = cache.get(1685748596);
                    if (method == null) {
                        // Thread priority lies in -20..19, so (priority + 20) >> 6 is 0 and the
                        // first argument is 20. indexOf on an empty string is -1, giving 1180.
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass(20 - (Process.getThreadPriority(0) + 20 >> 6),
                                (char) (ViewConfiguration.getFadingEdgeLength() >> 16),
                                1179 - TextUtils.indexOf("", '0'));
                        byte base = (byte) 0;
                        byte count = base;
                        Object[] name = new Object[1];
                        decodeBytes(base, count, (byte) count, name);
                        method = owner.getMethod((String) name[0], Object.class, Object.class);
                        cache.put(1685748596, method);
                    }
                    ((Method) method).invoke(null, decodeState, decodeState);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                cIndex = (cCheckCount + 39) % 128;
            }

            // The array must hold at least four chars, and the result is everything after that
            // prefix.
            dec[0] = new String(decodedArray, 4, decodedArray.length - 4);
        } catch (Throwable t) {
            throw knockKnockCCS(t);
        }
    }
    /**
     * The unchecked cast lets a checked Throwable escape without a throws clause. The method
     * always throws, and its RuntimeException type only lets callers write throw in front of the
     * call.
     */
    private static <T extends Throwable> RuntimeException knockKnockCCS(Throwable t) throws T {
        throw (T)((Throwable)t);
    }

}
