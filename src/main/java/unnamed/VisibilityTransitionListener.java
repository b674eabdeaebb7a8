/*
 * Toggles suppression on a container through FocusTraversal as a transition runs. Cancel, start
 * and end clear it, and resume sets it. The isCancelled flag, which onTransitionStart sets,
 * decides whether the end callback clears suppression again.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.transition.Transition;

public final class VisibilityTransitionListener extends TransitionCallbacks {
    public boolean isCancelled = false;
    public final ViewGroup container;

    public VisibilityTransitionListener(ViewGroup container) {
        this.container = container;
    }

    @Override
    public final void onTransitionCancel() {
        FocusTraversal.setSuppressed(this.container, false);
    }

    @Override
    public final void onTransitionResume() {
        FocusTraversal.setSuppressed(this.container, true);
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        // Once onTransitionStart has run, isCancelled is true and this clear is skipped; it runs
        // only when the end arrives without a prior start.
        if (!this.isCancelled) {
            FocusTraversal.setSuppressed(this.container, false);
        }

        transition.G(this);
    }

    @Override
    public final void onTransitionStart(Transition transition) {
        FocusTraversal.setSuppressed(this.container, false);
        this.isCancelled = true;
    }
}
