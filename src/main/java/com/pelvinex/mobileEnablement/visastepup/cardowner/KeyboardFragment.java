/*
 * Shows or hides the soft keyboard for a given view. setKeyboardVisible builds a system service
 * name with the private decode routine, casts the service to InputMethodManager, then either shows
 * input for the view or hides it by the view's window token. decode fills a one-slot array the
 * caller supplies instead of returning a value. It rebuilds each character through two static
 * methods found by reflection and cached in ReflectionCache.methodCache under fixed integer keys,
 * with a DecodeState2 serving as the loop counter shared with those calls.
 */
package com.pelvinex.mobileEnablement.visastepup.cardowner;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import com.pelvinex.mobileEnablement.visastepup.ReflectionCache;
import com.pelvinex.mobileEnablement.visastepup.decode.DecodeState2;

import java.lang.reflect.Method;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KeyboardFragment extends androidx.fragment.app.e {
    /**
     * Passed as the second int argument to the cached per-character transform for every character
     * decoded.
     */
    private static int decodeKey = -1920727230;

    // Decodes an encoded string: shifts and transforms each character, then optionally rotates and reverses them.
    private static void decode(boolean reverse, int rotation, int length, String encoded, int offset, Object[] result) {
        // Any throwable from the body, including causes unwrapped from reflection, leaves through
        // rethrow unchecked, so decode declares no checked exceptions.
        try {
            char[] source = encoded != null ? encoded.toCharArray() : null;
            DecodeState2 state = new DecodeState2();
            char[] chars = new char[length];
            try {
                state.index = 0;
                while (state.index < length) {
                    int index = state.index;
                    // The raw source char is recorded in state.current, shifted by offset and
                    // stored; the transform's result then replaces the stored value.
                    char shifted = chars[index] = (char) (offset + (state.current = source[index]));
                    Map cache = ReflectionCache.methodCache;
                    // The transform is looked up once and kept under a fixed key; later characters
                    // and later decodes reuse the cached Method instead of reflecting again.
                    Object transform = cache.get(-1281295439);
                    if (transform == null) {
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        transform = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0, 0) + 44,
                                (char) KeyEvent.keyCodeFromString(""),
                                1 - Long.compare(ViewConfiguration.getZoomControlsTimeout(), 0L)))
                                .getMethod("", parameterTypes);
                        cache.put(-1281295439, transform);
                    }
                    // Static invocation (null receiver) with the shifted char widened to int and
                    // decodeKey; the boxed Character it returns is unboxed into place.
                    chars[index] = (Character) ((Method) transform).invoke(null, (int) shifted, decodeKey);
                    // Nothing else in the loop changes state.index, so the loop ends only because
                    // this cached method, given the shared state as both arguments, updates it.
                    Object advance = cache.get(1790059886);
                    if (advance == null) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        advance = ((Class) ReflectionCache.loadClass(45 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                (char) TextUtils.getOffsetBefore("", 0), ViewConfiguration.getKeyRepeatTimeout() >> 16))
                                .getMethod("", Object.class, Object.class);
                        cache.put(1790059886, advance);
                    }
                    ((Method) advance).invoke(null, state, state);
                }
                // Rotates left by rotation; rotation must not exceed length or arraycopy throws.
                // Example: length 5, rotation 2 turns abcde into cdeab, because chars from index 2
                // move to the front and the first two go to the end.
                if (rotation > 0) {
                    state.rotation = rotation;
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    System.arraycopy(copy, 0, chars, length - state.rotation, state.rotation);
                    System.arraycopy(copy, state.rotation, chars, 0, length - state.rotation);
                }
                // Reversal runs after rotation, so the order matters: cdeab from the rotation
                // example becomes baedc.
                if (reverse) {
                    char[] reversed = new char[length];
                    state.index = 0;
                    while (state.index < length) {
                        int index = state.index;
                        reversed[index] = chars[length - index - 1];
                        Map cache = ReflectionCache.methodCache;
                        Object advance = cache.get(1790059886);
                        if (advance == null) {
                            advance = ((Class) ReflectionCache.loadClass(44 - (ViewConfiguration.getEdgeSlop() >> 16),
                                    (char) Color.alpha(0), ViewConfiguration.getScrollBarFadeDuration() >> 16))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(1790059886, advance);
                        }
                        ((Method) advance).invoke(null, state, state);
                    }
                    chars = reversed;
                }
            } catch (Throwable error) {
                // Method.invoke wraps the invoked method's exception in InvocationTargetException;
                // throwing the cause surfaces the real failure instead of the wrapper.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // The result slot is written only when every step succeeded; on failure decoded[0] is
            // never assigned.
            result[0] = new String(chars);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * A null view is ignored without error.
     */
    public final void setKeyboardVisible(@Nullable final View view, boolean isVisible) {
        if (view != null) {
            Context context = view.getContext();
            Object[] decoded = new Object[1];
            // Decodes with reversal on, and with rotation, length and offset computed from
            // platform calls; the string lands in decoded[0].
            decode(true, 9 - Gravity.getAbsoluteGravity(0, 0), (ViewConfiguration.getEdgeSlop() >> 16) + 12, "",
                    (ViewConfiguration.getJumpTapTimeout() >> 16) + 234, decoded);
            String str = (String) decoded[0];
            // The interned decoded string names the system service; the returned object is cast to
            // InputMethodManager.
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(str.intern());
            if (isVisible) {
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT; returning here keeps the hide path
                // from also running.
                inputMethodManager.showSoftInput(view, 1);
                return;
            }
            // Hiding needs the view's window token; flags 0 means no extra hide conditions.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The unchecked generic cast lets a checked throwable escape undeclared; the RuntimeException
     * return type lets callers write throw rethrow(x), though the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
