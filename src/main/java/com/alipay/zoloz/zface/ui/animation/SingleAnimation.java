/*
 * Plays a Lottie composition once and then hands control back to the manager. start() posts an
 * asynchronous load of the composition and plays it with no repeats. Its end callback then lets
 * the manager pick the next animation.
 */
package com.alipay.zoloz.zface.ui.animation;

import android.animation.Animator;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

public class SingleAnimation extends LottieAnimation {

    private Runnable mLoadAnimationRunnable = new Runnable() {

        @Override
        public void run() {
            getLottieTask().addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition composition) {
                    mAnimationView.setComposition(composition);
                    // Zero repeats means one pass, so the end event arrives when the composition
                    // finishes.
                    mAnimationView.setRepeatCount(0);
                    mAnimationView.resumeAnimation();
                }
            });
        }
    };

    public SingleAnimation(LottieAnimationView animationView, String name, String json) {
        super(animationView, name, json);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Removes a pending load so that a late composition cannot replay after the end.
        mHandler.removeCallbacks(mLoadAnimationRunnable);
        if (mOnAnimationCallback != null) {
            mOnAnimationCallback.onAnimationEnd();
        }
    }

    @Override
    public void start() {
        mHandler.post(mLoadAnimationRunnable);
    }

    /**
     * When not interruptible this does nothing; the pass plays to its natural end, and that end
     * event carries the status change.
     */
    @Override
    public void stop() {
        if (isInterrupt) {
            mAnimationView.cancelAnimation();
        }
    }
}
