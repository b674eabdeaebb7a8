package unnamed;

import androidx.lifecycle.LifecycleOwner;

/* Stand-in for a renamed lifecycle handler absent from the tree: what LifecycleBridge forwards destroy/start/stop to. */
public interface LifecycleHandler {
    void onDestroy(LifecycleOwner owner);

    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);
}
