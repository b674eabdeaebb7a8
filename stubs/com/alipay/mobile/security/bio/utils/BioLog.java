/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. The SDK's log, on android.util.Log. */
package com.alipay.mobile.security.bio.utils;

import android.util.Log;

public final class BioLog {
    private static final String TAG = "BioLog";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
