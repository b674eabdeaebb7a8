/*
 * The ON_DESTROY annotation on close takes effect only after an implementation is registered with
 * a Lifecycle via addObserver.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.Closeable;

/**
 * Closeable that is closed automatically when its lifecycle is destroyed.
 */
public interface LifecycleCloseable extends Closeable, LifecycleObserver, ReleasableResource {

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void close();
}
