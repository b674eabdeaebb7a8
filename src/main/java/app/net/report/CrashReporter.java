package app.net.report;

import android.util.Log;

/** Records exceptions that were caught and handled, so they show in the log with their trace. */
final class CrashReporter {
    private static final String TAG = Log2.makeTag(CrashReporter.class);
    private static final CrashReporter INSTANCE = new CrashReporter();

    private CrashReporter() {
    }

    static CrashReporter getInstance() {
        return INSTANCE;
    }

    void recordException(Throwable e) {
        Log.w(TAG, e);
    }
}
