package app.net.report;

import android.util.Log;

import java.util.Locale;

/**
 * Logging for the report classes: a message with an argument is a format string; Dev messages are
 * developer detail.
 */
final class Log2 {
    private Log2() {
    }

    static String makeTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    static void logError(String tag, String format, Object... args) {
        Log.e(tag, String.format(Locale.US, format, args));
    }

    static void logArgs(String tag, String format, Object... args) {
        Log.i(tag, String.format(Locale.US, format, args));
    }

    static final class Dev {
        private Dev() {
        }

        static void debug(String tag, String message) {
            Log.d(tag, message);
        }

        static void logError(String tag, String format, Object... args) {
            Log.e(tag, String.format(Locale.US, format, args));
        }
    }
}
