/*
 * Builds UI customization objects for buttons, labels and text boxes from VisaInAppUIConfig. Each
 * one reads the global font path, and buttons also read the primary button's background color and
 * shape. Colors are turned into strings by toHexColor, whose format pattern comes from
 * decodeString. Distances go through dpToPx, which scales by screen density. decodeString finds
 * its helper methods through ReflectionLoader and caches them in a shared map, so the first color
 * conversion fills that cache.
 */
package com.pelvinex.mobileEnablement.visastepup.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.cardinalcommerce.shared.userinterfaces.ButtonCustomization;
import com.cardinalcommerce.shared.userinterfaces.Customization;
import com.cardinalcommerce.shared.userinterfaces.LabelCustomization;
import com.cardinalcommerce.shared.userinterfaces.TextBoxCustomization;
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUIConfig;
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUICoreUtils;
import com.pelvinex.mobileEnablement.model.ButtonConfig;
import com.pelvinex.mobileEnablement.model.Shape;
import com.pelvinex.mobileEnablement.visastepup.ReflectionLoader;
import com.pelvinex.mobileEnablement.visastepup.cipher.CharCipher;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import org.jetbrains.annotations.NotNull;


public final class CustomizationFactory {
    private static int decodeCounter = 1;
    /**
     * Used twice in decoding: XORed with a constant as the seed for CharCipher.decode, and
     * unchanged as the third argument of each per-character call.
     */
    private static long cipherKey = -8010586630780016751L;
    private static int branchCounter = 1;
    private static int branchState;
    private static int decodeState;

    /**
     * Masks off the top byte, so alpha is dropped before formatting; for example 0x80FF0000
     * becomes 0xFF0000.
     */
    private static final String toHexColor(int i) {
        branchCounter = (branchState + 51) % 128;
        kotlin.jvm.internal.StringCompanionObject stringResources = kotlin.jvm.internal.StringCompanionObject.INSTANCE;
        Object[] objArr = new Object[1];
        // For any fade duration below 65536 ms the shift yields 0, so the second argument is 1.
        decodeString("", 1 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), objArr);
        // Arrays.copyOf with length 1 only wraps the single masked int as the format argument.
        String format = String.format(((String) objArr[0]).intern(), Arrays.copyOf(new Object[]{Integer.valueOf(i & 16777215)}, 1));
        int i2 = branchCounter + 41;
        branchState = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 11 / 0;
        }
        return format;
    }

    private static final String textColorFor(ButtonConfig buttonConfig) {
        branchState = (branchCounter + 31) % 128;
        // The text color is derived from the button's background, then formatted like the
        // background so both colors share the same string form.
        String hexColor = toHexColor(VisaInAppUICoreUtils.INSTANCE.getTextColorFromBackgroundColor(buttonConfig.getBackgroundColor()));
        branchState = (branchCounter + 15) % 128;
        return hexColor;
    }

    @NotNull
    public static final ButtonCustomization defaultButtonCustomization(@NotNull Context context) {
        ButtonCustomization buttonCustomization = new ButtonCustomization();
        if (VisaInAppUIConfig.INSTANCE.getGlobalFont().getFontPath().length() > 0) {
            int i = branchState;
            branchCounter = (i + 113) % 128;
            branchCounter = (i + 81) % 128;
            buttonCustomization.setTextFontName(VisaInAppUIConfig.INSTANCE.getGlobalFont().getFontPath());
            branchCounter = (branchState + 15) % 128;
        }
        return buttonCustomization;
    }

    /**
     * Returns a TextBoxCustomization typed as Object, which textBoxCustomization casts back; the
     * font is applied only for a non-empty path.
     */
    public static Object buildTextBoxCustomization(Object[] objArr, int i, int i2, int i3) {
        Customization customization = new TextBoxCustomization();
        boolean hasFont = false;
        if (VisaInAppUIConfig.INSTANCE.getGlobalFont().getFontPath().length() > 0) {
            branchCounter = (branchState + 23) % 128;
            hasFont = true;
        }
        if (hasFont == true) {
            branchState = (branchCounter + 67) % 128;
            customization.setTextFontName(VisaInAppUIConfig.INSTANCE.getGlobalFont().getFontPath());
        }
        return customization;
    }

    /**
     * Maps the button shape to a radius in pixels: pill 29dp, square 1px, round edge 14dp. On a
     * 480dpi screen (factor 3) the pill and round edge give 87 and 42 px.
     */
    private static final int cornerRadiusFor(ButtonConfig buttonConfig, Context context) {
        branchCounter = (branchState + 5) % 128;
        Shape shape = buttonConfig.getShape();
        if (shape instanceof Shape.PillShape) {
            // The (int) cast truncates: 29dp at 420dpi is 76.125, which becomes 76.
            return (int) dpToPx(29.0f, context);
        }
        if (shape instanceof Shape.SquareShape) {
            // Square uses a fixed 1 pixel that is not scaled by density.
            return 1;
        }
        if (shape instanceof Shape.RoundEdge) {
            int i = branchCounter + 45;
            branchState = i % 128;
            if (i % 2 == 0) {
                return (int) dpToPx(14.0f, context);
            }
            int radius = (int) dpToPx(14.0f, context);
            int i2 = 9 / 0;
            return radius;
        }
        // Reached only for a Shape subtype not handled above, so a new subtype needs its own
        // branch here.
        throw new kotlin.NoWhenBranchMatchedException();
    }

    @NotNull
    public static final TextBoxCustomization textBoxCustomization() {
        return (TextBoxCustomization) buildTextBoxCustomization(new Object[0], 560217121, -560217121, (int) System.currentTimeMillis());
    }

    public static final float dpToPx(float f, @NotNull Context context) {
        branchState = (branchCounter + 39) % 128;
        // Scales by densityDpi/160, the platform's baseline density; for example 14dp at 320dpi
        // gives 14 * 2 = 28.0.
        float displayMetrics = f * (((float) context.getResources().getDisplayMetrics().densityDpi) / 160.0f);
        branchCounter = (branchState + 33) % 128;
        return displayMetrics;
    }

    @NotNull
    public static final LabelCustomization labelCustomization() {
        LabelCustomization labelCustomization = new LabelCustomization();
        boolean hasFont = false;
        if (VisaInAppUIConfig.INSTANCE.getGlobalFont().getFontPath().length() > 0) {
            int i = branchState + 125;
            branchCounter = i % 128;
            if (i % 2 != 0) {
                hasFont = true;
            }
        }
        if (hasFont) {
            int i2 = branchCounter + 1;
            branchState = i2 % 128;
            if (i2 % 2 != 0) {
                // Heading and body text get the same font path.
                labelCustomization.setHeadingTextFontName(VisaInAppUIConfig.INSTANCE.getGlobalFont().getFontPath());
                labelCustomization.setTextFontName(VisaInAppUIConfig.INSTANCE.getGlobalFont().getFontPath());
                throw null;
            }
            labelCustomization.setHeadingTextFontName(VisaInAppUIConfig.INSTANCE.getGlobalFont().getFontPath());
            labelCustomization.setTextFontName(VisaInAppUIConfig.INSTANCE.getGlobalFont().getFontPath());
        }
        return labelCustomization;
    }

    @NotNull
    public static final ButtonCustomization primaryButtonCustomization(@NotNull Context context) {
        ButtonCustomization buttonCustomization = new ButtonCustomization();
        // Text color follows the primary button's background rather than coming from a separate
        // setting.
        buttonCustomization.setTextColor(textColorFor(VisaInAppUIConfig.INSTANCE.getPrimaryButton()));
        buttonCustomization.setBackgroundColor(toHexColor(VisaInAppUIConfig.INSTANCE.getPrimaryButton().getBackgroundColor()));
        if (VisaInAppUIConfig.INSTANCE.getGlobalFont().getFontPath().length() > 0) {
            int i = branchState + 95;
            branchCounter = i % 128;
            if (i % 2 == 0) {
                buttonCustomization.setTextFontName(VisaInAppUIConfig.INSTANCE.getGlobalFont().getFontPath());
                throw null;
            }
            buttonCustomization.setTextFontName(VisaInAppUIConfig.INSTANCE.getGlobalFont().getFontPath());
        }
        // The context is needed only here, for the dp conversion in cornerRadiusFor.
        buttonCustomization.setCornerRadius(cornerRadiusFor(VisaInAppUIConfig.INSTANCE.getPrimaryButton(), context));
        branchState = (branchCounter + 1) % 128;
        return buttonCustomization;
    }

    // Decodes an obfuscated string via reflectively loaded cipher methods and stores it in objArr[0].
    private static void decodeString(String str, int i, Object[] objArr) {
        try {
            Object source = str;
            int i1 = decodeCounter + 71;
            decodeState = i1 % 128;
            if (i1 % 2 != 0) {
                throw null;
            }
            char[] chars = (char[]) (str != null ? str.toCharArray() : source);
            CharCipher charCipher = new CharCipher();
            // The output starts at offset 4; the first four decoded chars are only used as XOR
            // partners for the chars after them.
            char[] decoded = CharCipher.decode(cipherKey ^ 0xca9431f28e7c1062L, chars, i);
            // The loop never increments index itself. It rereads charCipher.index on each pass, so
            // progress depends on the second reflective call, which receives charCipher as both
            // arguments.
            charCipher.index = 4;
            while (true) {
                int index = charCipher.index;
                if (index >= decoded.length) {
                    break;
                }
                // Position within the output, which is index minus the four-char prefix; for
                // example, index 7 gives 3.
                int dataIndex = charCipher.dataIndex = index - 4;
                long mixed = decoded[index] ^ decoded[index % 4];
                long position = dataIndex;
                long key = cipherKey;
                Throwable failure;
                invocation:
                {
                    Map methodCache;
                    char charValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = position;
                        // Arguments are the mixed char, the output position, then the raw
                        // cipherKey, matching the three long parameters looked up below.
                        args[0] = mixed;
                        methodCache = ReflectionLoader.methodCache;
                        // Each method is looked up once per integer id and kept in the shared
                        // ReflectionLoader.methodCache, so later calls skip the class load and
                        // getMethod.
                        Object method = methodCache.get(212427230);
                        if (method == null) {
                            // For platform timeouts below 65536 the shift gives 0, and
                            // resolveSize(0, 0) returns 0, so the arguments are 44, 0 and 0.
                            Class cipherClass = (Class) ReflectionLoader.loadClass(44 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                    (char) View.resolveSize(0, 0), KeyEvent.getMaxKeyCode() >> 16);
                            Class[] parameterTypes = new Class[3];
                            Class<Long> longType = long.class;
                            parameterTypes[0] = longType;
                            parameterTypes[1] = longType;
                            parameterTypes[2] = longType;
                            method = cipherClass.getMethod("", parameterTypes);
                            methodCache.put(212427230, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        failure = th;
                        break invocation;
                    }
                    decoded[index] = charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = charCipher;
                        args[0] = charCipher;
                        Object method = methodCache.get(-269673648);
                        if (method == null) {
                            // getPackedPositionGroup(0L), getAbsoluteGravity(0, 0) and
                            // Color.red(0) all give 0, so this loads the same class as the first
                            // lookup.
                            method = ((Class) ReflectionLoader.loadClass(44 - ExpandableListView.getPackedPositionGroup(0L),
                                    (char) Gravity.getAbsoluteGravity(0, 0), Color.red(0)))
                                    .getMethod("", Object.class, Object.class);
                            methodCache.put(-269673648, method);
                        }
                        ((Method) method).invoke(null, args);
                        // Only a call that completes normally gets here, which skips the failure
                        // handling below.
                        continue;
                    } catch (Throwable th) {
                        failure = th;
                    }
                }
                // Method.invoke wraps exceptions from the target in InvocationTargetException, so
                // the cause is rethrown when present to surface the original error.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // Drops the four-char prefix, so n decoded chars yield a string of n - 4.
            String str2 = new String(decoded, 4, decoded.length - 4);
            int i2 = decodeCounter + 57;
            decodeState = i2 % 128;
            if (i2 % 2 != 0) {
                throw null;
            }
            // The result goes out through objArr[0] because the method returns nothing; callers
            // pass a one-element array.
            objArr[0] = str2;
        } catch (Throwable th) {
            // rethrow lets any Throwable, checked ones included, leave a method that declares
            // none, without wrapping it.
            throw rethrow(th);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
