/*
 * When connectivity returns, retries the tracker's unfinished requests while holding the manager's
 * lock. Losing connectivity does nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class PendingCleanupListener implements ConnectivityListener {
    public final RequestTracker holder;
    public final RequestManager lock;

    public PendingCleanupListener(RequestManager lock, RequestTracker holder) {
        this.lock = lock;
        this.holder = holder;
    }

    // On reconnect, clears unfinished requests and restarts them or queues them.
    @Override
    public final void onConnectivityChanged(boolean z) {
        if (!z) {
            return;
        }
        synchronized (this.lock) {
            RequestTracker tracker = this.holder;
            for (TrackedRequest request : (ArrayList<TrackedRequest>) CharConstants.snapshot((Set) tracker.pending)) {
                // Finished or already-cleared requests are left alone; only requests still in
                // flight are cleared.
                if (!request.isComplete() && !request.isCleared()) {
                    request.clear();
                    // When the tracker's direct flag is set, the restart is deferred: the request
                    // goes into the deferred set instead of being begun now.
                    if (!tracker.direct) {
                        request.begin();
                    } else {
                        ((HashSet) tracker.deferred).add(request);
                    }
                }
            }
        }
    }
}
