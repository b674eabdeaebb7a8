package unnamed;

import android.media.metrics.LogSessionId;

/* Stand-in for a renamed media-metrics helper absent from the tree: defaultId is the platform's "no session" id. */
public final class LogSessionIds {
    private LogSessionIds() {
    }

    public static LogSessionId defaultId() {
        return LogSessionId.LOG_SESSION_ID_NONE;
    }
}
