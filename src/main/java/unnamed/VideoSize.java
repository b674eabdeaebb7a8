/*
 * Immutable description of a video frame: width, height, rotation not yet applied, and pixel
 * aspect ratio. UNKNOWN is 0 by 0 with no rotation and ratio 1.
 */
package unnamed;

public final class VideoSize {
    public static final VideoSize UNKNOWN = new VideoSize(0, 0, 0, 1.0f);
    public final int width;
    public final int height;
    public final int unappliedRotationDegrees;
    public final float pixelWidthHeightRatio;

    public VideoSize(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        this.width = width;
        this.height = height;
        this.unappliedRotationDegrees = unappliedRotationDegrees;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoSize)) {
            return false;
        }
        VideoSize videoSize = (VideoSize) obj;
        // All four fields must match exactly, and the ratio is compared with ==, so a NaN ratio
        // matches only through the identity check above.
        if (this.width == videoSize.width && this.height == videoSize.height && this.unappliedRotationDegrees == videoSize.unappliedRotationDegrees && this.pixelWidthHeightRatio == videoSize.pixelWidthHeightRatio) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Seeded with 217 and multiplied by 31 at each step, in the order equals compares the
        // fields. The ratio contributes its raw float bits.
        return ((((((217 + this.width) * 31) + this.height) * 31) + this.unappliedRotationDegrees) * 31) + Float.floatToRawIntBits(this.pixelWidthHeightRatio);
    }

    static {
        KeyUtil.encodeKey(0);
        KeyUtil.encodeKey(1);
        KeyUtil.encodeKey(2);
        KeyUtil.encodeKey(3);
    }
}
