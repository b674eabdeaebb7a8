/*
 * Loops a Lottie composition until asked to stop. start() posts a load of the composition to the
 * shared handler and, once it is ready, plays it with infinite restart repeats. stop() either
 * cancels at once when interruptible or lets the current pass finish and cancels at the next
 * repeat. The end callback then resets the flag and hands control back to the manager.
 */
package com.alipay.zoloz.zface.ui.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

public class CircleAnimation extends LottieAnimation {

    /**
     * Set by stop() and checked at each loop boundary; it is reset on end so that a later start
     * loops again.
     */
    private boolean isStop = false;

    private Runnable mLoadAnimationRunnable = new Runnable() {

        @Override
        public void run() {
            getLottieTask().addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition composition) {
                    mAnimationView.setComposition(composition);
                    mAnimationView.setRepeatCount(ValueAnimator.INFINITE);
                    mAnimationView.setRepeatMode(ValueAnimator.RESTART);
                    mAnimationView.resumeAnimation();
                }
            });
        }
    };

    public CircleAnimation(LottieAnimationView animationView, String name, String json) {
        super(animationView, name, json);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Drops a load that has not run yet, so an old composition cannot restart the view after
        // the chain has moved on.
        mHandler.removeCallbacks(mLoadAnimationRunnable);
        isStop = false;
        if (mOnAnimationCallback != null) {
            mOnAnimationCallback.onAnimationEnd();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (isStop) {
            mAnimationView.cancelAnimation();
            return;
        }
        super.onAnimationRepeat(animation);
    }

    @Override
    public void start() {
        mHandler.post(mLoadAnimationRunnable);
    }

    @Override
    public void stop() {
        isStop = true;
        if (isInterrupt) {
            mAnimationView.cancelAnimation();
        }
    }
}
