/*
 * Reports a step-up outcome to a listener as either a status string or a typed error with a
 * message. The default onSuccess forwards a JWT as the status. The one-argument onError goes
 * through StringDecryptor.dispatch, which calls the two-argument onError when no payload is given.
 * With a payload, dispatch builds a string through decodeInto and hands it, interned, to
 * CameraCallbackHelper.throwUnsupported. decodeInto assembles characters one at a time through two
 * static methods found by reflection and cached in ReflectionCache.cache, then may rotate and
 * reverse them, and every call shares the nested class's static counters.
 */
package com.pelvinex.mobileEnablement.visastepup.callbacks;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDErrorType;
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache;
import com.pelvinex.mobileEnablement.visastepup.cipher.CipherState2;

import java.lang.reflect.Method;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CameraCallbackHelper;

/**
 * Implementations supply onStatus and the two-argument onError, and the other two methods are
 * defaults built on them.
 */
public interface StepUpCallback2{
    /**
     * A callback used to report a status.
     *
     * @param status A string with the specific status.
     */
    void onStatus(@NotNull final String status);

    /**
     * A callback used to report an error.
     *
     * @param type     The type of the error.
     * @param errorMsg Error info.
     */
    void onError(@NotNull final VTDErrorType type,
                        @NotNull final String errorMsg);

    /** The challenge's success, as CardinalStepUpManager reports it: its JWT is the status. */
    default void onSuccess(@Nullable final String jwt) {
        // A null JWT becomes the empty string, so onStatus is never handed null from here.
        onStatus(jwt == null ? "" : jwt);
    }

    /** An error with the default (empty) message. */
    default void onError(@NotNull final VTDErrorType type) {
        // Passing flags 2 with a null payload makes dispatch call onError(type, "") on this same
        // callback.
        StringDecryptor.dispatch(this, type, null, 2, null);
    }

    /**
     * Static-only helper whose counters are shared by every dispatch and decodeInto call.
     */
    final class StringDecryptor {
        /**
         * tickA and tickB feed each other modulo 128 inside decodeInto, and tickB's parity picks
         * where the reversal loop starts.
         */
        private static int tickA = 0;
        private static int tickB = 1;

        private static int slot;

        /**
         * Passed as the second int argument, next to every character, to the per-character decoder
         * method.
         */
        private static int keyHash = -1920727142;
        private static int phaseSeed = 1;

        
        public static void dispatch(StepUpCallback2 callback,
                                       VTDErrorType type,
                                       String message,
                                       int flags,
                                       Object payload) {
            // The call goes on only when phaseSeed + 3 is even. phaseSeed starts at 1 and each
            // update adds 106 modulo 128, which keeps it odd, so the check passes on every call.
            // Example: the first call gives step 4 and slot 4, bit 2 then sets phaseSeed to 107
            // and slot to 30, and the next call gets step 110.
            int step = phaseSeed + 3;
            slot = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
            if (payload == null) {
                // bit 2 of flags replaces the message with an empty one
                if ((flags & 2) != 0) {
                    int next = slot + 103;
                    phaseSeed = next % 128;
                    slot = (phaseSeed + 51) % 128;
                    message = "";
                }
                // When bit 2 is clear, the caller's message is forwarded unchanged.
                callback.onError(type, message);
                return;
            }

            // A one-slot holder through which decodeInto hands back its string.
            String[] pieces = new String[1];
            int offset = KeyEvent.getDeadChar(0, 0) + 3;
            decodeInto(true, offset, 99 - ImageFormat.getBitsPerPixel(0),
                    "",
                    263 + View.resolveSize(0, 0), pieces);

            String target = pieces[0];

            CameraCallbackHelper.throwUnsupported(target.intern());
        }

        /**
         * Writes its result into output[0] instead of returning it. Any exception from a
         * reflective call is rethrown as is, even when checked.
         */
        private static void decodeInto(boolean flipped,
                                          int shift,
                                          int length,
                                          String encoded,
                                          int pivot,
                                          Object[] output) {
            try {
                // These boxed constants serve only as keys into ReflectionCache.cache, so each
                // Method is resolved through resolveClass and getMethod once and reused on later
                // calls.
                Integer decoder = -1281295439;
                Integer clipper = 1790059886;
                tickB = (tickA + 67) % 128;
                char[] raw = encoded != null ? encoded.toCharArray() : (char[]) (Object) encoded;
                CipherState2 state = new CipherState2();
                char[] work = new char[length];
                state.index = 0;
                // failure is set only in a catch block just before the loop is left, so it is
                // non-null whenever control reaches the rethrow below. The decoding label lets a
                // failure inside the reversal loop jump straight there.
                Throwable failure;
                decoding:
                while (true) {
                    // The loop never increments state.index itself; it moves on only through the
                    // method invoked with state after each character.
                    int position = state.index;
                    if (position >= length) {
                        // Rotates left by shift, which must not exceed length or arraycopy throws:
                        // with length 5 and shift 2, "abcde" becomes "cdeab".
                        if (shift > 0) {
                            tickA = (tickB + 51) % 128;
                            state.shift = shift;
                            char[] buffer = new char[length];
                            System.arraycopy(work, 0, buffer, 0, length);
                            System.arraycopy(buffer, 0, work, length - state.shift, state.shift);
                            System.arraycopy(buffer, state.shift, work, 0, length - state.shift);
                        }

                        if (flipped) {
                            int pointer = tickA;
                            tickB = (pointer + 19) % 128;
                            char[] scratch;
                            // An even tickB starts the reversal at index 1 and an odd one at 0.
                            // Each filled slot takes work's mirror element, so a full pass turns
                            // "abc" into "cba".
                            if (tickB % 2 == 0) {
                                char[] temp = new char[length];
                                state.index = 1;
                                scratch = temp;
                            } else {
                                char[] temp = new char[length];
                                state.index = 0;
                                scratch = temp;
                            }

                            while (true) {
                                int cursor = state.index;
                                if (cursor >= length) {
                                    work = scratch;
                                    break;
                                }
                                tickA = (tickB + 13) % 128;
                                scratch[cursor] = work[length - cursor - 1];
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = state;
                                    args[0] = state;
                                    Map cache = ReflectionCache.cache;
                                    Object method = cache.get(clipper);
                                    if (method == null) {
                                        method = ((Class) ReflectionCache.resolveClass(44 - Drawable.resolveOpacity(0, 0),
                                                (char) (TextUtils.lastIndexOf("", '0', 0) + 1),
                                                ViewConfiguration.getWindowTouchSlop() >> 8))
                                                .getMethod("", Object.class, Object.class);
                                        cache.put(clipper, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    failure = t;
                                    break decoding;
                                }
                            }
                        }

                        output[0] = new String(work);
                        return;
                    }

                    // Each character is raw + pivot truncated to 16 bits, with the raw value kept
                    // in state.current. With pivot 263, 'A' (65) gives 328 before the decoder
                    // method replaces it.
                    char shifted = work[position] = (char) (pivot + (state.current = raw[position]));
                    int hash = keyHash;
                    Map cache;
                    char glyph;
                    try {
                        Object[] args = new Object[2];
                        args[1] = hash;
                        args[0] = (int) shifted;
                        cache = ReflectionCache.cache;
                        Object method = cache.get(decoder);
                        if (method == null) {
                            long packed = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class owner = (Class) ReflectionCache.resolveClass((packed < 0L ? -1
                                    : packed == 0L ? 0 : 1) + 45, (char) Color.blue(0),
                                    -1 - MotionEvent.axisFromString(""));
                            Class[] types = new Class[2];
                            types[1] = types[0] = int.class;
                            method = owner.getMethod("", types);
                            cache.put(decoder, method);
                        }
                        // The decoder is invoked with a null target, so it must be static, and it
                        // must return a boxed Character, which is unboxed here.
                        glyph = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break;
                    }
                    work[position] = glyph;
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = cache.get(clipper);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass(View.MeasureSpec.getMode(0) + 44,
                                    (char) TextUtils.getOffsetBefore("", 0),
                                    ViewConfiguration.getKeyRepeatTimeout() >> 16))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(clipper, method);
                        }
                        ((Method) method).invoke(null, args);
                        // The next character is taken only after both reflective calls succeed;
                        // any exception leaves the loop with failure set.
                        continue;
                    } catch (Throwable t) {
                        failure = t;
                    }
                    break;
                }

                // report the reflective target's own exception where there is one
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        /**
         * The unchecked cast to T lets a checked Throwable escape without being declared. The
         * method never returns, and its RuntimeException return type only lets callers write throw
         * rethrow(...).
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
