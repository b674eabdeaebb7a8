/*
 * Adds nothing of its own: both constructors pass the compat insets, plus either platform insets
 * or another wrapper, to the superclass.
 */
package unnamed;

import android.view.WindowInsets;

import androidx.core.view.WindowInsetsCompat;

public class WindowInsetsWrapper extends androidx.core.view.f {

    public WindowInsetsWrapper(WindowInsetsCompat insets, WindowInsets windowInsets) {
        super(insets, windowInsets);
    }

    public WindowInsetsWrapper(WindowInsetsCompat insets, WindowInsetsWrapper source) {
        super(insets, source);
    }
}
