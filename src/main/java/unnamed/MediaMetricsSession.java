/*
 * An immutable wrapper around one platform LogSessionId, with a shared EMPTY instance built from
 * LogSessionIds.defaultId().
 */
package unnamed;

import android.media.metrics.LogSessionId;

/**
 * LogSessionId를 담는 객체.
 */
public final class MediaMetricsSession {

    public static final MediaMetricsSession EMPTY = new MediaMetricsSession(LogSessionIds.defaultId());    // EMPTY MediaMetricsSession을 생성한다.

    public final LogSessionId logSessionId;

    public MediaMetricsSession(LogSessionId logSessionId) {
        this.logSessionId = logSessionId;
    }
}
