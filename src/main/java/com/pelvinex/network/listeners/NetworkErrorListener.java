/*
 * Declares an error and completion callback, with a nested static helper. dispatchError forwards
 * to onError and can replace the error with null based on a bitmask; when its extra flag is
 * non-null, it builds a message through decode and throws UnsupportedOperationException. decode
 * produces text by walking its input backwards, indexing a character table and subtracting a key.
 * The table mapping, the key and the position step each come from a static method that is found by
 * reflection and cached in ReflectionCache.methods. decodeBytes builds those method names from
 * encodedBytes, which the static initializer sets before any decode runs.
 */
package com.pelvinex.network.listeners;

import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.cipher.common.ArrayCipherOutput;
import com.pelvinex.mobileFoundation.dataProvider.NetworkError;

import java.lang.reflect.Method;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import unnamed.ReflectionCache;

public interface NetworkErrorListener {
    void onError(@Nullable NetworkError error);

    void onComplete();

    /**
     * Holds only static state and methods, so every field below is shared by all callers of
     * dispatchError and decode.
     */
    public static final class StringDecryptor {
        private static byte[] encodedBytes = null;
        private static int keyOffset = 0;

        /**
         * Counters kept in 0..127 by the % 128 updates in decode; their parity affects which path
         * decode takes.
         */
        private static int cursor = 0, cursorNext = 1;
        private static int rotation = 0;
        private static int rotationBase = 1;

        /**
         * Each entry is passed through a reflective char mapping before use, and decode indexes
         * the mapped copy with offset-adjusted input values.
         */
        private static char[] charTable={};

        /**
         * Passed to a reflectively resolved method whose int result is the key subtracted from
         * every table entry.
         */
        private static int seed=    1705809852;


        /**
         * Select decode's input: keySource bytes are tried first, then textSource chars, and the
         * index array only if both flags are false.
         */
        private static boolean useBytesFlag=true;
        private static boolean useCharsFlag=true;

        static {
            initEncodedBytes();
        }

        // Default-argument bridge for onError: bit 0 of the mask replaces the error with null.
        public static void dispatchError(NetworkErrorListener listener, NetworkError networkError, int bitmask, Object flag) {
            rotation=(rotationBase + 23) % 128;
            // A null flag is the normal path, and the listener is then always called: bitmask 3
            // passes null to onError, while bitmask 2 passes the original error.
            if(flag==null) {
                if((bitmask & 1) != 0) {
                    rotation=(rotationBase+1+14)%128;
                    networkError = null;
                }
                listener.onError(networkError);
                return;
            }
            // For packed position 0, a group position, getPackedPositionChild returns -1, so
            // offset is 127.
            int offset = 126 - ExpandableListView.getPackedPositionChild(0L);
            Object arrayHolder[]=new Object[1];
            decode(null, null, offset, "",
                    arrayHolder);
            // intern returns the canonical pooled instance of the decoded message.
            throw new UnsupportedOperationException(((String) arrayHolder[0]).intern());

        }

        // Decodes a string from the key bytes, the text chars or the index table, depending on the mode flags.
        private static void decode(String textSource, int[] indices, int offset, String keySource, Object[] out) {
            try {
                // Starting from cursor 0, check is 13, which is odd, so decoding goes on with
                // cursorNext set to 13. An even check throws a NullPointerException, which the
                // outer catch passes on through rethrow.
                int check = cursor + 13;
                cursorNext = check % 128;
                if (check % 2 == 0) {
                    throw null;
                }

                byte[] keyBytes = null;
                if (keySource != null) {
                    // ISO-8859-1 gives one byte per char, so keyBytes has the same length as
                    // keySource.
                    keyBytes = keySource.getBytes("ISO-8859-1");
                    cursorNext = (cursor + 45) % 128;
                }

                char[] textInput = null;
                if (textSource != null) {
                    textInput = textSource.toCharArray();
                    cursor = (cursorNext + 113) % 128;
                }
                // length and position on this object are the loop state, and the reflective step
                // method advances position.
                ArrayCipherOutput crypt_output = new ArrayCipherOutput();
                char[] table = charTable;
                Class<Integer> intType = int.class;
                Throwable failure;
                // Any reflective failure breaks out of this block to the unwrapping code after it,
                // skipping every return inside.
                decoding: {
                    // Each table entry is mapped through a reflectively resolved method.
                    if(table!=null){
                        char[] init = new char[table.length];
                        for (int i = 0; i < init.length; i++) {
                            char mapped;
                            try {
                                Object[] args = {(int) table[i]};
                                Map cache = ReflectionCache.methods;
                                Object method = cache.get(-419499336);
                                // The method is resolved once per cache key and then reused from
                                // the shared map on every later call.
                                if (method == null) {
                                    Class owner = (Class) ReflectionCache.resolveClass(26 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                            (char) (android.os.Process.myPid() >> 22),
                                            (ViewConfiguration.getJumpTapTimeout() >> 16) + 278);
                                    byte first = (byte) -1;
                                    byte second = (byte) (first + 1);
                                    Object[] name = new Object[1];
                                    decodeBytes(first, second, (byte) (second + 3), name);
                                    // Looked up as a public method with one int parameter and
                                    // invoked with a null receiver, so it must be static.
                                    method = owner.getMethod((String) name[0], intType);
                                    cache.put(-419499336, method);
                                }
                                // The cast unboxes a Character result; any other return type
                                // raises ClassCastException, which the catch records as the
                                // failure.
                                mapped = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decoding;
                            }
                            init[i] = mapped;
                        }
                        // decode keeps the mapped copy in a local, so the static charTable itself
                        // is not changed.
                        table=init;
                    }
                    int key;
                    try {
                        Object[] args = {seed};
                        Map cache = ReflectionCache.methods;
                        Object method = cache.get(-963444768);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.resolveClass((ViewConfiguration.getScrollBarSize() >> 8) + 19,
                                    (char) (-1 - TextUtils.indexOf("", '0')), TextUtils.indexOf("", '0', 0) + 867);
                            byte first = (byte) -1;
                            byte second = (byte) (first + 1);
                            Object[] name = new Object[1];
                            decodeBytes(first, second, (byte) second, name);
                            method = owner.getMethod((String) name[0], intType);
                            cache.put(-963444768, method);
                        }
                        key = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decoding;
                    }
                    if(useBytesFlag) {
                        // This branch needs a non-null keySource, because keyBytes is only set
                        // when one is given.
                        crypt_output.length = keyBytes.length;
                        crypt_output.position = 0;
                        char[] buf = new char[crypt_output.length];
                        while (crypt_output.position < crypt_output.length) {
                            // Input is read from the end, so output is reversed; bytes are signed,
                            // so byte -1 with offset 127 indexes table entry 126.
                            int enc = keyBytes[crypt_output.length - 1 - crypt_output.position] + offset;
                            buf[crypt_output.position] = (char) (table[enc] - key);
                            // The resolved method advances the output position.
                            try {
                                Object[] args = {crypt_output, crypt_output};
                                Map cache = ReflectionCache.methods;
                                Object method = cache.get(398924098);
                                if (method == null) {
                                    Class owner = (Class) ReflectionCache.resolveClass(TextUtils.getOffsetBefore("", 0) + 25,
                                            (char) (17076 - (ViewConfiguration.getLongPressTimeout() >> 16)),
                                            TextUtils.indexOf("", "", 0, 0) + 304);
                                    byte first = (byte) -1;
                                    byte second = (byte) (first + 1);
                                    Object[] name = new Object[1];
                                    decodeBytes(first, second, (byte) (second + 2), name);
                                    method = owner.getMethod((String) name[0], Object.class, Object.class);
                                    cache.put(398924098, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decoding;
                            }
                        }
                        out[0]=new String(buf);
                        return;
                    }
                    if(useCharsFlag){
                        crypt_output.length = textInput.length;
                        crypt_output.position = 0;
                        char[] buf = new char[crypt_output.length];
                        while (crypt_output.position < crypt_output.length) {
                            // Unlike the byte branch, offset is subtracted here, so char 130 with
                            // offset 127 indexes entry 3.
                            int enc = textInput[crypt_output.length - 1 - crypt_output.position] - offset;
                            buf[crypt_output.position] = (char) (table[enc] - key);
                            try {
                                Object[] args = {crypt_output, crypt_output};
                                Map cache = ReflectionCache.methods;
                                Object method = cache.get(398924098);
                                if (method == null) {
                                    int classKey = ExpandableListView.getPackedPositionType(0L) + 25;
                                    char classChar = (char) (17076 - TextUtils.getCapsMode("", 0, 0));
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    Class owner = (Class) ReflectionCache.resolveClass(classKey, classChar,
                                            305 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                                    byte first = (byte) -1;
                                    byte second = (byte) (first + 1);
                                    Object[] name = new Object[1];
                                    decodeBytes(first, second, (byte) (second + 2), name);
                                    method = owner.getMethod((String) name[0], Object.class, Object.class);
                                    cache.put(398924098, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decoding;
                            }
                        }
                        out[0] = new String(buf);
                        return;
                    }
                    crypt_output.length = indices.length;
                    crypt_output.position = 0;
                    char[] buf = new char[crypt_output.length];
                    while (crypt_output.position < crypt_output.length) {
                        cursor = (cursorNext + 11)%128;
                        // On the even branch, indices are read in reverse, offset is subtracted
                        // and position advances directly, without a reflective call.
                        if(cursor%2==0) {
                            int ii = indices[crypt_output.length - 1 - crypt_output.position] - offset;
                            buf[crypt_output.position] = (char) (table[ii] - key);
                            crypt_output.position++;
                        }else{
                            int ii = indices[crypt_output.length + crypt_output.position] / offset;
                            buf[crypt_output.position] = (char) (table[ii] >>> key);
                        }
                    }
                    String tmp = new String(buf);
                    cursor = (cursorNext + 3)%128;
                    out[0] = tmp;
                    return;
                }
                // Method.invoke wraps exceptions thrown by the target in
                // InvocationTargetException, so the cause, when present, is the error actually
                // thrown.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            } catch (Throwable thrown) {
                // rethrow lets checked Throwables leave a method that declares none; its
                // RuntimeException return type exists only so this throw statement compiles.
                throw rethrow(thrown);
            }
        }

        // Builds a string from running differences over encodedBytes.
        private static void decodeBytes(short offset, int length, short position, Object[] out) {
            // The output holds length*2+1 bytes: the starting value and one more value per step.
            length = length * 2;
            int seed = 68 - position;
            byte[] keyBytes = encodedBytes;
            int numer = offset + 4;
            byte[] charsIn = new byte[length + 1];
            int i = 0;

            // When encodedBytes is null, the starting value is recomputed from numer, but the loop
            // still reads keyBytes whenever length is non-zero.
            if (keyBytes == null) {
                seed = numer - seed;
            }
            while (true) {
                numer++;
                charsIn[i] = (byte) seed;
                if (i == length) break;
                i++;
                // Each step subtracts the next encodedBytes entry, starting at index offset+5,
                // from the running value.
                seed += -keyBytes[numer];
            }

            // The deprecated String(byte[], int) constructor with high byte 0 maps each byte b to
            // the char b & 0xff.
            out[0] = new String(charsIn, 0);
        }

        /**
         * Runs from the static initializer, so encodedBytes is set before decodeBytes can first
         * read it; since it is public, calling it again resets both fields.
         */
        public static void initEncodedBytes() {
            encodedBytes = new byte[] {};
            keyOffset = 26;
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
