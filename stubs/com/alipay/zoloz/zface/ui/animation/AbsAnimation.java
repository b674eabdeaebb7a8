/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. One animation of the chain: it hears its
 * view's animator events, and names for each status the animation that follows it. */
package com.alipay.zoloz.zface.ui.animation;

import android.animation.Animator;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsAnimation implements Animator.AnimatorListener {
    protected Handler mHandler;
    protected OnAnimationCallback mOnAnimationCallback;
    protected boolean isInterrupt;
    private String index;
    private final Map<String, String> next = new HashMap<>();

    public abstract void start();

    public abstract void stop();

    /**
     * Stops at once, as an interruptible animation does.
     */
    public void focusStop() {
        boolean interrupt = isInterrupt;
        isInterrupt = true;
        stop();
        isInterrupt = interrupt;
    }

    public void showEnd() {
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setInterrupt(boolean interrupt) {
        isInterrupt = interrupt;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void addNext(String status, String aim) {
        next.put(status, aim);
    }

    public String getNextAnimation(String status) {
        return next.get(status);
    }

    public void setOnAnimationCallback(OnAnimationCallback callback) {
        mOnAnimationCallback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    public interface OnAnimationCallback {
        void onAnimationEnd();
    }
}
