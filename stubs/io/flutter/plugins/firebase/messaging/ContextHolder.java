/* Stand-in for the messaging plugin's holder of the application context (a Flutter plugin no registry serves). */
package io.flutter.plugins.firebase.messaging;

import android.content.Context;

public final class ContextHolder {
    private static Context applicationContext;

    private ContextHolder() {
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }
}
