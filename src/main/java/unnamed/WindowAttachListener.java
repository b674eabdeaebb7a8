/*
 * View attach-state listener whose behaviour is chosen by kind. Kind 0 waits for attachment, then
 * hands an activity's window token to a callback. Kind 1 inserts an overlay view at index 0 of a
 * view group, on attach or on detach. Other kinds register a one-shot draw listener on the target
 * view. Each branch that acts removes this listener, so it does its work only once.
 */
package unnamed;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public final class WindowAttachListener implements View.OnAttachStateChangeListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public WindowAttachListener(TokenCallback tokenCallback, Activity activity) {
        this.kind = 0;
        this.target = tokenCallback;
        // The activity is held only weakly, so a listener still registered on a view does not keep
        // the activity alive.
        this.payload = new WeakReference<>(activity);
    }

    public WindowAttachListener(View view, Object obj2, int i) {
        this.kind = i;
        this.target = view;
        this.payload = obj2;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        Object payload = this.payload;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                // The listener is removed before any other work, so the token is delivered at most
                // once, even when the activity is already gone.
                v.removeOnAttachStateChangeListener(this);
                Activity activity = (Activity) ((WeakReference) payload).get();
                Window window;
                WindowManager.LayoutParams layoutParams;
                IBinder iBinder;
                if (activity != null && (window = activity.getWindow()) != null
                        && (layoutParams = window.getAttributes()) != null) {
                    iBinder = layoutParams.token;
                } else {
                    iBinder = null;
                }
                // Nothing is reported when the activity has been collected or its window
                // attributes carry no token.
                if (activity != null && iBinder != null) {
                    ((TokenCallback) target).onTokenAvailable(iBinder, activity);
                }
                return;
            case 1:
                ((ViewGroup) target).addView((OverlayView) payload, 0);
                v.removeOnAttachStateChangeListener(this);
                return;
            default:
                // The draw listener is attached before this listener is removed from the target
                // view.
                OneShotDrawListener oneShotDrawListener = new OneShotDrawListener((View) target, new DrawCallback(this, 27));
                ((View) target).getViewTreeObserver().addOnDrawListener(oneShotDrawListener);
                ((View) target).removeOnAttachStateChangeListener(this);
                return;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        Object payload = this.payload;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                return;
            case 1:
                ((ViewGroup) target).addView((OverlayView) payload, 0);
                v.removeOnAttachStateChangeListener(this);
                return;
            default:
                return;
        }
    }
}
