/*
 * Animation callback in which kind picks the target's type: 0 treats target as an
 * ActionModeShowTask, and any other value as an ActionModeHideTask. Both end paths finish by
 * calling d(null) on the delegate's y and then clearing y.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import java.util.WeakHashMap;

public final class AnimationEndAction extends AnimationCallbackAdapter {
    public final Object target;
    public final int kind;

    public AnimationEndAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onAnimationStart() {
        switch (this.kind) {
            case 0:
                ((ActionModeShowTask) this.target).delegate.v.setVisibility(0);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationEnd() {
        switch (this.kind) {
            case 0: {
                androidx.appcompat.app.a_2 a = ((ActionModeShowTask) this.target).delegate;
                // Ends fully opaque, whatever alpha the animation reached.
                a.v.setAlpha(1.0f);
                a.y.d(null);
                a.y = null;
                return;
            }
            default: {
                ActionModeHideTask hideTask = (ActionModeHideTask) this.target;
                androidx.appcompat.app.a_2 a2 = hideTask.delegate;
                a2.v.setVisibility(8);
                PopupWindow popupWindow = a2.w;
                // With a popup window, the popup is dismissed; otherwise the parent, when it is a
                // View, is asked to reapply insets.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                } else if (a2.v.getParent() instanceof View) {
                    View view = (View) a2.v.getParent();
                    WeakHashMap weakHashMap = ViewCompatHelper.viewMap;
                    view.requestApplyInsets();
                }
                a2.v.killMode();
                a2.y.d(null);
                a2.y = null;
                // Insets are requested again on B once v is gone.
                View view2 = a2.B;
                WeakHashMap weakHashMap2 = ViewCompatHelper.viewMap;
                view2.requestApplyInsets();
                return;
            }
        }
    }
}
