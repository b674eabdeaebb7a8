/*
 * Toggles suppression on a container through FocusTraversal as a transition runs. Cancel, start
 * and end clear it, and resume sets it. The isCancelled flag, which onTransitionCancel sets,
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
        this.isCancelled = true;
    }

    @Override
    public final void onTransitionResume() {
        FocusTraversal.setSuppressed(this.container, true);
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        // After a cancel, which has cleared suppression already, isCancelled is true and this
        // clear is skipped.
        if (!this.isCancelled) {
            FocusTraversal.setSuppressed(this.container, false);
        }

        transition.G(this);
    }

    @Override
    public final void onTransitionStart(Transition transition) {
        FocusTraversal.setSuppressed(this.container, false);
    }
}
