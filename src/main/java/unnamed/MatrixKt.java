/*
 * Maps integer layout-direction codes to Compose LayoutDirection values, and multiplies 4x4 float
 * matrices stored row-major in 16-element arrays. Both direction helpers go through
 * layoutDirectionOf. The multiply helper goes through multiplyMatrixInPlace, which calls
 * dotRowColumn once for each of the 16 entries.
 */
package unnamed;

import android.content.res.Configuration;

import androidx.compose.ui.unit.LayoutDirection;

public abstract class MatrixKt {
    /**
     * Only 1 gives Rtl. Zero and every other value, including unexpected ones, fall back to Ltr.
     */
    public static final LayoutDirection layoutDirectionOf(int direction) {
        byte rtl;
        if (direction != 0) {
            if (direction != 1) {
                rtl = 0;
            } else {
                rtl = 1;
            }
        } else {
            rtl = 0;
        }

        return rtl != 0 ? LayoutDirection.Rtl : LayoutDirection.Ltr;
    }

    public static final void multiplyMatrices(float[] matrix, float[] other) {
        multiplyMatrixInPlace(matrix, other);
    }

    /**
     * Sums left[4*row+k] times right[4*k+column] over k from 0 to 3. For example, row 1 and column
     * 2 read left[4..7] against right[2], right[6], right[10] and right[14].
     */
    public static final float dotRowColumn(float[] left, int row, float[] right, int column) {
        int rowStart = row * 4;
        return left[rowStart] * right[column] + left[rowStart + 1] * right[column + 4] + left[rowStart + 2] * right[column + 8] + left[rowStart + 3] * right[column + 12];
    }

    public static final LayoutDirection toLayoutDirection(int direction) {
        LayoutDirection layoutDirection = layoutDirectionOf(direction);
        return layoutDirection;
    }

    public static final LayoutDirection fromConfiguration(Configuration config) {
        // Configuration reports 1 for right-to-left, which maps to Rtl.
        return layoutDirectionOf(config.getLayoutDirection());
    }

    // Replaces matrix with other * matrix
    public static final void multiplyMatrixInPlace(float[] matrix, float[] other) {
        // All 16 entries are computed into locals before any write, because each dot product reads
        // a whole column of matrix. Writing matrix[0] early would corrupt later entries that still
        // read it.
        float m00 = dotRowColumn(other, 0, matrix, 0);
        float m01 = dotRowColumn(other, 0, matrix, 1);
        float m02 = dotRowColumn(other, 0, matrix, 2);
        float m03 = dotRowColumn(other, 0, matrix, 3);
        float m10 = dotRowColumn(other, 1, matrix, 0);
        float m11 = dotRowColumn(other, 1, matrix, 1);
        float m12 = dotRowColumn(other, 1, matrix, 2);
        float m13 = dotRowColumn(other, 1, matrix, 3);
        float m20 = dotRowColumn(other, 2, matrix, 0);
        float m21 = dotRowColumn(other, 2, matrix, 1);
        float m22 = dotRowColumn(other, 2, matrix, 2);
        float m23 = dotRowColumn(other, 2, matrix, 3);
        float m30 = dotRowColumn(other, 3, matrix, 0);
        float m31 = dotRowColumn(other, 3, matrix, 1);
        float m32 = dotRowColumn(other, 3, matrix, 2);
        float m33 = dotRowColumn(other, 3, matrix, 3);
        matrix[0] = m00;
        matrix[1] = m01;
        matrix[2] = m02;
        matrix[3] = m03;
        matrix[4] = m10;
        matrix[5] = m11;
        matrix[6] = m12;
        matrix[7] = m13;
        matrix[8] = m20;
        matrix[9] = m21;
        matrix[10] = m22;
        matrix[11] = m23;
        matrix[12] = m30;
        matrix[13] = m31;
        matrix[14] = m32;
        matrix[15] = m33;
    }
}
