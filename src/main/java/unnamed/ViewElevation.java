/*
 * Returns a view's Z, which is elevation plus translationZ, not elevation alone.
 */
package unnamed;

import android.view.View;

import androidx.annotation.DoNotInline;

public abstract class ViewElevation {
    @DoNotInline
    public static float getElevation(View view) {
        return view.getZ();
    }
}
