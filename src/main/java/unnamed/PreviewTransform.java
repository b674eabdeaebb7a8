/*
 * Computes the matrices that map camera output onto a preview view. The caller sets the fields
 * (sensor matrix, source size, viewport crop, rotations, facing, mirroring, scale type), and
 * isValid must hold before any matrix method runs. Otherwise getInverseMatrix returns null and the
 * others fail their state check. getPreviewMatrix is the core: it chooses a crop rectangle in view
 * coordinates and maps the viewport onto it with the sensor rotation and optional mirroring. The
 * inverse, the mapped crop and the rotation matrix are derived from it or from the rotation alone.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;

import androidx.camera.core.Logger;
import androidx.camera.core.impl.utils.CameraOrientationUtil;
import androidx.camera.core.impl.utils.TransformUtils;

public final class PreviewTransform {
    public static final PreviewScaleType DEFAULT_SCALE_TYPE = PreviewScaleType.FILL_CENTER;
    public Matrix sensorMatrix;
    public boolean mirrored;
    public Size sourceSize;
    public Rect viewPortRect;
    public int sensorRotation;
    public int surfaceRotation;
    public boolean frontCamera;
    public PreviewScaleType scaleType;

    public final Matrix getInverseMatrix(Size size, Rect rect, int mode) {
        if (!isValid()) {
            return null;
        }
        Matrix inverted = new Matrix();
        Matrix matrix = null;
        // This check always passes here because invalid state already returned above, so matrix is
        // never null at the invert.
        if (isValid()) {
            matrix = new Matrix(sensorMatrix);
            matrix.postConcat(getPreviewMatrix(size, mode));
        }
        matrix.invert(inverted);
        Matrix mapped = new Matrix();
        // This normalises view coordinates to 0..1 over the rect. For a 200x100 rect, the point
        // (100, 50) becomes (0.5, 0.5).
        mapped.setRectToRect(new RectF(0.0F, 0.0F, rect.width(), rect.height()), new RectF(0.0F, 0.0F, 1.0F, 1.0F), Matrix.ScaleToFit.FILL);
        inverted.postConcat(mapped);
        return inverted;
    }

    public final Size getRotatedSize() {
        // For 90 or 270 degrees the width and height swap. For example, a 640x480 viewport at 90
        // degrees gives 480x640.
        if (TransformUtils.is90or270(sensorRotation)) {
            return new Size(viewPortRect.height(), viewPortRect.width());
        } else {
            return new Size(viewPortRect.width(), viewPortRect.height());
        }
    }

    public final Matrix getPreviewMatrix(Size size, int mode) {
        RectF cropRect;
        boolean valid = isValid();
        StateChecks.check(null, valid);
        // When the view already has the rotated viewport's aspect ratio, within rounding, the crop
        // simply fills the whole view.
        if (TransformUtils.isAspectRatioMatchingWithRoundingError(size, true, getRotatedSize(), false)) {
            cropRect = new RectF(0.0F, 0.0F, size.getWidth(), size.getHeight());
        } else {
            RectF sourceRect = new RectF(0.0F, 0.0F, size.getWidth(), size.getHeight());
            Size rotatedSize = getRotatedSize();
            cropRect = new RectF(0.0F, 0.0F, rotatedSize.getWidth(), rotatedSize.getHeight());
            Matrix matrix = new Matrix();
            PreviewScaleType scaleType = this.scaleType;
            Matrix.ScaleToFit scaleToFit;
            switch (scaleType) {
                case FIT_CENTER:
                case FILL_CENTER:
                    scaleToFit = Matrix.ScaleToFit.CENTER;
                    break;
                case FIT_END:
                case FILL_END:
                    scaleToFit = Matrix.ScaleToFit.END;
                    break;
                case FIT_START:
                case FILL_START:
                    scaleToFit = Matrix.ScaleToFit.START;
                    break;
                default:
                    Logger.e("PreviewTransform", "Unexpected crop rect: " + scaleType);
                    scaleToFit = Matrix.ScaleToFit.FILL;
                    break;
            }
            // FIT maps the crop inside the view, so the whole image is visible. FILL maps the view
            // into the crop and inverts the result, so the crop covers the view. For a 100x100
            // view and a 200x100 crop, FIT_CENTER gives (0, 25, 100, 75) and FILL_CENTER gives
            // (-50, 0, 150, 100).
            if (scaleType == PreviewScaleType.FIT_CENTER || scaleType == PreviewScaleType.FIT_START || scaleType == PreviewScaleType.FIT_END) {
                matrix.setRectToRect(cropRect, sourceRect, scaleToFit);
            } else {
                matrix.setRectToRect(sourceRect, cropRect, scaleToFit);
                matrix.invert(matrix);
            }
            matrix.mapRect(cropRect);
            // Mode 1 mirrors the crop horizontally about the view's centre, where center equals
            // the view width. In a 100-wide view, a crop from 10 to 60 becomes 40 to 90.
            if (mode == 1) {
                float width = size.getWidth() / 2.0F;
                float center = width + width;
                cropRect = new RectF(center - cropRect.right, cropRect.top, center - cropRect.left, cropRect.bottom);
            }
        }
        Matrix rectToRect = TransformUtils.getRectToRect(new RectF(viewPortRect), cropRect, sensorRotation);
        // The flip is applied before rotation, in viewport coordinates. At 90 or 270 degrees the
        // vertical axis there becomes horizontal on screen, so y is flipped instead of x.
        if (mirrored && frontCamera) {
            if (TransformUtils.is90or270(sensorRotation)) {
                rectToRect.preScale(1.0F, -1.0F, viewPortRect.centerX(), viewPortRect.centerY());
            } else {
                rectToRect.preScale(-1.0F, 1.0F, viewPortRect.centerX(), viewPortRect.centerY());
            }
        }
        return rectToRect;
    }

    public final Matrix getRotationMatrix() {
        boolean valid = isValid();
        StateChecks.check(null, valid);
        RectF sourceRect = new RectF(0.0F, 0.0F, sourceSize.getWidth(), sourceSize.getHeight());
        // The source rect is mapped onto itself, so only rotation is applied. A front camera uses
        // the negated surface rotation in degrees, and any other camera uses sensorRotation.
        return TransformUtils.getRectToRect(sourceRect, sourceRect, frontCamera ? -CameraOrientationUtil.surfaceRotationToDegrees(surfaceRotation) : sensorRotation);
    }

    public final RectF getMappedCropRect(Size size, int mode) {
        boolean valid = isValid();
        StateChecks.check(null, valid);
        Matrix matrix = getPreviewMatrix(size, mode);
        // Mapping the full source rectangle gives where the whole camera output lands in view
        // coordinates.
        RectF rect = new RectF(0.0F, 0.0F, sourceSize.getWidth(), sourceSize.getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    public final boolean isValid() {
        // Only a front camera needs surfaceRotation to be set, meaning not -1. A back camera is
        // valid without it.
        int i = !frontCamera || surfaceRotation != -1 ? 1 : 0;
        return viewPortRect != null && sourceSize != null && i != 0;
    }
}
