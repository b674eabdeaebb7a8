/*
 * Runs a pending cancel request at most once and lets waiting threads block until it finishes. The
 * first call to cancelAndRun marks the object cancelled and running while holding the lock. It
 * then runs the request outside the lock, and finally clears running and notifies waiters, even if
 * the action throws.
 */
package unnamed;

import androidx.transition.Transition;
import androidx.transition.TransitionAccess;

public final class TransitionCanceller {
    public boolean cancelled;
    public CancelRequest pending;
    public boolean running;

    public TransitionCanceller() {
    }

    public final void cancelAndRun() {
        CancelRequest request;
        synchronized (this) {
            // Repeat calls return at once, so the request runs at most once.
            if (this.cancelled) {
                return;
            }

            this.cancelled = true;
            this.running = true;
            request = this.pending;
        }

        // The request runs outside the lock, so other threads can take the monitor while it runs.
        if (request != null) {
            try {
                Runnable action = (Runnable)request.action;
                Transition transition = (Transition)request.transition;
                Runnable fallback = (Runnable)request.fallback;
                // Without an action, the transition is cancelled and then the fallback is run.
                if (action == null) {
                    TransitionAccess.cancel(transition);
                    fallback.run();
                } else {
                    action.run();
                }
            } catch (Throwable e) {
                synchronized (this) {
                    this.running = false;
                    this.notifyAll();
                }
                throw e;
            }
        }

        synchronized (this) {
            this.running = false;
            this.notifyAll();
        }
    }

    public TransitionCanceller(int i) {
    }
}
