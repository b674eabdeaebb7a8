/*
 * Helps with color and Compose layout. The sRGB transfer functions convert between gamma-encoded
 * and linear values, and lerpColor uses them to blend packed ARGB colors. positionView places an
 * Android View at a LayoutNode's position. resolveTextAlign maps an integer onto the START and END
 * alignment constants.
 */
package unnamed;

import android.view.View;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.node.NodeCoordinator;

import java.lang.reflect.Method;

public abstract class ColorUtils2 {

	public static float srgbToLinear(float f) {
		// This is the standard sRGB decoding curve. For example, 0.5 gives ((0.5 + 0.055) /
		// 1.055)^2.4, which is about 0.214.
		return f <= 0.04045f ? f / 12.92f : (float) Math.pow((f + 0.055f) / 1.055f, 2.4000000953674316d);
	}

	public static float linearToSrgb(float f) {
		// This is the inverse curve with an exponent of 1/2.4, so linearToSrgb(srgbToLinear(x))
		// comes back to about x.
		return f <= 0.0031308f ? f * 12.92f : (float) ((Math.pow((double) f, 0.4166666567325592d) * 1.0549999475479126d) - 0.054999999701976776d);
	}

	// Blends two ARGB colors; the color channels are interpolated in linear space, alpha directly.
	public static int lerpColor(float f, int i, int i2) {
		// Equal colors and fractions outside (0, 1) return an end color directly, with no
		// conversion.
		if (i == i2) {
			return i;
		}
		if (f <= 0.0f) {
			return i;
		}
		if (f >= 1.0f) {
			return i2;
		}
		// Each channel is taken from the packed int as 8 bits and scaled into 0 to 1.
		float f2 = ((float) (i >> 24 & 255)) / 255.0f;
		float srgbToLinear = srgbToLinear(((float) (i >> 16 & 255)) / 255.0f);
		float srgbToLinear2 = srgbToLinear(((float) (i >> 8 & 255)) / 255.0f);
		float srgbToLinear3 = srgbToLinear(((float) (i & 255)) / 255.0f);
		float srgbToLinear4 = srgbToLinear(((float) (i2 >> 16 & 255)) / 255.0f);
		float f3 = srgbToLinear(((float) (i2 >> 8 & 255)) / 255.0f);
		float f4 = TextUtils2.lerpScaled(((float) (i2 >> 24 & 255)) / 255.0f, f2, f, f2);
		float f5 = TextUtils2.lerpScaled(srgbToLinear(((float) (i2 & 255)) / 255.0f), srgbToLinear3, f, srgbToLinear3);
		float lerpScaled = TextUtils2.lerpScaled(f3, srgbToLinear2, f, srgbToLinear2);
		float lerpScaled2 = TextUtils2.lerpScaled(srgbToLinear4, srgbToLinear, f, srgbToLinear);
		// Each channel is scaled back to 0 to 255 and rounded before being shifted into its ARGB
		// byte.
		return Math.round(f4 * 255.0f) << 24
		| Math.round(linearToSrgb(lerpScaled2) * 255.0f) << 16
		| Math.round(linearToSrgb(lerpScaled) * 255.0f) << 8
		| Math.round(linearToSrgb(f5) * 255.0f);
	}

	public static final SentinelValue sentinel = new SentinelValue(0);
	public static Method positionInRenderNode;
	public static boolean initializationAttempted;

	// Lays the view out at the node's position, keeping the view's measured size.
	public static final void positionView(View view, LayoutNode layoutNode) {
		LayoutCoordinates coordinates = layoutNode.l();
		Offset.b.getClass();
		// The node's coordinates map Offset.c through g0 to a packed position, and Offset.b and
		// Offset.c read its x and y from that value.
		long position = ((NodeCoordinator) coordinates).g0(Offset.c);
		int left = FloatRounding.roundToInt(Offset.b(position));
		int top = FloatRounding.roundToInt(Offset.c(position));
		// The right and bottom edges come from the view's measured size, so the view must have
		// been measured first.
		view.layout(left, top, view.getMeasuredWidth() + left, view.getMeasuredHeight() + top);
	}

	public static final int resolveTextAlign(int i) {
		// Every nonzero value maps to END.
		return i == 0
		? AlignmentValues.START
		: AlignmentValues.END;
	}
}
