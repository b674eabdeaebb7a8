/*
 * Animator listener whose behaviour is chosen by an integer type fixed at construction, acting on
 * a target cast to the type each branch expects. Start and end events can fan out to element
 * listeners, chain a follow-up animator, clear a stored field, reset a translation, reveal a view,
 * settle a side sheet or finish a Transition. Repeat events advance a cycle index. Any event
 * without a matching case calls the AnimatorListenerAdapter default, which does nothing.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.transition.Transition;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.transformation.ExpandableTransformationBehavior;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;

public final class AnimationCallbacks extends AnimatorListenerAdapter {
    public final int type;
    public final Object target;

    public AnimationCallbacks(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        // Only type 3 reacts to a cancel, by calling d() on its target.
        switch (this.type) {
            case 3:
                ((com.google.android.material.floatingactionbutton.b) this.target).d();
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
        switch (this.type) {
            case 5:
                super.onAnimationRepeat(animator);
                // cycleIndex wraps modulo the number of cycle values, and cycleChanged is set to
                // true on every repeat. Example: with 4 values, index 3 becomes 0.
                CyclingAnimationDelegate cyclingDelegate = (CyclingAnimationDelegate) this.target;
                cyclingDelegate.cycleIndex = (cyclingDelegate.cycleIndex + 1) % cyclingDelegate.spec.cycleValues.length;
                cyclingDelegate.cycleChanged = true;
                return;
            default:
                super.onAnimationRepeat(animator);
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        switch (this.type) {
            case 0:
                AnimatedElement element = (AnimatedElement) this.target;
                // Listeners are copied into a new ArrayList before iterating, so a listener that
                // adds or removes listeners during its callback does not disturb this loop.
                Iterator it = new ArrayList(element.listeners).iterator();
                while (it.hasNext()) {
                    ((ElementAnimationListener) it.next()).onAnimationStart(element);
                }
                return;
            case 3:
                ((com.google.android.material.floatingactionbutton.b) this.target).f(animator);
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        switch (this.type) {
            case 0:
                AnimatedElement element = (AnimatedElement) this.target;
                Iterator it = new ArrayList(element.listeners).iterator();
                while (it.hasNext()) {
                    ((ElementAnimationListener) it.next()).onAnimationEnd(element);
                }
                return;
            case 1:
                IconAnimationController controller = (IconAnimationController) this.target;
                // The current animation is reset before nextAnimator starts, so each end chains
                // into the next run.
                controller.resetAnimation();
                controller.nextAnimator.start();
                return;
            // Types 2 and 4 only set a field on the behaviour to null (b and i respectively).
            case 2:
                ((ExpandableTransformationBehavior) this.target).b = null;
                return;
            case 3:
                ((com.google.android.material.floatingactionbutton.b) this.target).e();
                return;
            case 4:
                ((HideBottomViewOnScrollBehavior) this.target).i = null;
                return;
            // Type 5 handles repeats only; on end it shares the no-op default.
            case 5:
            default:
                super.onAnimationEnd(animator);
                return;
            case 6:
                // Both the translation and the applied offset go back to 0 when the animation
                // ends.
                SlideOffsetController slideController = (SlideOffsetController) this.target;
                slideController.view.setTranslationY(0.0f);
                slideController.applyOffset(0.0f);
                return;
            case 7:
                // The target may be null here; a non-null view is made VISIBLE (0).
                View it2 = (View) this.target;
                if (it2 != null) {
                    it2.setVisibility(0);
                    return;
                }
                return;
            case 8:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                // Sets internal state 5, then asks the View held in weak reference p to lay out
                // again, but only while that referent is still alive.
                sideSheetBehavior.setStateInternal(5);
                Reference weakReference = sideSheetBehavior.p;
                if (weakReference != null && weakReference.get() != null) {
                    ((View) sideSheetBehavior.p.get()).requestLayout();
                    return;
                }
                return;
            case 9:
                ((Transition) this.target).p();
                animator.removeListener(this);
                return;
        }
    }
}
