/*
 * Drives a floating action button's scale-and-fade animation from one progress value. On every
 * frame it blends alpha, the two view scales and an image-matrix scale between stored start and
 * end values.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final float fromAlpha;
    public final float toAlpha;
    public final float fromScaleX;
    public final float toScale;
    public final float fromScaleY;
    public final float fromMatrixScale;
    public final float toMatrixScale;
    public final Matrix matrix;
    public final com.google.android.material.floatingactionbutton.c impl;

    public FabAnimatorUpdateListener(com.google.android.material.floatingactionbutton.c impl, float f, float f2, float f3, float f4, float f5, float f6, float f7, Matrix matrix) {
        this.impl = impl;
        this.fromAlpha = f;
        this.toAlpha = f2;
        this.fromScaleX = f3;
        this.toScale = f4;
        this.fromScaleY = f5;
        this.fromMatrixScale = f6;
        this.toMatrixScale = f7;
        this.matrix = matrix;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        com.google.android.material.floatingactionbutton.c impl = this.impl;
        FloatingActionButton floatingActionButton = impl.u;
        // Alpha passes the window 0 to 0.2 to lerpInRange, while the scales below use the full
        // progress.
        floatingActionButton.setAlpha(AnimMath.lerpInRange(this.fromAlpha, this.toAlpha, 0.0f, 0.2f, floatValue));
        // X and Y scale start from their own values but end at the same scale.
        floatingActionButton.setScaleX(AnimMath.lerp(this.fromScaleX, this.toScale, floatValue));
        floatingActionButton.setScaleY(AnimMath.lerp(this.fromScaleY, this.toScale, floatValue));
        // The impl keeps the current matrix scale. The same value then fills the shared matrix,
        // which is applied to the button's image.
        impl.o = AnimMath.lerp(this.fromMatrixScale, this.toMatrixScale, floatValue);
        float matrixScale = AnimMath.lerp(this.fromMatrixScale, this.toMatrixScale, floatValue);
        Matrix matrix = this.matrix;
        impl.a(matrixScale, matrix);
        floatingActionButton.setImageMatrix(matrix);
    }
}
