/*
 * Handles a Uri with a callback and flag, and can be reset.
 */
package unnamed;

import android.net.Uri;

public interface UriInterceptor {

    boolean handleUri(Uri uri, UriCallback callback, boolean premium);

    void reset();
}
