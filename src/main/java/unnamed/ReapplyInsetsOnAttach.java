/*
 * One-shot attach listener that unregisters itself and then asks the view to dispatch its window
 * insets again, now that the view is attached to a window.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public final class ReapplyInsetsOnAttach implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewAttachedToWindow(View view) {
        // Removing the listener first means later attaches do not request insets again.
        view.removeOnAttachStateChangeListener(this);
        // Reading the map makes sure the helper class is initialised.
        WeakHashMap views = ViewCompatHelper.VIEW_MAP;
        view.requestApplyInsets();
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
