/*
 * A platform Fragment that relays its lifecycle events and activity results to named callbacks
 * kept in a LifecycleHelper. Each lifecycle method calls the superclass first, then records a
 * state number in the helper (2 start, 3 resume, 4 stop, 5 destroy), then notifies every callback,
 * so the callbacks see the new state. Creation and saved-state calls go to the helper itself.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Map;
import java.util.WeakHashMap;

public final class LifecycleFragment extends Fragment implements CallbackHost {
    /**
     * Static map with weak keys, so an entry does not keep its key from being garbage collected.
     */
    public static final WeakHashMap INSTANCES = new WeakHashMap();
    public final LifecycleHelper lifecycleHelper = new LifecycleHelper();

    @Override
    public final void addCallback(String str, FragmentCallback callback) {
        this.lifecycleHelper.addCallback(str, callback);
    }

    @Override
    public final FragmentCallback getCallback(Class cls, String str) {
        // Looks up the callback by name. A stored callback of another type makes cast throw
        // ClassCastException, and an unknown name returns null.
        return (FragmentCallback) cls.cast(((Map) this.lifecycleHelper.callbacks).get(str));
    }

    @Override
    public final Activity hostActivity() {
        return getActivity();
    }

    @Override
    public final void dump(String str, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strArr) {
        super.dump(str, fileDescriptor, printWriter, strArr);
        // Each callback's dump output follows the fragment's own output.
        for (FragmentCallback callback : (Collection<FragmentCallback>) ((Map) this.lifecycleHelper.callbacks).values()) {
            callback.dump(str, fileDescriptor, printWriter, strArr);
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Every callback receives every result; matching on the request code is left to the
        // callbacks.
        for (FragmentCallback callback : (Collection<FragmentCallback>) ((Map) this.lifecycleHelper.callbacks).values()) {
            callback.onActivityResult(i, i2, intent);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.lifecycleHelper.onCreate(bundle);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LifecycleHelper helper = this.lifecycleHelper;
        // State is set before the callbacks run, so a callback that queries the helper already
        // sees the destroyed state.
        helper.state = 5;
        for (FragmentCallback callback : (Collection<FragmentCallback>) ((Map) helper.callbacks).values()) {
            callback.onDestroy();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        LifecycleHelper helper = this.lifecycleHelper;
        helper.state = 3;
        for (FragmentCallback callback : (Collection<FragmentCallback>) ((Map) helper.callbacks).values()) {
            callback.onResume();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.lifecycleHelper.onSaveInstanceState(bundle);
    }

    @Override
    public final void onStart() {
        super.onStart();
        LifecycleHelper helper = this.lifecycleHelper;
        helper.state = 2;
        for (FragmentCallback callback : (Collection<FragmentCallback>) ((Map) helper.callbacks).values()) {
            callback.onStart();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        LifecycleHelper helper = this.lifecycleHelper;
        helper.state = 4;
        for (FragmentCallback callback : (Collection<FragmentCallback>) ((Map) helper.callbacks).values()) {
            callback.onStop();
        }
    }
}
