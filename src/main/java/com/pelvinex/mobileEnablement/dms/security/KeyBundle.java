/*
 * Holds one 160-byte key block and splits it into five 32-byte keys when constructed, handing each
 * out through its own getter. The constructor checks the length with validateKeyLength before
 * slicing, so a wrong-sized block fails before any field is set. Getters and the decoder also
 * update static counters that all instances share. A failed length check raises an exception whose
 * message comes from decodeString, which in turn gets method names from decodeName. toString
 * prints fixed labels with placeholder text instead of key bytes.
 */
package com.pelvinex.mobileEnablement.dms.security;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import com.runtime.text.CharDecoder;
import unnamed.ExprUtil;
import unnamed.MathUtil;
import unnamed.ReflectionCache;

public final class KeyBundle {
    // Byte table used to rebuild reflective method names.
    private static byte[] stringTable = null;
    private static int stringTableKey = 0;
    // Control-flow counters used by the string decoder.
    private static int decodeState;
    private static int decodeSeed;
    // Control-flow counters used by the key accessors.
    private static int accessState;
    private static int accessSeed;
    /**
     * Key for the string decoder: XORed with a constant before CharDecoder.decode, and passed
     * unchanged to the per-character mix method.
     */
    private static long decodeKey;
    @NotNull
    private final byte[] rawKeys;
    @NotNull
    private final byte[] payloadConfidentialityKey;
    @NotNull
    private final byte[] authenticityKey;
    @NotNull
    private final byte[] fieldConfidentialityKey;
    @NotNull
    private final byte[] identityKey;
    @NotNull
    private final byte[] sessionKey;

    static {
        // Must run before decodeName, which reads stringTable.
        initStringTable();
        decodeState = 0;
        decodeSeed = 1;
        accessState = 0;
        accessSeed = 1;
        decodeKey = 6318120883098859997L;
    }

    /**
     * Precondition: arr is non-null and exactly 160 bytes. Slices are bytes 0–31 payload, 32–63
     * authenticity, 64–95 field, 96–127 identity and 128–159 session.
     */
    public KeyBundle(@NotNull byte[] arr) {
        // Throws NullPointerException on a null array before anything else runs.
        arr.getClass();

        this.rawKeys = arr;

        // Without this check, a 100-byte array would produce a zero-padded slice for 96–128 and
        // then fail on 128–160, because copyOfRange throws when the start index is past the end.
        validateKeyLength();

        // The end index is exclusive, so this copies bytes 0 through 31 into a new array.
        byte[] copied = Arrays.copyOfRange(arr, 0, 32);
        copied.getClass();

        this.payloadConfidentialityKey = copied;

        copied = Arrays.copyOfRange(arr, 32, 64);
        copied.getClass();

        this.authenticityKey = copied;

        copied = Arrays.copyOfRange(arr, 64, 96);
        copied.getClass();

        this.fieldConfidentialityKey = copied;

        copied = Arrays.copyOfRange(arr, 96, 128);
        copied.getClass();

        this.identityKey = copied;

        copied = Arrays.copyOfRange(arr, 128, 160);
        copied.getClass();

        this.sessionKey = copied;
    }

    // Decodes an encoded string; each character is transformed by reflectively resolved primitives.
    private static void decodeString(String encoded, int offset, Object[] result) {
        try {
            Integer advanceKey = 1685748596;
            Integer mixKey = 248809907;
            int step = decodeSeed + 65;
            decodeState = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
            // A null input is passed to the decoder as a null array.
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            CharDecoder decoder = new CharDecoder();
            char[] decoded = CharDecoder.decode(decodeKey ^ 0x68ad9e8ed656ca98L, chars, offset);
            // The first four decoded characters are a key prefix, not output, so processing starts
            // at index 4.
            decoder.index = 4;
            while (true) {
                int index = decoder.index;
                if (index >= decoded.length) {
                    break;
                }
                decodeState = (decodeSeed + 27) % 128;
                int position = decoder.position = index - 4;
                // Each character is mixed with one of the four prefix characters. For example,
                // index 6 uses decoded[2] and index 9 uses decoded[1].
                long mixed = decoded[index] ^ decoded[index % 4];
                long positionValue = position;
                long key = decodeKey;
                Throwable failure;
                failed: {
                    HashMap cache;
                    char charValue;
                    try {
                        Object[] args = {mixed, positionValue, key};
                        cache = ReflectionCache.cache;
                        // Each reflective method is looked up once per key and then cached in the
                        // shared ReflectionCache map.
                        Object method = cache.get(mixKey);
                        if (method == null) {
                            Class holder = (Class) ReflectionCache.loadClass(18 - Drawable.resolveOpacity(0, 0),
                                    (char) Color.blue(0), 569 - AndroidCharacter.getMirror('0'));
                            Object[] name = new Object[1];
                            decodeName((short) 0, (short) 0, (byte) 0, name);
                            method = holder.getMethod((String) name[0], long.class, long.class, long.class);
                            cache.put(mixKey, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                    // Written back in place. Only indices 4 and above change, so the prefix read
                    // through index % 4 stays intact.
                    decoded[index] = charValue;
                    try {
                        Object[] args = {decoder, decoder};
                        // The advance method receives the decoder twice, and the loop relies on it
                        // to move decoder.index forward, since nothing else here changes it.
                        Object method = cache.get(advanceKey);
                        if (method == null) {
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class holder = (Class) ReflectionCache.loadClass(
                                    (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 20,
                                    (char) TextUtils.getCapsMode("", 0, 0), KeyEvent.normalizeMetaState(0) + 1180);
                            Object[] name = new Object[1];
                            decodeName((short) 0, (short) 1, (byte) 0, name);
                            method = holder.getMethod((String) name[0], Object.class, Object.class);
                            cache.put(advanceKey, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                    decodeState = (decodeSeed + 95) % 128;
                    continue;
                }
                // Method.invoke wraps exceptions in InvocationTargetException; rethrowing the
                // cause gives callers the original exception.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // Drops the four-character prefix, so a decoded array of length 10 yields a
            // 6-character string.
            result[0] = new String(decoded, 4, decoded.length - 4);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static void initStringTable() {
        stringTable = new byte[]{};
        stringTableKey = 36;
    }

    // Rebuilds a short name from the byte table as a running sum.
    private static void decodeName(short offsetSeed, short valueSeed, byte lengthSeed, Object[] result) {
        // With all seeds 0: value starts at 109, index at 4 and length at 1. One byte is written
        // and the method returns before reading the table.
        int value = valueSeed * 4 + 109;
        int index = 4 - offsetSeed * 2;
        int length = 1 - lengthSeed * 4;
        byte[] table = stringTable;
        byte[] out = new byte[length];
        int count;
        // When the table is null, index and value are shifted before the loop.
        if (table == null) {
            int previous = index;
            index++;
            value += previous;
            count = 0;
        } else {
            count = 0;
        }
        while (true) {
            int next = count + 1;
            out[count] = (byte) value;
            if (next == length) {
                // Uses the byte constructor with high byte 0, so each byte becomes one char in the
                // range 0–255.
                result[0] = new String(out, 0);
                return;
            }
            // Each further output byte is the previous byte plus the next table delta, so the name
            // is a running sum.
            byte delta = table[index];
            index++;
            value += delta;
            count = next;
        }
    }

    /**
     * Returns the stored array itself, so writes by the caller change this bundle's identity key.
     * Updates the shared accessSeed as a side effect.
     */
    @NotNull
    public final byte[] getIdentityKey() {
        int step = accessState + 37;
        accessSeed = step % 128;
        int parity = step % 2;
        byte[] arr = this.identityKey;
        if (parity == 0) {
            throw null;
        }
        return arr;
    }

    /**
     * Returns the stored authenticity array, not a copy, and updates both shared counters.
     */
    @NotNull
    public final byte[] getAuthenticityKey() {
        int step = accessState + 49;
        int seed = step % 128;
        accessSeed = seed;
        int parity = step % 2;
        byte[] arr = this.authenticityKey;
        if (parity == 0) {
            throw null;
        }
        seed += 17;
        accessState = seed % 128;
        if (seed % 2 != 0) {
            throw null;
        }
        return arr;
    }

    /**
     * Delegates to readSessionKey with the bundle as args[0]; the three int arguments are not read
     * there.
     */
    @NotNull
    public final byte[] getSessionKey() {
        Object[] args = new Object[]{this};
        return (byte[]) readSessionKey(args, -1760817943, 1760817943, System.identityHashCode(this));
    }

    /**
     * Returns the stored field key array. accessState is set first, and accessSeed is derived from
     * it.
     */
    @NotNull
    public final byte[] getFieldKey() {
        int seed = accessState = (accessSeed + 33) % 128;
        byte[] arr = this.fieldConfidentialityKey;
        accessSeed = (seed + 107) % 128;
        return arr;
    }

    /**
     * Returns the stored payload key array and advances accessSeed from accessState.
     */
    @NotNull
    public final byte[] getPayloadKey() {
        int seed = accessState;
        byte[] arr = this.payloadConfidentialityKey;
        accessSeed = (seed + 25) % 128;
        return arr;
    }

    /**
     * Returns normally only when rawKeys holds exactly 160 bytes. Otherwise it throws a checked
     * Exception with a decoded message, passed out unchecked through rethrow.
     */
    public final void validateKeyLength() {
        try {
            int seed = accessSeed;
            accessState = (seed + 109) % 128;
            if (this.rawKeys.length == 160) {
                seed += 105;
                accessState = seed % 128;
                return;
            }
            int offset = 1 - (ViewConfiguration.getTouchSlop() >> 8);
            Object[] result = new Object[1];
            decodeString("", offset, result);
            String message = ((String) result[0]).intern();
            throw new Exception(message);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds text from labels and fixed placeholders only, so key bytes never reach logs through
     * this method.
     */
    @Override
    @NotNull
    public String toString() {
        accessState = (accessSeed + 115) % 128;
        String r = MathUtil.concat(ExprUtil.concat("Payload Confidentiality Hex ::", "<redacted>",
                "\nAuthenticity Key Hex ::", "<redacted>", "\nField Confiedntiality Hex ::"), "<redacted>",
                "\nIdentity Hex ::", "<redacted>");
        int step = accessSeed + 45;
        accessState = step % 128;
        if (step % 2 != 0) {
            int obj = 32 / 0;
        }
        return r;
    }

    // Dispatch target of getSessionKey; args[0] is the bundle.
    public static Object readSessionKey(Object[] args, int dispatchKey, int dispatchCheck, int identity) {
        // Throws ClassCastException if args[0] is not a KeyBundle.
        KeyBundle bundle = (KeyBundle) args[0];
        int seed = accessState;
        accessSeed = (seed + 71) % 128;
        byte[] arr = bundle.sessionKey;
        accessSeed = (seed + 27) % 128;
        return arr;
    }

    /**
     * The generic cast is erased, so the original Throwable is thrown unchanged while the compiler
     * treats it as unchecked. The return type lets callers write "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
