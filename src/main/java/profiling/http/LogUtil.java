package profiling.http;

import android.util.Log;

/**
 * Logging for the profiling HTTP classes. Dev messages are developer detail, logged at debug and
 * verbose level.
 */
final class LogUtil {
    // Starting values of the callers' state checks.
    static int primaryGuard;
    static int secondaryGuard;

    private LogUtil() {
    }

    static String makeLogTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    static void warning(String tag, String message) {
        Log.w(tag, message);
    }

    static void error(String tag, String message) {
        Log.e(tag, message);
    }

    static final class Dev {
        private Dev() {
        }

        static void verbose(String tag, String message) {
            Log.v(tag, message);
        }

        static void debug(String tag, String message) {
            Log.d(tag, message);
        }

        static void debug(String tag, String message, String detail) {
            Log.d(tag, message + detail);
        }
    }
}
