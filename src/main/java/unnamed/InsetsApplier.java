/*
 * Single-method callback that gets a view, its insets and its initial padding, and returns the
 * insets to pass on.
 */
package unnamed;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

public interface InsetsApplier {
   WindowInsetsCompat applyInsets(View view, WindowInsetsCompat insets, ViewPadding initialPadding);
}
