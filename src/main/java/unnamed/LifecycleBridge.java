/*
 * Lifecycle observer that forwards a lifecycle owner's start, stop and destroy events to a
 * LifecycleHandler, passing the event's owner along.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public final class LifecycleBridge implements LifecycleObserver {
    public final LifecycleHandler handler;
    public final LifecycleOwner lifecycleOwner;

    public LifecycleBridge(LifecycleOwner lifecycleOwner, LifecycleHandler handler) {
        this.lifecycleOwner = lifecycleOwner;
        this.handler = handler;
    }

    /**
     * These annotated methods fire only once this observer is added to a Lifecycle; other events
     * such as resume and pause are not forwarded.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        this.handler.onDestroy(owner);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(LifecycleOwner owner) {
        this.handler.onStart(owner);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(LifecycleOwner owner) {
        this.handler.onStop(owner);
    }
}
