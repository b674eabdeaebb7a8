/*
 * Animator listener that writes a log line when a screen-flash animation ends and then runs an
 * optional end action; start, repeat and cancel events are ignored.
 */
package unnamed;

import android.animation.Animator;

import androidx.camera.core.Logger;

public final class AnimatorEndListener implements Animator.AnimatorListener {
    public final Runnable endAction;

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Logger.d("ScreenFlashView", "ScreenFlash#apply: onAnimationEnd");
        // A null action is allowed and leaves only the log line. Android also calls onAnimationEnd
        // after a cancel, so the action runs for cancelled animations too.
        if (this.endAction != null) {
            this.endAction.run();
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    public AnimatorEndListener(Runnable endAction) {
        this.endAction = endAction;
    }
}
