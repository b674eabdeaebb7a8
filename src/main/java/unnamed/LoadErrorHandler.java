/*
 * Playlist-tracker listener that reacts to a load error for a playlist URI. It counts how many
 * variants are currently excluded and asks the retry policy for a fallback choice. When that
 * choice is exclusion, it excludes the failing playlist's entry for the returned duration. It acts
 * only while no snapshot is active, and it always returns false.
 */
package unnamed;

import android.net.Uri;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.List;

public final class LoadErrorHandler implements UriInterceptor {
    public final PlaylistTracker playlistTracker;

    public LoadErrorHandler(PlaylistTracker playlistTracker) {
        this.playlistTracker = playlistTracker;
    }

    @Override
    public final boolean handleUri(Uri uri, LoadErrorInfo errorInfo, boolean forceRetry) {
        HashMap bundles = this.playlistTracker.playlistBundles;
        // Nothing is excluded while an active snapshot is set.
        if (this.playlistTracker.activeSnapshot == null) {
            int index = 0;
            long now = SystemClock.elapsedRealtime();
            MultivariantPlaylist playlist = this.playlistTracker.multivariantPlaylist;
            int sdkInt = ObjectEquals.SDK_INT;
            List variants = playlist.variants;

            int excludedCount;
            for(excludedCount = 0; index < variants.size(); ++index) {
                CacheEntry entry = (CacheEntry)bundles.get(((Variant)variants.get(index)).url);
                // A variant counts as excluded while the current time is before its exclusion end:
                // with excludeUntilMs at 5000 it counts at 4000 but not at 6000.
                if (entry != null && now < entry.excludeUntilMs) {
                    ++excludedCount;
                }
            }

            // Gives the policy the total variant count and the number already excluded.
            FallbackOptions options = new FallbackOptions(1, 0, this.playlistTracker.multivariantPlaylist.variants.size(), excludedCount);
            this.playlistTracker.loadErrorPolicy.getClass();
            FallbackSelection selection = MultiCallback.retryPolicyFor(options, errorInfo);
            // Only selection type 2 leads to exclusion; a null result or any other type leaves the
            // entries untouched.
            if (selection != null && selection.type == 2) {
                CacheEntry entry = (CacheEntry)bundles.get(uri);
                if (entry != null) {
                    CacheEntry.exclude(entry, selection.durationMs);
                }
            }
        }

        return false;
    }

    @Override
    public final void reset() {
        // Detaches this handler from the tracker's listener list.
        this.playlistTracker.listeners.remove(this);
    }
}
