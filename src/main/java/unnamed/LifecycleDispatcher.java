/*
 * Chooses one of two listener callbacks from the kind fixed at construction. getPhase and dispatch
 * both branch on that kind, so kind 0 pairs phase 4 with the first callback and every other value
 * pairs phase 5 with the second.
 */
package unnamed;

import java.util.Objects;

/**
 * Forwards a lifecycle event to the target's listener: kind 0 dispatches
 * onStart, any other kind dispatches onResume.
 */
public final class LifecycleDispatcher
        implements LifecycleObserver2 {

    public final int kind;
    public final ComponentHolder target;

    public LifecycleDispatcher(ComponentHolder target, int kind) {
        this.kind = kind;
        // Both branches run the same null check and store, so any kind is accepted, negative ones
        // included, and a null target throws here rather than at dispatch.
        switch (kind) {
            case 1: {
                Objects.requireNonNull(target);
                this.target = target;
                return;
            }
            default: {
                Objects.requireNonNull(target);
                this.target = target;
                return;
            }
        }
    }

    @Override
    public final int getPhase() {
        switch (kind) {
            case 0:
                return 4;
            default:
                return 5;
        }
    }

    @Override
    public final void dispatch() {
        // The listener is cast on every call, so a listener of the wrong type fails with
        // ClassCastException only when dispatch runs.
        switch (kind) {
            case 0:
                ((LifecycleListener)target.listener).onStart();
                return;
            default:
                ((LifecycleListener)target.listener).onResume();
                return;
        }
    }
}
