/*
 * Holds one MediaBrowserImpl built from the context, service component and callback, plus a debug
 * flag read once at class load.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

/**
 * Media browser를 관리하는 클래스
 */
public final class MediaBrowserHolder {
    /**
     * 3 is the Android debug log level, so the flag is true only when this tag is loggable at
     * debug level.
     */
    public static final boolean DEBUG = Log.isLoggable("MediaBrowserCompat", 3);
    public final MediaBrowserImpl impl;

    public MediaBrowserHolder(Context context, ComponentName serviceComponent, BrowserCallback callback) {
        impl = new MediaBrowserImpl(context, serviceComponent, callback);
    }
}
