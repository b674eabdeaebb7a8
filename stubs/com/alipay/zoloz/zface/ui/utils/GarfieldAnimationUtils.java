/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. The capture screen's timeline, without its
 * animations: from a (re)start it tells the listener onStart, then onNoFace at the lift-phone time and onShowQuit
 * at the quit time (seconds), and onTimeOut when the whole time passes with no face; a detected face stops the
 * clock (onProcessing), and a finished upload ends it (onSuccess). */
package com.alipay.zoloz.zface.ui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class GarfieldAnimationUtils {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int liftTime;
    private final int endTime;
    private final int totalTime;
    private TimeOutListener listener;

    private final Runnable noFace = new Runnable() {
        @Override
        public void run() {
            if (listener != null) listener.onNoFace();
        }
    };
    private final Runnable showQuit = new Runnable() {
        @Override
        public void run() {
            if (listener != null) listener.onShowQuit();
        }
    };
    private final Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            if (listener != null) listener.onTimeOut();
        }
    };

    public GarfieldAnimationUtils(Context context, View rootView, int liftTime, int endTime, int totalTime) {
        this.liftTime = liftTime;
        this.endTime = endTime;
        this.totalTime = totalTime;
    }

    public void setTimeOutListener(TimeOutListener listener) {
        this.listener = listener;
    }

    public void reset() {
        cancel();
        if (listener != null) listener.onStart();
        handler.postDelayed(noFace, liftTime * 1000L);
        handler.postDelayed(showQuit, endTime * 1000L);
        handler.postDelayed(timeOut, totalTime * 1000L);
    }

    public void cancel() {
        handler.removeCallbacks(noFace);
        handler.removeCallbacks(showQuit);
        handler.removeCallbacks(timeOut);
    }

    public void updateDetectFace() {
        handler.removeCallbacks(noFace);
        handler.removeCallbacks(timeOut);
        if (listener != null) listener.onProcessing();
    }

    public void updateUploadSuccess(AnimationCallback callback) {
        cancel();
        if (listener != null) listener.onSuccess();
        callback.onCallback();
    }

    public void onDestroy() {
        cancel();
        listener = null;
    }

    public interface TimeOutListener {
        void onTimeOut();

        void onSuccess();

        void onNoFace();

        void onProcessing();

        void onStart();

        void onShowQuit();
    }
}
