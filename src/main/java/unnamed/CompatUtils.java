/*
 * Holds two unrelated static helpers. One reads a Parcelable from a parcel and requires it to be a
 * CustomTabsOptions. The other rewrites an Android 3x3 Matrix into a 16-value column-major 4x4
 * array in the same buffer.
 */
package unnamed;

import android.graphics.Matrix;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.auth0.android.provider.CustomTabsOptions;

public abstract class CompatUtils {
    public static Parcelable readParcelableCompat(Parcel parcel, ClassLoader classLoader) {
        // From API level 34 the read is delegated to the helper. Older releases do an untyped read
        // followed by the class check below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return RingtoneUtils.readParcelable(parcel, classLoader);
        }
        Parcelable parcelable = parcel.readParcelable(classLoader);
        // A null result passes through unchanged. A non-null object of any other class throws
        // BadParcelableException naming both classes.
        if (parcelable == null || CustomTabsOptions.class.isInstance(parcelable)) {
            return parcelable;
        }
        throw new BadParcelableException("Parcelable " + String.valueOf(parcelable.getClass()) + " is not a subclass of required class " + CustomTabsOptions.class.getName() + " provided in the parameter");
    }

    /**
     * The array must hold at least 16 floats: getValues fills the first nine, then all sixteen are
     * overwritten in place. For a pure translation by tx and ty, those values end up at indices 12
     * and 13.
     */
    public static final void toGlMatrix(float[] floatArray, Matrix matrix) {
        floatArray.getClass();
        matrix.getClass();
        matrix.getValues(floatArray);
        float scaleX = floatArray[0];
        float skewX = floatArray[1];
        float transX = floatArray[2];
        float skewY = floatArray[3];
        float scaleY = floatArray[4];
        float transY = floatArray[5];
        float persp0 = floatArray[6];
        float persp1 = floatArray[7];
        float persp2 = floatArray[8];
        // With the matrix rows read as a b c, d e f, g h i, each column is written in turn. The
        // third row and column move to the fourth, and index 10 is set to 1, so z passes through
        // unchanged.
        floatArray[0] = scaleX;
        floatArray[1] = skewY;
        floatArray[2] = 0.0f;
        floatArray[3] = persp0;
        floatArray[4] = skewX;
        floatArray[5] = scaleY;
        floatArray[6] = 0.0f;
        floatArray[7] = persp1;
        floatArray[8] = 0.0f;
        floatArray[9] = 0.0f;
        floatArray[10] = 1.0f;
        floatArray[11] = 0.0f;
        floatArray[12] = transX;
        floatArray[13] = transY;
        floatArray[14] = 0.0f;
        floatArray[15] = persp2;
    }
}
