/*
 * Declares the callbacks a provisioning flow reports through: activity results, spinner events,
 * and the success or failure of card provisioning. The nested ErrorMessages class holds static
 * bridges that take a bit mask and a marker. With a null marker, a bridge swaps in a default for
 * each argument whose mask bit is set and then calls the matching interface method. With any other
 * marker it throws UnsupportedOperationException, whose message comes from a block decoder. The
 * decoder transforms a shared key schedule through reflective methods cached in
 * ReflectionCache.methodCache, so the bridges, the decoder and that cache share static state.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.callbacks;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache;
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType;
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.CipherState;
import com.pelvinex.mobileEnablement.pushProvisioning.repository.Callback2;
import com.pelvinex.mobileFoundation.dataProvider.NetworkError;

import java.lang.reflect.Method;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The three failure callbacks share one shape: a non-null error type and an optional network
 * error, which the bridges below may replace with null.
 */
public interface ProvisionCallbacks {
    void onActivityResult(int resultCode, @Nullable Intent intent, boolean firstFlag, boolean secondFlag);

    void onMastercardProvisionFailure(@NotNull VPErrorType vPErrorType, @Nullable NetworkError networkError);

    void onSpinnerResumeCalled(@NotNull Callback2 callback2);

    void onSpinnerScreenFailure(@NotNull VPErrorType vPErrorType, @Nullable NetworkError networkError);

    void onVCEHCardProvisionFailure(@NotNull VPErrorType vPErrorType, @Nullable NetworkError networkError);

    void onVCEHCardProvisionSuccess(boolean provisioned);

    /* Default-argument bridges for ProvisionCallbacks; a non-null marker is rejected. */
    public final class ErrorMessages {
        /**
         * decodeToggle and decodeCounter are stepped only inside decode, and their values choose
         * the start index and branch of its key-copy loop.
         */
        private static int decodeToggle;
        private static int decodeCounter = 1;
        /**
         * dispatchCounter is only read in this class, so each bridge starts from 1. Each bridge
         * overwrites dispatchToggle.
         */
        private static int dispatchCounter = 1;
        private static int dispatchToggle;
        /**
         * Eighteen words: decode uses indices 0 to 15 in its 16 rounds and XORs the words at 16
         * and 17 into the final halves. Each word passes through a reflective transform before
         * use.
         */
        private static int[] keySchedule = {1569926130, 1263336633, 223225640, -1357531809, 1461309160, 1264946200, 1641799790,
                2062621241, -1318544667, 1815780075, 1512581740, -468446444, 475194818, 815207870, -440906394,
                -1015030741, -2040720000, -372805684};

        /**
         * Bit 2 of mask marks networkError as omitted, so it becomes null. Any non-null marker
         * aborts with a decoded message instead of calling the interface.
         */
        public static void reportMastercardFailure$default(ProvisionCallbacks provisionCallbacks, VPErrorType vPErrorType, NetworkError networkError, int mask, Object marker) {
            int counter = dispatchCounter;
            int next = counter + 21;
            dispatchToggle = next % 128;
            // With dispatchCounter at 1, next is 22, which is even, so the bridge goes on.
            if (next % 2 != 0) {
                throw null;
            }
            if (marker == null) {
                // Counter becomes 1 + 7 = 8, which is even, so the default of null is applied and
                // no throw occurs.
                if ((mask & 2) != 0) {
                    counter += 7;
                    dispatchToggle = counter % 128;
                    if (counter % 2 != 0) {
                        throw null;
                    }
                    networkError = null;
                }
                // Forwards whatever networkError is now: the caller's value, or null when bit 2
                // was set.
                provisionCallbacks.onMastercardProvisionFailure(vPErrorType, networkError);
                return;
            }
            // There are 52 encoded words, and decode turns each word into two chars, giving a
            // buffer of 104.
            int[] encoded = {413220662, 819742298, -138585163, -1790911803, -1665162859, 1108092389, 1918029052, 1467399598,
                    -906431585, 125697549, -1245426435, 740659584, -2139645555, 1014343409, 143844698, 195342599,
                    2014952767, -2065363064, -716137385, 1606664462, -394259905, -1027142432, 414417423, -933162366,
                    1967523412, -1087030486, 1227813111, 132740936, -1745823210, -56289776, 1576910940, 696847840,
                    1423700445, 1481508286, -707122688, -1908522283, -847003777, 431476071, 180472362, 1408281530,
                    732028582, 397990084, -280491003, 1309405758, -37753026, -839285107, -359935825, 2052876150,
                    932110241, -738097599, 1182276741, 889643058};
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            // The length is 104 minus the sign of the timeout: 103 when it is positive, 104 at
            // zero and 105 below zero. Only the last case would exceed the 104-char buffer.
            int length = 104 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
            Object[] result = new Object[1];
            // decode fills result[0] with the message string or rethrows whatever failed inside
            // it.
            decode(encoded, length, result);
            String message = ((String) result[0]).intern();
            throw new UnsupportedOperationException(message);
        }

        /**
         * Same contract as reportMastercardFailure$default, but it forwards to
         * onSpinnerScreenFailure. Bit 2 of mask again nulls networkError.
         */
        public static void reportSpinnerFailure$default(ProvisionCallbacks provisionCallbacks, VPErrorType vPErrorType, NetworkError networkError, int mask, Object marker) {
            int counter = dispatchCounter;
            dispatchToggle = (counter + 67) % 128;
            if (marker == null) {
                // With counter 1, 1 + 73 = 74 is even. networkError is nulled before that test, so
                // only the throw depends on parity.
                if ((mask & 2) != 0) {
                    counter += 73;
                    dispatchToggle = counter % 128;
                    int parity = counter % 2;
                    networkError = null;
                    if (parity != 0) {
                        throw null;
                    }
                }
                provisionCallbacks.onSpinnerScreenFailure(vPErrorType, networkError);
                return;
            }
            // Fifty encoded words give 100 decoded chars.
            int[] encoded = {413220662, 819742298, -138585163, -1790911803, -1665162859, 1108092389, 1918029052, 1467399598,
                    -906431585, 125697549, -1245426435, 740659584, -2139645555, 1014343409, 143844698, 195342599,
                    2014952767, -2065363064, -716137385, 1606664462, -394259905, -1027142432, 414417423, -933162366,
                    1967523412, -1087030486, 1227813111, 132740936, -1745823210, -56289776, 1576910940, 696847840,
                    1423700445, 1481508286, -707122688, -1908522283, -847003777, 431476071, 944839957, 1858312229,
                    1889702576, 2026548496, -1938136379, 1587809998, -220111963, 382498538, 760720447, 1447943161,
                    -88461773, 1292674855};
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            // The length is 96 plus the thread time compared against -1. It is 97 for any time of
            // zero or more, which fits the 100-char buffer.
            int length = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 96;
            Object[] result = new Object[1];
            decode(encoded, length, result);
            String message = ((String) result[0]).intern();
            throw new UnsupportedOperationException(message);
        }

        /**
         * Bit 1 of mask marks provisioned as omitted. A non-null marker throws with a decoded
         * message.
         */
        public static void reportVcehSuccess$default(ProvisionCallbacks provisionCallbacks, boolean provisioned, int mask, Object marker) {
            int counter = dispatchCounter;
            int next = counter + 115;
            dispatchToggle = next % 128;
            // From 1, next is 116, which is even, so there is no throw.
            if (next % 2 != 0) {
                throw null;
            }
            if (marker == null) {
                // The default depends on parity: 1 + 121 = 122 is even, so an omitted provisioned
                // becomes false.
                if ((mask & 1) != 0) {
                    counter += 121;
                    dispatchToggle = counter % 128;
                    if (counter % 2 != 0) {
                        provisioned = true;
                    } else {
                        provisioned = false;
                    }
                }
                provisionCallbacks.onVCEHCardProvisionSuccess(provisioned);
                return;
            }
            int[] encoded = {413220662, 819742298, -138585163, -1790911803, -1665162859, 1108092389, 1918029052, 1467399598,
                    -906431585, 125697549, -1245426435, 740659584, -2139645555, 1014343409, 143844698, 195342599,
                    2014952767, -2065363064, -716137385, 1606664462, -394259905, -1027142432, 414417423, -933162366,
                    1967523412, -1087030486, 1227813111, 132740936, -1745823210, -56289776, 1576910940, 696847840,
                    1423700445, 1481508286, -707122688, -1908522283, -847003777, 431476071, -1053502974, 998853431,
                    385232335, 640635125, 121133339, -39067310, -1536540136, 1168078077, -2016654428, -176172108,
                    -492152954, -1881108403, 1701239656, -2021433508};
            // Any key-repeat timeout below 65536 shifts to 0, giving 101 of the 104 decoded chars.
            int length = 101 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            Object[] result = new Object[1];
            decode(encoded, length, result);
            String message = ((String) result[0]).intern();
            throw new UnsupportedOperationException(message);
        }

        /* Decodes an obfuscated message block by block with a reflectively transformed key schedule. */
        private static void decode(int[] encoded, int outputLength, Object[] result) {
            try {
                // The state carries the block index and the left and right halves between this
                // method and the reflective helpers.
                CipherState state = new CipherState();
                char[] block = new char[4];
                // Each encoded int yields two chars, so this is the largest string any input can
                // produce.
                char[] output = new char[encoded.length * 2];
                int[] keys = keySchedule;
                Class<Integer> intType = int.class;
                Throwable failure;
                // Any failure in a reflective key transform breaks out of this block to the
                // rethrow at the end, so no partial result is stored.
                failed: {
                    if (keys != null) {
                        int keyCount = keys.length;
                        int[] transformed = new int[keyCount];
                        // Each key is mapped through the cached reflective method "x". Only the
                        // length of this transformed array is used below.
                        for (int index = 0; index < keyCount; index++) {
                            int key = keys[index];
                            int value;
                            try {
                                Object[] args = {key};
                                Map cache = ReflectionCache.methodCache;
                                // The method is loaded once and kept under this int key. The three
                                // lookup sites share that entry, so whichever runs first fills it
                                // for the others.
                                Object method = cache.get(881096313);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(Color.argb(0, 0, 0, 0),
                                            49 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                            (char) ((byte) KeyEvent.getModifierMetaStateMask() + 5570)))
                                            .getMethod("x", intType);
                                    cache.put(881096313, method);
                                }
                                // invoke runs a static method (null receiver). Its boxed Integer
                                // result is unboxed here.
                                value = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                            transformed[index] = value;
                        }
                        keys = transformed;
                    }
                    int keyCount = keys.length;
                    int[] roundKeys = new int[keyCount];
                    int[] source = keySchedule;
                    if (source != null) {
                        // With decodeCounter at 1, toggle is 70, which is even, so copying starts
                        // at index 0.
                        int toggle = decodeCounter + 69;
                        decodeToggle = toggle % 128;
                        int sourceCount;
                        int[] copied;
                        int index;
                        if (toggle % 2 != 0) {
                            sourceCount = source.length;
                            copied = new int[sourceCount];
                            index = 1;
                        } else {
                            sourceCount = source.length;
                            copied = new int[sourceCount];
                            index = 0;
                        }
                        // With decodeToggle at 70, step is 151, which is odd, so each pass takes
                        // the branch that advances index. decodeCounter is reset to 31 after each
                        // pass.
                        while (index < sourceCount) {
                            int step = decodeToggle + 81;
                            decodeCounter = step % 128;
                            if (step % 2 == 0) {
                                int key = source[index];
                                int value;
                                try {
                                    Object[] args = {key};
                                    Map cache = ReflectionCache.methodCache;
                                    Object method = cache.get(881096313);
                                    if (method == null) {
                                        float minVolume = AudioTrack.getMinVolume();
                                        method = ((Class) ReflectionCache.loadClass(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1,
                                                49 - Color.red(0),
                                                (char) (5569 - View.MeasureSpec.makeMeasureSpec(0, 0))))
                                                .getMethod("x", intType);
                                        cache.put(881096313, method);
                                    }
                                    value = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break failed;
                                }
                                copied[index] = value;
                            } else {
                                int key = source[index];
                                int value;
                                try {
                                    Object[] args = {key};
                                    Map cache = ReflectionCache.methodCache;
                                    Object method = cache.get(881096313);
                                    if (method == null) {
                                        int jumpTapShift = ViewConfiguration.getJumpTapTimeout() >> 16;
                                        float complexToFloat = TypedValue.complexToFloat(0);
                                        float complexToFloat1 = TypedValue.complexToFloat(0);
                                        method = ((Class) ReflectionCache.loadClass(jumpTapShift,
                                                49 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                                (char) ((complexToFloat1 > 0.0F ? 1 : complexToFloat1 == 0.0F ? 0 : -1)
                                                + 5569))).getMethod("x", intType);
                                        cache.put(881096313, method);
                                    }
                                    value = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break failed;
                                }
                                copied[index] = value;
                                index++;
                            }
                            decodeCounter = (decodeToggle + 89) % 128;
                        }
                        source = copied;
                    }
                    // The round keys copy keyCount words from the transformed schedule. Both
                    // arrays come from keySchedule, so their lengths match.
                    System.arraycopy(source, 0, roundKeys, 0, keyCount);
                    // Decoding starts at block 0. This method does not change state.index again,
                    // and the "z" call at the end of each block receives the state.
                    state.index = 0;
                    blocks: while (true) {
                        int position = state.index;
                        // When the index reaches the end of the input, control falls through to
                        // build the result string.
                        if (position < encoded.length) {
                            decodeToggle = (decodeCounter + 43) % 128;
                            int word = encoded[position];
                            // Each 32-bit word is split into its high and low chars. The left and
                            // right halves are rebuilt from two consecutive words.
                            char high1 = block[0] = (char) (word >> 16);
                            char low1 = block[1] = (char) word;
                            char high2 = block[2] = (char) (encoded[position + 1] >> 16);
                            position++;
                            char low2 = block[3] = (char) encoded[position];
                            state.left = (high1 << 16) + low1;
                            state.right = (high2 << 16) + low2;
                            // The round keys are permuted in place before and after each block.
                            CipherState.permuteKeys(roundKeys);
                            decodeToggle = (decodeCounter + 81) % 128;
                            // In each of 16 rounds, the left half is XORed with that round's key
                            // and passed through roundFunction. The reflective "v" call then
                            // combines the state with that value to give the new right half, after
                            // the old right half moves to the left.
                            for (int round = 0; round < 16; round++) {
                                int mixed = CipherState.roundFunction(state.left ^= roundKeys[round]);
                                int value;
                                try {
                                    Object[] args = new Object[4];
                                    args[3] = state;
                                    args[2] = state;
                                    args[1] = mixed;
                                    args[0] = state;
                                    Map cache = ReflectionCache.methodCache;
                                    Object method = cache.get(2128299563);
                                    if (method == null) {
                                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                        method = ((Class) ReflectionCache.loadClass(1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                                android.os.Process.getGidForName("") + 50,
                                                (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 5569)))
                                                .getMethod("v", Object.class, intType, Object.class, Object.class);
                                        cache.put(2128299563, method);
                                    }
                                    value = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    // A failing round helper exits the block loop and jumps to the
                                    // rethrow.
                                    break blocks;
                                }
                                state.left = state.right;
                                state.right = value;
                            }
                            // This undoes the swap made by the last round, then XORs key 16 into
                            // the right half and key 17 into the left half.
                            int left = state.left;
                            int swapped = state.left = state.right;
                            state.right = left;
                            int newRight = left ^ roundKeys[16];
                            state.right = newRight;
                            int newLeft = swapped ^ roundKeys[17];
                            state.left = newLeft;
                            // The 32-bit halves are split back into four chars, high part first,
                            // left half before right.
                            block[0] = (char) (newLeft >>> 16);
                            block[1] = (char) newLeft;
                            block[2] = (char) (newRight >>> 16);
                            block[3] = (char) newRight;
                            CipherState.permuteKeys(roundKeys);
                            int offset = state.index;
                            // Block i writes output slots 2i to 2i+3, so the chars stay in input
                            // order.
                            output[offset * 2] = block[0];
                            output[offset * 2 + 1] = block[1];
                            output[offset * 2 + 2] = block[2];
                            output[offset * 2 + 3] = block[3];
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                Map cache = ReflectionCache.methodCache;
                                Object method = cache.get(930918414);
                                if (method == null) {
                                    int tapShift = ViewConfiguration.getTapTimeout() >> 16;
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    method = ((Class) ReflectionCache.loadClass(tapShift,
                                            48
                                            - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                            (char) ((convertQuartSecToDecDegrees > 0.0 ? 1
                                            : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 5569)))
                                            .getMethod("z", Object.class, Object.class);
                                    cache.put(930918414, method);
                                }
                                ((Method) method).invoke(null, args);
                                // After the helper runs, control returns to the top of the loop to
                                // read the next block.
                                continue;
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break;
                            }
                        }
                        // Only the first outputLength chars are kept. A length beyond the buffer
                        // would make the String constructor throw.
                        result[0] = new String(output, 0, outputLength);
                        return;
                    }
                }
                // Reflective calls wrap callee exceptions, so the cause is rethrown when present
                // and the raw failure otherwise.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            } catch (Throwable error) {
                // Rethrows checked and unchecked failures alike without wrapping them.
                throw sneakyThrow(error);
            }
        }

        /**
         * Because of erasure, the cast to T is unchecked and rethrows any Throwable without a
         * throws clause. The RuntimeException return type lets callers write throw sneakyThrow(e).
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
