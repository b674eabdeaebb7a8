/*
 * Scores how well a preview size matches a wanted size and gives the rectangle to draw it in. Mode
 * 0 fits, mode 1 fills, and any other mode stretches; a higher score means a better match, and 0
 * marks a preview with a nonpositive side.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Log;

public final class PreviewScaleStrategy extends ScalingStrategyBase {
    public final int mode;

    public PreviewScaleStrategy(int i) {
        this.mode = i;
    }

    @Override
    public final float getScale(Size size, Size size2) {
        switch (this.mode) {
            case 0:
                if (size.width <= 0 || size.height <= 0) {
                    return 0.0f;
                }
                Size scaleFit = size.scaleFit(size2);
                int fitWidth = scaleFit.width;
                float fitScale = (fitWidth * 1.0f) / size.width;
                // A ratio above 1 means upscaling and becomes (1/ratio)^1.1; if scaleFit turns a
                // 640x480 preview into 800x600, the ratio 1.25 becomes about 0.782.
                if (fitScale > 1.0f) {
                    fitScale = (float) Math.pow(1.0f / fitScale, 1.1d);
                }
                float fitSum = (size2.height * 1.0f) / scaleFit.height + (size2.width * 1.0f) / fitWidth;
                // The score drops with the square of fitSum; for a wanted 800x600 and a fitted
                // 800x600, fitSum is 2 and the score is 0.782 / 4, about 0.196.
                return ((1.0f / fitSum) / fitSum) * fitScale;
            case 1:
                if (size.width <= 0 || size.height <= 0) {
                    return 0.0f;
                }
                Size scaleFill = size.scaleFill(size2);
                float fillWidth = (float) scaleFill.width;
                float fillScale = (1.0f * fillWidth) / size.width;
                if (fillScale > 1.0f) {
                    fillScale = (float) Math.pow(1.0f / fillScale, 1.1d);
                }
                float widthRatio = fillWidth / size2.width;
                // The height and width ratios are multiplied, and the product is cubed in the
                // divisor, so a fill that overshoots the wanted area loses score quickly.
                float fillRatio = (scaleFill.height * 1.0f) / size2.height * widthRatio;
                return 1.0f / fillRatio / fillRatio / fillRatio * fillScale;
            default:
                int width = size.width;
                int height = size.height;
                if (width <= 0 || height <= 0) {
                    return 0.0f;
                }
                int wantWidth = size2.width;
                int wantHeight = size2.height;
                float xRatio = (width * 1.0f) / wantWidth;
                float yRatio = (height * 1.0f) / wantHeight;
                // Each axis ratio is folded to at least 1 before dividing; for 1280x720 against
                // 1920x1080 both become 1.5, giving 1/1.5/1.5, about 0.444.
                float stretchScale = (1.0f / (xRatio < 1.0f ? 1.0f / xRatio : xRatio)) / (yRatio < 1.0f ? 1.0f / yRatio : yRatio);
                // The aspect mismatch is also folded to at least 1 and cubed; equal 16:9 shapes
                // give 1, leaving the score at 0.444.
                float aspectRatio = ((width * 1.0f) / height) / ((wantWidth * 1.0f) / wantHeight);
                if (aspectRatio < 1.0f) {
                    aspectRatio = 1.0f / aspectRatio;
                }
                return 1.0f / aspectRatio / aspectRatio / aspectRatio * stretchScale;
        }
    }

    @Override
    public final Rect getPreviewRect(Size size, Size size2) {
        switch (this.mode) {
            case 0:
                Size scaleFit = size.scaleFit(size2);
                Log.i("dg0", "Preview: " + size + "; Scaled: " + scaleFit + "; Want: " + size2);
                // Centres the scaled preview on the wanted area; a fitted 800x600 on 640x480 gives
                // offsets 80 and 60 and the rect (-80, -60, 720, 540).
                int offsetX = (scaleFit.width - size2.width) / 2;
                int offsetY = (scaleFit.height - size2.height) / 2;
                return new Rect(-offsetX, -offsetY, scaleFit.width - offsetX, scaleFit.height - offsetY);
            case 1:
                Size scaleFill = size.scaleFill(size2);
                Log.i("dg0", "Preview: " + size + "; Scaled: " + scaleFill + "; Want: " + size2);
                int cropX = (scaleFill.width - size2.width) / 2;
                int cropY = (scaleFill.height - size2.height) / 2;
                return new Rect(-cropX, -cropY, scaleFill.width - cropX, scaleFill.height - cropY);
            default:
                // Stretch mode draws the preview exactly over the wanted area at the origin.
                return new Rect(0, 0, size2.width, size2.height);
        }
    }
}
