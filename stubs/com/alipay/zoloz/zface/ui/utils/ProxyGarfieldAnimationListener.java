/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. Hands the timeline's events to the screen's
 * listener on the UI thread, until destroyed. */
package com.alipay.zoloz.zface.ui.utils;

import android.app.Activity;

public class ProxyGarfieldAnimationListener implements GarfieldAnimationUtils.TimeOutListener {
    private final Activity activity;
    private volatile GarfieldAnimationUtils.TimeOutListener listener;

    public ProxyGarfieldAnimationListener(Activity activity, GarfieldAnimationUtils.TimeOutListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    private void post(final int event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GarfieldAnimationUtils.TimeOutListener l = listener;
                if (l == null) return;
                switch (event) {
                    case 0: l.onTimeOut(); break;
                    case 1: l.onSuccess(); break;
                    case 2: l.onNoFace(); break;
                    case 3: l.onProcessing(); break;
                    case 4: l.onStart(); break;
                    default: l.onShowQuit(); break;
                }
            }
        });
    }

    @Override
    public void onTimeOut() {
        post(0);
    }

    @Override
    public void onSuccess() {
        post(1);
    }

    @Override
    public void onNoFace() {
        post(2);
    }

    @Override
    public void onProcessing() {
        post(3);
    }

    @Override
    public void onStart() {
        post(4);
    }

    @Override
    public void onShowQuit() {
        post(5);
    }
}
