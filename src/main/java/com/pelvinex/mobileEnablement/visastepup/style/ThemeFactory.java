/*
 * Builds text and button style objects from the app-wide VisaInAppUIConfig settings: the global
 * font path, which is applied only when it is non-empty, and the primary button's background
 * colour and shape. createButtonStyle ties the helpers together: getTextColor picks a text colour
 * that suits the background through VisaInAppUICoreUtils, formatColor turns an int colour into a
 * string with a pattern that decodeString rebuilds, and getCornerRadius maps the shape to pixels
 * through dpToPx. decodeString resolves its per-char helpers reflectively and caches them in
 * ReflectionCache.methodCache. Every method shares the static counters, and each write to them is
 * taken modulo 128.
 */
package com.pelvinex.mobileEnablement.visastepup.style;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUIConfig;
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUICoreUtils;
import com.pelvinex.mobileEnablement.model.ButtonConfig;
import com.pelvinex.mobileEnablement.model.Shape;
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache;
import com.pelvinex.mobileEnablement.visastepup.cipher.CharDecoder;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import unnamed.ButtonStyle;
import unnamed.DefaultStyle;
import unnamed.FontStyle;
import unnamed.HeadingTextStyle;
import unnamed.ThrowUtils;

public final class ThemeFactory {
    // Counters and key used by the string decoder
    private static int decodeRound;
    private static int decodeStep = 1;
    /**
     * Used twice: XORed with a constant to seed CharDecoder.decode, and raw as the third argument
     * to the reflected character method.
     */
    private static long decodeKey = -8010586630780016751L;
    // Counters driving the control-flow checks
    private static int flowState = 1;
    private static int flowStep;

    @NotNull
    public static DefaultStyle createDefaultStyle() {
        // Delegates to buildDefaultStyle and casts its Object result back to DefaultStyle.
        return (DefaultStyle) buildDefaultStyle(new Object[0], 560217121, -560217121, (int) System.currentTimeMillis());
    }

    /**
     * Creates a DefaultStyle, held through its FontStyle type, and sets only its text font name,
     * and only when the global font path is non-empty; otherwise the style keeps its defaults.
     */
    public static Object buildDefaultStyle(Object[] args, int token, int checkToken, int time) {
        FontStyle defaultStyle = new DefaultStyle();
        if (VisaInAppUIConfig.INSTANCE.getGlobalFont().getFontPath().length() > 0) {
            flowStep = ((flowState = (flowStep + 23) % 128) + 67) % 128;
            defaultStyle.setTextFontName(VisaInAppUIConfig.INSTANCE.getGlobalFont().getFontPath());
        }
        return defaultStyle;
    }

    /**
     * Returns a ButtonStyle whose only setting is the global font name, applied when the path is
     * non-empty; context is only null-checked through getClass().
     */
    @NotNull
    public static final ButtonStyle createFontStyle(@NotNull Context context) {
        context.getClass();
        ButtonStyle fontStyle = new ButtonStyle();
        if (VisaInAppUIConfig.INSTANCE.getGlobalFont().getFontPath().length() > 0) {
            int step = flowStep;
            flowState = (step + 113) % 128;
            flowState = (step + 81) % 128;
            fontStyle.setTextFontName(VisaInAppUIConfig.INSTANCE.getGlobalFont().getFontPath());
            flowState = (flowStep + 15) % 128;
        }
        return fontStyle;
    }

    /**
     * Font names are considered only when the global path is non-empty and flowStep + 125 is odd;
     * otherwise the HeadingTextStyle comes back with no font set.
     */
    @NotNull
    public static final HeadingTextStyle createTextStyle() {
        HeadingTextStyle inputTextStyle = new HeadingTextStyle();
        boolean apply = false;
        if (VisaInAppUIConfig.INSTANCE.getGlobalFont().getFontPath().length() > 0) {
            int step = flowStep + 125;
            flowState = step % 128;
            if (step % 2 != 0) {
                apply = true;
            }
        }
        if (apply) {
            int step = flowState + 1;
            flowStep = step % 128;
            if (step % 2 != 0) {
                inputTextStyle.setHeadingTextFontName(VisaInAppUIConfig.INSTANCE.getGlobalFont().getFontPath());
                inputTextStyle.setTextFontName(VisaInAppUIConfig.INSTANCE.getGlobalFont().getFontPath());
                throw null;
            }
            inputTextStyle.setHeadingTextFontName(VisaInAppUIConfig.INSTANCE.getGlobalFont().getFontPath());
            inputTextStyle.setTextFontName(VisaInAppUIConfig.INSTANCE.getGlobalFont().getFontPath());
        }
        return inputTextStyle;
    }

    /**
     * Fills the ButtonStyle from the primary button config in this order: text colour derived from
     * the background, the background colour, the global font when set, then a corner radius from
     * the shape. Both colours go through formatColor, so the style receives them as strings
     * without alpha.
     */
    @NotNull
    public static final ButtonStyle createButtonStyle(@NotNull Context context) {
        context.getClass();
        ButtonStyle buttonStyle = new ButtonStyle();
        buttonStyle.setTextColor(getTextColor(VisaInAppUIConfig.INSTANCE.getPrimaryButton()));
        buttonStyle.setBackgroundColor(formatColor(VisaInAppUIConfig.INSTANCE.getPrimaryButton().getBackgroundColor()));
        if (VisaInAppUIConfig.INSTANCE.getGlobalFont().getFontPath().length() > 0) {
            int step = flowStep + 95;
            flowState = step % 128;
            if (step % 2 == 0) {
                buttonStyle.setTextFontName(VisaInAppUIConfig.INSTANCE.getGlobalFont().getFontPath());
                throw null;
            }
            buttonStyle.setTextFontName(VisaInAppUIConfig.INSTANCE.getGlobalFont().getFontPath());
        }
        buttonStyle.setCornerRadius(getCornerRadius(VisaInAppUIConfig.INSTANCE.getPrimaryButton(), context));
        flowStep = (flowState + 1) % 128;
        return buttonStyle;
    }

    /**
     * Scales by densityDpi / 160, the ratio to the 160 dpi baseline: at 480 dpi, 14 dp becomes 3.0
     * * 14 = 42 px. The result is not rounded here; callers truncate it with an int cast.
     */
    public static final float dpToPx(float dp, @NotNull Context context) {
        flowStep = (flowState + 39) % 128;
        context.getClass();
        float px = context.getResources().getDisplayMetrics().densityDpi / 160.0F * dp;
        flowState = (flowStep + 33) % 128;
        return px;
    }

    /**
     * Asks VisaInAppUICoreUtils for a text colour that suits the button's background, then formats
     * it the same way as the background colour.
     */
    private static final String getTextColor(ButtonConfig buttonConfig) {
        flowStep = (flowState + 31) % 128;
        String color = formatColor(VisaInAppUICoreUtils.INSTANCE.getTextColorFromBackgroundColor(buttonConfig.getBackgroundColor()));
        flowStep = (flowState + 15) % 128;
        return color;
    }

    /**
     * A pill uses 29 dp and a round edge 14 dp, so at 480 dpi they become 87 px and 42 px; a
     * square uses the fixed value 1, not scaled by density.
     */
    private static final int getCornerRadius(ButtonConfig buttonConfig, Context context) {
        flowState = (flowStep + 5) % 128;
        Shape shape = buttonConfig.getShape();
        if (shape instanceof Shape.PillShape) {
            return (int) dpToPx(29.0f, context);
        }
        if (shape instanceof Shape.SquareShape) {
            return 1;
        }
        if (shape instanceof Shape.RoundEdge) {
            int step = flowState + 45;
            flowStep = step % 128;
            if (step % 2 != 0) {
                int radius = (int) dpToPx(14.0f, context);
                int trap = 9 / 0;
                return radius;
            }
            return (int) dpToPx(14.0f, context);
        }
        // Any other Shape subtype goes to ThrowUtils.noWhenBranchMatched, and 0 is returned only
        // if that call returns normally.
        ThrowUtils.noWhenBranchMatched();
        return 0;
    }

    /**
     * Masks off the alpha byte before formatting, so 0xFF1A2B3C is passed as 0x1A2B3C, and opaque
     * and translucent versions of a colour produce the same string.
     */
    private static final String formatColor(int color) {
        flowState = (flowStep + 51) % 128;
        // Shifting by 16 turns any fade duration under 65536 ms into 0, which makes length 1.
        int length = 1 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        Object[] out = new Object[1];
        decodeString("", length, out);
        // Arrays.copyOf with length 1 yields a one-element array that String.format takes as its
        // varargs, so the pattern gets the masked colour as its single argument.
        String format = String.format(((String) out[0]).intern(), Arrays.copyOf(new Object[]{Integer.valueOf(color & 0xffffff)}, 1));
        int step = flowState + 41;
        flowStep = step % 128;
        if (step % 2 != 0) {
            int trap = 11 / 0;
        }
        return format;
    }

    // Decodes an obfuscated string into out[0] through reflectively resolved helpers
    private static void decodeString(String encoded, int length, Object[] out) {
        try {
            Integer stepMethodKey = -269673648;
            Integer charMethodKey = 212427230;
            int round = decodeStep + 71;
            decodeRound = round % 128;
            if (round % 2 != 0) {
                throw null;
            }
            char[] source = encoded != null ? encoded.toCharArray() : null;
            CharDecoder decoder = new CharDecoder();
            char[] decoded = CharDecoder.decode(decodeKey ^ 0xca9431f28e7c1062L, source, length);
            // Starting at 4 leaves the key prefix untouched; decoder.offset counts from the end of
            // the prefix, so index 4 is offset 0.
            decoder.index = 4;
            // Nothing in the loop increments decoder.index; only the reflected step call receives
            // the decoder, so the loop ends only if that call moves it.
            while (decoder.index < decoded.length) {
                int index = decoder.index;
                int position = decoder.offset = index - 4;
                // For index 9 the char is XORed with decoded[1]. Writes only ever go to index 4 or
                // above, so every pass reads the original key chars.
                long mixed = decoded[index] ^ decoded[index % 4];
                long offset = position;
                long key = decodeKey;
                try {
                    Map methodCache = ReflectionCache.methodCache;
                    Object charMethod = methodCache.get(charMethodKey);
                    // Each Method is looked up once and cached under its key in the shared map, so
                    // later decodes skip the reflective lookup.
                    if (charMethod == null) {
                        Class<?> target = (Class<?>) ReflectionCache.resolveClass(44 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                (char) View.resolveSize(0, 0), KeyEvent.getMaxKeyCode() >> 16);
                        charMethod = target.getMethod("", long.class, long.class, long.class);
                        methodCache.put(charMethodKey, charMethod);
                    }
                    decoded[index] = (Character) ((Method) charMethod).invoke(null, mixed, offset, key);
                    Object stepMethod = methodCache.get(stepMethodKey);
                    if (stepMethod == null) {
                        stepMethod = ((Class<?>) ReflectionCache.resolveClass(44 - ExpandableListView.getPackedPositionGroup(0L),
                                (char) Gravity.getAbsoluteGravity(0, 0), Color.red(0)))
                                .getMethod("", Object.class, Object.class);
                        methodCache.put(stepMethodKey, stepMethod);
                    }
                    ((Method) stepMethod).invoke(null, decoder, decoder);
                } catch (Throwable failure) {
                    // Unwraps InvocationTargetException so that the reflected method's own
                    // exception propagates.
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
            // Drops the four-char prefix and needs at least four decoded chars: exactly four
            // yields an empty string, and fewer makes the count negative, so the String
            // constructor throws IndexOutOfBoundsException.
            String result = new String(decoded, 4, decoded.length - 4);
            int finish = decodeStep + 57;
            decodeRound = finish % 128;
            if (finish % 2 != 0) {
                throw null;
            }
            out[0] = result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Throws any Throwable unchecked through an erased cast to T; the return type only lets
     * callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
