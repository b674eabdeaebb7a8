/*
 * Debug logging that joins its two message parts: debug logs the label followed by the message
 * under the given tag.
 */
package unnamed;

import android.util.Log;

public abstract class UrlJoiner {
    public static void debug(String label, String message, String tag) {
        Log.d(tag, label + message);
    }
}
