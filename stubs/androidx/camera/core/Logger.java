package androidx.camera.core;

import android.util.Log;

/* Stand-in for CameraX's Logger (androidx.camera is not served by the registries here): the debug
 * log call unnamed.AnimatorEndListener makes, written to android.util.Log. */
public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
