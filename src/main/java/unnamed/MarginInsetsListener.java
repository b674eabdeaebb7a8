/*
 * Keeps a view's left and right margins in step with window insets, adding fixed offsets captured
 * at construction. The insets are passed on unchanged.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.search.SearchView;

public final class MarginInsetsListener
        implements InsetsListener {
    public final int endInset;

    public final ViewGroup.MarginLayoutParams marginParams;

    public final int startInset;

    public MarginInsetsListener(ViewGroup.MarginLayoutParams marginlayoutparams, int i2, int j2)
    {
        marginParams = marginlayoutparams;
        startInset = i2;
        endInset = j2;
    }

    @Override
    public final WindowInsetsCompat applyInsets(View view, WindowInsetsCompat windowinsetscompat)
    {
        int i2 = SearchView.q;
        // Assigns rather than adds, so repeated inset passes do not pile up; for example, l() of
        // 24 and startInset of 16 always give a leftMargin of 40.
        marginParams.leftMargin = windowinsetscompat.l() + startInset;
        marginParams.rightMargin = windowinsetscompat.m() + endInset;
        return windowinsetscompat;
    }
}
