/*
 * Sets up saved-state handling for a SavedStateRegistryOwner. attach must run exactly once, while
 * the owner's lifecycle is still INITIALIZED. It invokes the attach callback and then registers a
 * LifecycleObserverAdapter that holds this object.
 */
package unnamed;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.SavedStateRegistryOwner;

import java.util.LinkedHashMap;

public final class SavedStateRestarter {

    public final SavedStateRegistryOwner owner;
    public final ListSerializerFactory attachCallback;
    public final PickerUtils components;
    /**
     * LinkedHashMap keeps providers in insertion order.
     */
    public final LinkedHashMap providers;
    public boolean restored;
    public boolean attached;
    public boolean allowRestore;
    public Bundle savedState;

    public SavedStateRestarter(SavedStateRegistryOwner owner, ListSerializerFactory attachCallback) {
        this.owner = owner;
        this.attachCallback = attachCallback;
        this.components = new PickerUtils(18);
        this.providers = new LinkedHashMap();
        // allowRestore starts true, while restored and attached start false.
        this.allowRestore = true;
    }

    public final void attach() {
        Lifecycle lifecycle = this.owner.getLifecycle();
        if(lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            com.appsflyer.internal.l.e("Restarter must be created only during owner's initialization stage");
        } else if(!this.attached) {
            // The callback runs before the observer is added, and attached is set last, so a
            // second call takes the error branch instead.
            this.attachCallback.invoke();
            lifecycle.addObserver(new LifecycleObserverAdapter(this, 1));
            this.attached = true;
        } else {
            com.appsflyer.internal.l.e("SavedStateRegistry was already attached.");
        }
    }
}
