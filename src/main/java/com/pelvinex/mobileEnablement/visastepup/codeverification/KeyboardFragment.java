/*
 * Shows or hides the soft keyboard for a view, looking up the input method service by a name that
 * decodeString rebuilds at run time. decodeString adds a base value to each input char and passes
 * it through a character method found by reflection and cached in ReflectionCache.methodCache,
 * then may rotate and reverse the array. toggleKeyboard casts the service it gets back to
 * InputMethodManager and calls either showSoftInput or hideSoftInputFromWindow. Every write to the
 * static counters is taken modulo 128, so they stay in 0..127.
 */
package com.pelvinex.mobileEnablement.visastepup.codeverification;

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

import androidx.fragment.app.Fragment;

import com.pelvinex.mobileEnablement.visastepup.ReflectionCache;
import com.pelvinex.mobileEnablement.visastepup.cipher.CipherState2;

import java.lang.reflect.Method;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KeyboardFragment extends Fragment {
    // Counters and key used by the string decoder
    private static int decodeRound;
    private static int decodeStep = 1;
    /**
     * Passed unchanged as the second argument of the reflected character method for every decoded
     * char.
     */
    private static int charKey = -1920727230;
    // Counters driving the control-flow checks
    private static int flowState;
    private static int flowStep = 1;

    // Decodes an obfuscated string into out[0], optionally rotating and reversing the result
    private static void decodeString(boolean reverse, int rotation, int length, String encoded, int base, Object[] out) {
        try {
            Integer charMethodKey = -1281295439;
            Integer stepMethodKey = 1790059886;
            char[] source = encoded != null ? encoded.toCharArray() : null;
            CipherState2 state = new CipherState2();
            char[] decoded = new char[length];
            state.index = 0;
            // The loop body never increments state.index itself; only the reflected step call
            // receives state, so the loop ends only if that call moves the index.
            while (state.index < length) {
                int index = state.index;
                // Each output char starts as the source char plus base, truncated to 16 bits by
                // the char cast, and state.current records the raw source char.
                char shifted = decoded[index] = (char) (base + (state.current = source[index]));
                int key = charKey;
                try {
                    Map methodCache = ReflectionCache.methodCache;
                    Object charMethod = methodCache.get(charMethodKey);
                    // The first use resolves the class and method reflectively and stores the
                    // Method under charMethodKey, so later chars and later calls reuse it.
                    if (charMethod == null) {
                        int classId = TextUtils.indexOf("", "", 0, 0) + 44;
                        char classFlag = (char) KeyEvent.keyCodeFromString("");
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        Class<?> target = (Class<?>) ReflectionCache.resolveClass(classId, classFlag,
                                1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                        charMethod = target.getMethod("", int.class, int.class);
                        methodCache.put(charMethodKey, charMethod);
                    }
                    decoded[index] = (Character) ((Method) charMethod).invoke(null, (int) shifted, key);
                    Object stepMethod = methodCache.get(stepMethodKey);
                    if (stepMethod == null) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        stepMethod = ((Class<?>) ReflectionCache.resolveClass(45 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                (char) TextUtils.getOffsetBefore("", 0), ViewConfiguration.getKeyRepeatTimeout() >> 16))
                                .getMethod("", Object.class, Object.class);
                        methodCache.put(stepMethodKey, stepMethod);
                    }
                    ((Method) stepMethod).invoke(null, state, state);
                } catch (Throwable failure) {
                    // Reflective calls wrap the target's own exception in
                    // InvocationTargetException, so the cause is rethrown when present and the
                    // real failure surfaces; otherwise the failure itself propagates.
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
            // Rotates left by rotation places: with length 12 and rotation 9, copy[9..11] lands in
            // decoded[0..2] and copy[0..8] in decoded[3..11].
            if (rotation > 0) {
                decodeStep = (decodeRound + 37) % 128;
                state.shift = rotation;
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                System.arraycopy(copy, 0, decoded, length - state.shift, state.shift);
                System.arraycopy(copy, state.shift, decoded, 0, length - state.shift);
            }
            // Reversal fills a fresh array from the last index down, so the rotated array is not
            // changed while it is read; the step method is again invoked on state each pass.
            if (reverse) {
                decodeStep = (decodeRound + 93) % 128;
                char[] reversed = new char[length];
                state.index = 0;
                while (state.index < length) {
                    int index = state.index;
                    reversed[index] = decoded[length - index - 1];
                    try {
                        Map methodCache = ReflectionCache.methodCache;
                        Object stepMethod = methodCache.get(stepMethodKey);
                        if (stepMethod == null) {
                            stepMethod = ((Class<?>) ReflectionCache.resolveClass(44 - (ViewConfiguration.getEdgeSlop() >> 16),
                                    (char) Color.alpha(0), ViewConfiguration.getScrollBarFadeDuration() >> 16))
                                    .getMethod("", Object.class, Object.class);
                            methodCache.put(stepMethodKey, stepMethod);
                        }
                        ((Method) stepMethod).invoke(null, state, state);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    decodeStep = (decodeRound + 29) % 128;
                }
                decodeRound = (decodeStep + 119) % 128;
                decoded = reversed;
            }
            out[0] = new String(decoded);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A null view skips all keyboard work. Otherwise the view's context supplies the service:
     * enable true requests the keyboard for the view, and false hides it using the view's window
     * token.
     */
    public final void toggleKeyboard(@Nullable View view, boolean enable) {
        int state = flowState;
        flowStep = (state + 31) % 128;
        if (view != null) {
            Context context = view.getContext();
            // Gravity.getAbsoluteGravity(0, 0) yields 0, so rotation is 9; the shifts by 16 turn
            // any edge slop or jump tap timeout below 65536 into 0, which gives length 12 and base
            // 234.
            int rotation = 9 - Gravity.getAbsoluteGravity(0, 0);
            int length = (ViewConfiguration.getEdgeSlop() >> 16) + 12;
            int base = (ViewConfiguration.getJumpTapTimeout() >> 16) + 234;
            Object[] out = new Object[1];
            decodeString(true, rotation, length, "", base, out);
            Object systemService = context.getSystemService(((String) out[0]).intern());
            // getClass() serves as a null check, so a missing service fails here with
            // NullPointerException and not later at the cast.
            systemService.getClass();
            InputMethodManager inputMethodManager = (InputMethodManager) systemService;
            if (enable) {
                flowStep = (flowState + 7) % 128;
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT, so the keyboard is requested
                // implicitly.
                inputMethodManager.showSoftInput(view, 1);
                return;
            }
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            flowStep = (flowState + 103) % 128;
            return;
        }
        state += 83;
        flowStep = state % 128;
        if (state % 2 == 0) {
            throw null;
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        int step = flowState + 29;
        flowStep = step % 128;
        // getClass() rejects a null view with NullPointerException before super.onViewCreated
        // runs.
        view.getClass();
        super.onViewCreated(view, savedInstanceState);
        if (step % 2 == 0) {
            int trap = 87 / 0;
        }
        flowStep = (flowState + 121) % 128;
    }

    /**
     * Relies on generic erasure: the cast to T is not checked at run time, so any Throwable,
     * including a checked one, is thrown without wrapping. The RuntimeException return type only
     * lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
