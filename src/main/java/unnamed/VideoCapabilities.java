/*
 * Reports supported ranges for bitrate, frame rate, width and height, plus the alignment each
 * dimension must follow.
 */
package unnamed;

import android.util.Range;

public interface VideoCapabilities {
    Range getBitrateRange();

    Range getSupportedFrameRates();

    Range getSupportedWidths();

    int getHeightAlignment();

    int getWidthAlignment();

    Range getSupportedWidthsFor(int height);

    Range getSupportedHeightsFor(int width);

    boolean isSizeSwappable();

    boolean isSizeSupported(int width, int height);

    /**
     * True when the size fits as given or, if swapping is allowed, with width and height
     * exchanged. For example, 1080x1920 passes when only 1920x1080 is supported and
     * isSizeSwappable is true.
     */
    default boolean isSizeSupportedEitherOrientation(int width, int height) {
        return isSizeSupported(width, height) ||
                (isSizeSwappable() && isSizeSupported(height, width));
    }
}
