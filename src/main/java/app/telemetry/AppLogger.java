package app.telemetry;

import android.util.Log;

/** Logging for the telemetry classes. */
final class AppLogger {
    // Seeds the callers set for their state checks.
    static int flowSeedA;
    static int flowSeedB;

    private AppLogger() {
    }

    static String tagFor(Class<?> cls) {
        return cls.getSimpleName();
    }

    static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
