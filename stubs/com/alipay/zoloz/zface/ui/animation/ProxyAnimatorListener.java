/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. Passes the shared view's animator events to
 * the animation now playing in it. */
package com.alipay.zoloz.zface.ui.animation;

import android.animation.Animator;

public class ProxyAnimatorListener implements Animator.AnimatorListener {
    private AbsAnimation animation;

    public void setAnimation(AbsAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animator a) {
        if (animation != null) animation.onAnimationStart(a);
    }

    @Override
    public void onAnimationEnd(Animator a) {
        if (animation != null) animation.onAnimationEnd(a);
    }

    @Override
    public void onAnimationCancel(Animator a) {
        if (animation != null) animation.onAnimationCancel(a);
    }

    @Override
    public void onAnimationRepeat(Animator a) {
        if (animation != null) animation.onAnimationRepeat(a);
    }
}
