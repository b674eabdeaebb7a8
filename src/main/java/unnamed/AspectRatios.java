package unnamed;

import android.util.Rational;

/**
 * Constants for frequently used aspect ratios.
 */
public abstract class AspectRatios {
    /**
     * Aspect ratio 16:9.
     */
    public static final Rational ASPECT_RATIO_16_9 = new Rational(16, 9);
}
