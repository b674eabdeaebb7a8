/*
 * ARGB integer color helpers built on the platform Color accessors. They replace alpha, blend two
 * colors linearly per channel, and composite a foreground over a background. They also convert CIE
 * XYZ values to an sRGB color. Every result is a packed ARGB int with channels in 0 to 255.
 */
package unnamed;

import android.graphics.Color;

public abstract class ColorUtils {
    public static int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            ThrowHelper.throwIllegalArgument("alpha must be between 0 and 255.");
            return 0;
        }
        // Example: color 0x80FF0000 with alpha 0x40 keeps 0xFF0000 and yields 0x40FF0000.
        return (color & 0x00ffffff) | (alpha << 24);
    }

    /**
     * Blend {@code color1} and {@code color2} using the given ratio.
     *
     * @param ratio weight of {@code color2}. 0.0 will return {@code color1}, 0.5 will give an even
     *     blend, 1.0 will return {@code color2}.
     */
    public static int blendColors(float ratio, int color1, int color2) {
        float inverseRatio = 1f - ratio;
        float a = (Color.alpha(color2) * ratio) +
                (Color.alpha(color1) * inverseRatio);
        float r = (Color.red(color2) * ratio) +
                (Color.red(color1) * inverseRatio);
        float g = (Color.green(color2) * ratio) +
                (Color.green(color1) * inverseRatio);
        float b = (Color.blue(color2) * ratio) +
                (Color.blue(color1) * inverseRatio);
        // Casting truncates rather than rounds: a 0.5 blend of channels 0 and 255 gives 127.5,
        // which is stored as 127.
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

    public static int compositeColors(int fg, int bg) {
        int a_bg = Color.alpha(bg);
        int a_fg = Color.alpha(fg);

        // Combined alpha is 255 minus the product of the two transparencies. Foreground 128 over
        // background 255 gives 255 - 127 * 0 / 255 = 255, and two fully transparent colors give 0.
        int a = 255 - (255 - a_fg) * (255 - a_bg) / 255;

        int r_fg = Color.red(fg);
        int r_bg = Color.red(bg);
        int g_fg = Color.green(fg);
        int g_bg = Color.green(bg);
        int b_fg = Color.blue(fg);
        int b_bg = Color.blue(bg);

        return Color.argb(a,
                compositeChannel(r_fg, a_fg, r_bg, a_bg, a),
                compositeChannel(g_fg, a_fg, g_bg, a_bg, a),
                compositeChannel(b_fg, a_fg, b_bg, a_bg, a)
        );
    }

    public static int compositeChannel(int cFg, int aFg, int cBg, int aBg, int a) {
        // Zero combined alpha means both colors are fully transparent, so every channel is 0 and
        // the division that follows is avoided.
        if (a == 0) {
            return 0;
        }
        // The weighted channel value is divided by the combined alpha.
        return ExprUtil.scaleDiff(255, aFg, cBg * aBg, cFg * 255 * aFg) / (a * 255);
    }

    public static final ThreadLocal COLOR_CACHE = new ThreadLocal<>();

    public static int xyzToColor(double x, double y, double z) {
        // Inputs are XYZ on a 0 to 100 scale, so dividing by 100 gives linear RGB on a 0 to 1
        // scale.
        double r = (x * 3.2406 + y * -1.5372 + z * -0.4986) / 100.0;
        double g = (x * -0.9689 + y * 1.8758 + z * 0.0415) / 100.0;
        double b = (x * 0.0557 + y * -0.2040 + z * 1.0570) / 100.0;
        // sRGB gamma encoding: values at or below 0.0031308 use the linear segment, and larger
        // values use the 1/2.4 power curve.
        r = r > 0.0031308 ? 1.055 * Math.pow(r, 1 / 2.4) - 0.055 : 12.92 * r;
        g = g > 0.0031308 ? 1.055 * Math.pow(g, 1 / 2.4) - 0.055 : 12.92 * g;
        b = b > 0.0031308 ? 1.055 * Math.pow(b, 1 / 2.4) - 0.055 : 12.92 * b;
        int r1 = (int) Math.round((r * 255));
        // Each channel is rounded and then clamped, so out-of-gamut inputs land on 0 or 255
        // instead of wrapping.
        r1 = (r1 < 0) ? 0 : Math.min(r1, 255);
        int g1 = (int) Math.round((g * 255));
        g1 = (g1 < 0) ? 0 : Math.min(g1, 255);
        int b1 = (int) Math.round((b * 255));
        b1 = (b1 < 0) ? 0 : Math.min(b1, 255);
        return Color.rgb(r1, g1, b1);
    }
}
