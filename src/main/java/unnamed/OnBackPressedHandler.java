/*
 * Unregisters a back handler from its dispatcher and, when it was the input in progress, completes
 * that back event by running the chosen target or the dispatcher's fallback runnable, then returns
 * the shared state to IDLE.
 */
package unnamed;

import androidx.activity.OnBackPressedDispatcher;

public abstract class OnBackPressedHandler {
    public boolean enabled;
    public BackInputRegistration dispatcher;

    public final void remove() {
        BackInputRegistration registration = this.dispatcher;
        if (registration != null) {
            // A disabled handler is first detached through update(this, null).
            if (!this.enabled) {
                registration.update(this, null);
            }
            BackEventTracker tracker = registration.tracker;
            DispatcherHolder holder = registration.owner;
            if (equals(tracker.activeInput)) {
                BackTarget target = tracker.pendingTarget;
                // Completion runs only when this handler is the active input and pendingPriority
                // is -1; otherwise only enabled is cleared.
                if (tracker.pendingPriority == -1) {
                    if (target == null) {
                        target = tracker.findTarget(-1);
                    }
                    // Pending fields are reset before the callback runs, so anything the callback
                    // triggers sees no active input.
                    tracker.pendingTarget = null;
                    tracker.pendingPriority = 0;
                    tracker.activeInput = null;
                    if (target != null) {
                        target.handler.handleBack();
                    } else {
                        Runnable runnable = OnBackPressedDispatcher.a((OnBackPressedDispatcher) holder.dispatcher);
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                    BackStateFlow stateFlow = tracker.stateFlow;
                    stateFlow.updateState(null, BackState.IDLE);
                }
            }
            this.enabled = false;
            return;
        }
        // Reached only when no registration exists; no state changes.
        com.appsflyer.internal.l.e("This input is not added to any dispatcher.");
    }

    public void setEnabled(boolean enabled) {
    }
}
