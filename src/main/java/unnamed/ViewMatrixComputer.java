/*
 * Builds a 4x4 float matrix that maps a view's local coordinates into window coordinates.
 * transformMatrix resets the output to identity and then walks from the root down to the view. At
 * each level it applies the view's scroll offset, then its position (left/top inside its parent,
 * or its window location at the top), then the view's own transform. The scratch arrays
 * locationInWindow and matrix are shared by every call on an instance.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewParent;

import org.jetbrains.annotations.NotNull;

public final class ViewMatrixComputer implements MatrixProvider {
   @NotNull
   private final int[] locationInWindow = new int[2];
   @NotNull
   private final float[] matrix = FloatMatrix.identity();

   private final void applyMatrix(float[] combined, Matrix current) {
      // Converts the Android Matrix into the scratch array before multiplying it into the
      // accumulated matrix.
      CompatUtils.toGlMatrix(this.matrix, current);
      MatrixMath.multiplyInto(combined, this.matrix);
   }

   private final void translate(float[] combined, float x, float y) {
      // After the reset, the sums below reduce to identity times (x, y, 0, 1). For example, x=5
      // and y=3 give a translation column of (5, 3, 0, 1).
      FloatMatrix.setIdentity(this.matrix);
      float translatedX = this.matrix[0] * x + this.matrix[4] * y + this.matrix[8] * 0.0F + this.matrix[12];
      float translatedY = this.matrix[1] * x + this.matrix[5] * y + this.matrix[9] * 0.0F + this.matrix[13];
      float translatedZ = this.matrix[2] * x + this.matrix[6] * y + this.matrix[10] * 0.0F + this.matrix[14];
      float translatedW = this.matrix[3] * x + this.matrix[7] * y + this.matrix[11] * 0.0F + this.matrix[15];
      this.matrix[12] = translatedX;
      this.matrix[13] = translatedY;
      this.matrix[14] = translatedZ;
      this.matrix[15] = translatedW;
      MatrixMath.multiplyInto(combined, this.matrix);
   }

   private final void accumulateTransform(View view, float[] combined) {
      ViewParent parent = view.getParent();
      if (parent instanceof View) {
         // Recursing first multiplies every ancestor's transform into the result before this
         // view's own offsets.
         this.accumulateTransform((View)parent, combined);
         this.translate(combined, -(float)view.getScrollX(), -(float)view.getScrollY());
         this.translate(combined, (float)view.getLeft(), (float)view.getTop());
      } else {
         int[] location = this.locationInWindow;
         // At the top of the parent chain there is no parent View, so the window location stands
         // in for left/top.
         view.getLocationInWindow(location);
         this.translate(combined, -(float)view.getScrollX(), -(float)view.getScrollY());
         this.translate(combined, (float)location[0], (float)location[1]);
      }

      Matrix viewMatrix = view.getMatrix();
      // An identity matrix would not change the result, so its multiply is skipped.
      if (!viewMatrix.isIdentity()) {
         this.applyMatrix(combined, viewMatrix);
      }

   }

   @Override
   public void transformMatrix(@NotNull View view, @NotNull float[] outMatrix) {
      FloatMatrix.setIdentity(outMatrix);
      this.accumulateTransform(view, outMatrix);
   }
}
