/*
 * Declares coroutine-style verification operations, where each Continuation parameter receives the
 * result and the Object return follows the Kotlin suspend convention. The nested helpers fill in
 * default arguments and then delegate to verifyCode or sendCode. A bitmask picks which parameters
 * take their defaults, and a non-null marker sends control to decode, which builds the exception
 * message. The helpers share static counters that move by fixed steps mod 128, so the order of
 * calls affects later branch decisions. Reflective methods are cached in ReflectionCache.methods
 * under integer keys, and each one is looked up only on its first use.
 */
package com.pelvinex.mobileEnablement.dms;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.protection.cipher.DecodeState;
import com.pelvinex.mobileEnablement.service2.AccessToken;

import java.lang.reflect.Method;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ReflectionCache;

public interface VerificationController {

    @Nullable
    Object checkEnabled(@NotNull Continuation<? super Boolean> completion);

    void setCallback(@Nullable AccessToken outcomeListener);

    @Nullable
    Object verifyCode(@NotNull String code,
                      @Nullable String requestId,
                      @NotNull Continuation<? super Unit> completion);

    @Nullable
    Object resendCode(@NotNull Continuation<? super Unit> completion);

    @Nullable
    Object sendCode(@NotNull String channel,
                    @NotNull String destinationToken,
                    @NotNull String language,
                    @NotNull String region,
                    @Nullable String device,
                    boolean forceNewCode,
                    @NotNull Continuation<? super Unit> completion);

    /**
     * Default-argument bridges; a non-null marker is rejected with an exception.
     */
    final class ControllerHelpers {
        /**
         * Byte table read by decodeName, with each entry subtracted from the running byte value;
         * initTables assigns it during class initialization.
         */
        private static byte[] nameTable = null;
        private static int nameSeed = 0;
        /**
         * These counters change by fixed increments taken mod 128, and verifyCodeDefaults tests
         * the parity of branchTicks plus 55 before it does anything else.
         */
        private static int decodeTicks;
        private static int rotationTicks;
        private static int branchTicks;
        private static int branchCheck;
        /**
         * Passed as the second int argument to the reflectively loaded character-mixing method for
         * every position in decode.
         */
        private static int decodeKey;

        static {
            // initTables runs before the counters are assigned, so nameTable exists before any
            // helper method can call decodeName.
            initTables();
            decodeTicks = 0;
            rotationTicks = 1;
            branchTicks = 0;
            branchCheck = 1;
            decodeKey = 2020537938;
        }

        /**
         * Bit 2 of mask (value 2) marks requestId as defaulted; for example, mask 2 with a null
         * marker calls controller.verifyCode(code, null, continuation).
         */
        public static Object verifyCodeDefaults(VerificationController controller,
                                                String code,
                                                String requestId,
                                                Continuation continuation,
                                                int mask,
                                                Object marker) {
            int ticks = branchTicks;
            int next = ticks + 55;
            branchCheck = next % 128;
            // With the initial branchTicks of 0, next is 55, which is odd, so the call proceeds;
            // if branchTicks is later changed so that the sum is even, throw null raises a
            // NullPointerException here.
            if (next % 2 == 0) {
                throw null;
            }
            if (marker == null) {
                // Only bit 2 is tested, and code and continuation are always passed through
                // unchanged.
                if ((mask & 2) != 0) {
                    ticks += 89;
                    branchCheck = ticks % 128;
                    if (ticks % 2 == 0) {
                        throw null;
                    }
                    requestId = null;
                }
                return controller.verifyCode(code, requestId, continuation);
            }
            // Reaching this point means marker is non-null; the arguments to decode come from
            // constant inputs, so every call produces the same message.
            int rotation = Color.alpha(0) + 41;
            int delta = 251 - TextUtils.lastIndexOf("", '0', 0);
            int length = TextUtils.getOffsetBefore("", 0) + 89;
            Object[] out = new Object[1];
            decode(rotation, false, delta, length,
                    "",
                    out);
            String message = ((String) out[0]).intern();
            throw new UnsupportedOperationException(message);
        }

        /**
         * Bit 0x10 replaces device with null and bit 0x20 forces forceNewCode to true; for
         * example, mask 0x30 does both, while mask 0 passes every argument through as given.
         */
        public static Object sendCodeDefaults(VerificationController controller,
                                              String channel,
                                              String destination,
                                              String language,
                                              String region,
                                              String device,
                                              boolean forceNewCode,
                                              Continuation continuation,
                                              int mask,
                                              Object marker) {
            if (marker == null) {
                if ((mask & 0x10) != 0) {
                    branchCheck = (branchTicks + 29) % 128;
                    device = null;
                }
                if ((mask & 0x20) != 0) {
                    // This updates branchTicks as well as branchCheck, which changes the parity
                    // test at the top of verifyCodeDefaults on later calls.
                    branchCheck = ((branchTicks = (branchCheck + 3) % 128) + 49) % 128;
                    forceNewCode = true;
                }
                return controller.sendCode(channel, destination, language, region, device, forceNewCode,
                        continuation);
            }
            // The sign of the maximum volume is turned into -1, 0 or 1 and subtracted from 4 to
            // set the rotation used by decode.
            float maxVolume = AudioTrack.getMaxVolume();
            int rotation = 4 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
            int delta = 251 - android.os.Process.getGidForName("");
            int length = 98 - Color.green(0);
            Object[] out = new Object[1];
            decode(rotation, true, delta, length,
                    "",
                    out);
            String message = ((String) out[0]).intern();
            throw new UnsupportedOperationException(message);
        }

        /**
         * Decodes an obfuscated string into {@code out[0]}.
         */
        private static void decode(int rotation, boolean reverse, int delta, int length, String data,
                Object[] out) {
            try {
                // A null data string reaches the loop as a null array, and the failure it causes
                // is rethrown through the outer catch.
                char[] source = (char[]) (data != null ? data.toCharArray() : data);
                DecodeState state = new DecodeState();
                char[] result = new char[length];
                state.index = 0;
                decodeTicks = (rotationTicks + 73) % 128;
                Throwable failure;
                outer: while (true) {
                    // The loop ends only when state.index reaches length, and nothing inside the
                    // loop advances state.index except the reflective call that is passed the
                    // state.
                    int position = state.index;
                    if (position >= length) {
                        // This rotates the decoded characters left by rotation places; for
                        // example, with length 5, rotation 2 and "abcde", the first copy puts "ab"
                        // at the end and the second puts "cde" at the front, giving "cdeab".
                        if (rotation > 0) {
                            rotationTicks = (decodeTicks + 125) % 128;
                            state.offset = rotation;
                            char[] copy = new char[length];
                            System.arraycopy(result, 0, copy, 0, length);
                            int tail = state.offset;
                            System.arraycopy(copy, 0, result, length - tail, tail);
                            int head = state.offset;
                            System.arraycopy(copy, head, result, 0, length - head);
                        }
                        // The reversal runs after the rotation, so for the example above a reverse
                        // flag of true turns "cdeab" into "baedc".
                        if (reverse) {
                            char[] reversed = new char[length];
                            state.index = 0;
                            while (true) {
                                int index = state.index;
                                if (index >= length) {
                                    result = reversed;
                                    break;
                                }
                                reversed[index] = result[length - index - 1];
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = state;
                                    args[0] = state;
                                    Map methods = ReflectionCache.methods;
                                    // The Method object is stored under a fixed integer key on
                                    // first use, so the class load and the name building happen
                                    // only once per key for the whole process.
                                    Object method = methods.get(76688621);
                                    if (method == null) {
                                        int classId = (byte) KeyEvent.getModifierMetaStateMask() + 19;
                                        char classKey = (char) (android.os.Process.myTid() >> 22);
                                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                        Class owner = (Class) ReflectionCache.loadClass(classId, classKey,
                                                (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 483);
                                        byte nameStart = (byte) -1;
                                        byte nameCount = (byte) (nameStart + 1);
                                        Object[] name = new Object[1];
                                        decodeName(nameStart, nameCount, (byte) (nameCount + 1), name);
                                        method = owner.getMethod((String) name[0], Object.class, Object.class);
                                        methods.put(76688621, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break outer;
                                }
                            }
                        }
                        out[0] = new String(result);
                        return;
                    }
                    // Each output character starts as the source character plus delta, and
                    // state.current keeps the raw source character for the reflective calls.
                    char shifted = result[position] = (char) (delta + (state.current = source[position]));
                    int key = decodeKey;
                    Map methods;
                    char mixed;
                    try {
                        Object[] args = new Object[2];
                        args[1] = key;
                        args[0] = (int) shifted;
                        methods = ReflectionCache.methods;
                        // This looks up or loads the static method that takes two ints, the
                        // shifted character and decodeKey, and returns the final Character for
                        // this position.
                        Object method = methods.get(-1164012139);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass(View.getDefaultSize(0, 0) + 18,
                                    (char) (AndroidCharacter.getMirror('0') - 48),
                                    594 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                            byte nameStart = (byte) -1;
                            byte nameCount = (byte) (nameStart + 1);
                            Object[] name = new Object[1];
                            decodeName(nameStart, nameCount, (byte) nameCount, name);
                            String methodName = (String) name[0];
                            Class[] parameterTypes = new Class[2];
                            parameterTypes[1] = parameterTypes[0] = int.class;
                            method = owner.getMethod(methodName, parameterTypes);
                            methods.put(-1164012139, method);
                        }
                        mixed = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                    result[position] = mixed;
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        // The same cached state-advancing method used during reversal is reused
                        // here; it is loaded only if the reversal branch has not loaded it yet.
                        Object method = methods.get(76688621);
                        if (method == null) {
                            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                            Class owner = (Class) ReflectionCache.loadClass(18
                                    - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1),
                                    (char) View.resolveSizeAndState(0, 0, 0),
                                    android.os.Process.getGidForName("") + 485);
                            byte nameStart = (byte) -1;
                            byte nameCount = (byte) (nameStart + 1);
                            Object[] name = new Object[1];
                            decodeName(nameStart, nameCount, (byte) (nameCount + 1), name);
                            method = owner.getMethod((String) name[0], Object.class, Object.class);
                            methods.put(76688621, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable thrown) {
                        failure = thrown;
                    }
                    break;
                }
                // Reflective invoke wraps errors in InvocationTargetException, so the underlying
                // cause is rethrown when one exists and the wrapper itself otherwise.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            } catch (Throwable thrown) {
                // Every failure, checked or not, leaves this method through sneakyThrow without
                // being declared or wrapped.
                throw sneakyThrow(thrown);
            }
        }

        /**
         * Builds a reflective method name from the name table into {@code out[0]}.
         */
        private static void decodeName(short start, int count, byte seed, Object[] out) {
            // Produces count * 2 + 1 characters, where each byte after the first is the previous
            // one minus the next table entry, with reading starting at index start + 5.
            int value = 106 - seed;
            byte[] table = nameTable;
            int lastIndex = count * 2;
            int tableIndex = start + 4;
            byte[] bytes = new byte[lastIndex + 1];
            int index;
            // When no table is loaded, the starting value is mirrored around lastIndex instead of
            // being taken directly from the seed.
            if (table == null) {
                value = -value + lastIndex;
                index = 0;
            } else {
                index = 0;
            }
            while (true) {
                bytes[index] = (byte) value;
                tableIndex++;
                // The return comes right after the last byte is written, so the table is never
                // read when count is 0, and the result is built with a high byte of 0 for every
                // character.
                if (index == lastIndex) {
                    out[0] = new String(bytes, 0);
                    return;
                }
                byte next = table[tableIndex];
                index++;
                value = -next + value;
            }
        }

        public static void initTables() {
            // Runs from the static initializer, and both assignments are finished before any
            // helper method can run.
            nameTable = new byte[]{};
            nameSeed = 231;
        }

        /**
         * The unchecked cast to T lets any Throwable escape without a throws clause; the
         * RuntimeException return type lets callers write throw sneakyThrow(x) so the compiler
         * sees the path end.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
