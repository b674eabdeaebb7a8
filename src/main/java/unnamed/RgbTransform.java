/*
 * Turns a Compose Rgb color space into a one-argument Kotlin function: it clamps a double between
 * Rgb.p and Rgb.o, then passes it to rgb.r().d.
 */
package unnamed;

import androidx.compose.ui.graphics.colorspace.Rgb;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class RgbTransform extends LambdaBase implements Function1<Object,Object> {

    final Rgb rgb;

    public RgbTransform(Rgb rgb) {
        super(1);
        this.rgb = rgb;
    }

    @NotNull
    public final Double invoke(double $this$null) {
        return rgb.r().d(RangeUtils.coerceIn($this$null, Rgb.p(rgb), Rgb.o(rgb)));
    }

    @Override
    public Object invoke(Object o) {
        // A boxed argument that is not a Number throws ClassCastException.
        return invoke(((Number) o).doubleValue());
    }
}
