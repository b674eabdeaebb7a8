/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. The face screen's animation chain. */
package com.alipay.zoloz.zface.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.zoloz.zface.ui.utils.AnimationStatus;

public interface IAnimationManager {
    View getTimeoutView();

    void initialization(RelativeLayout container, Context context);

    void setOnAnimationChangeListener(OnAnimationChangeListener listener);

    void start();

    void update(AnimationStatus status);

    void stop();

    interface OnAnimationChangeListener {
        void onStatusChange(AnimationStatus status);

        void onAnimationEnd();
    }
}
