/*
 * Keeps the ordered list of menu providers for a host and fans every menu callback out to them,
 * running the invalidate callback whenever the list changes. Providers can be added plainly, tied
 * to a lifecycle owner, or tied to a minimum lifecycle state. The map keeps one lifecycle
 * container per provider, so its observer can be detached on replacement or removal.
 * onStateChanged is the lifecycle-driven entry point that adds or drops a provider as events
 * arrive.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MenuHostHelper {
    private final Runnable invalidateCallback;
    /**
     * Copy-on-write, so a provider can add or remove providers from inside a menu callback without
     * disturbing the loop that called it.
     */
    private final CopyOnWriteArrayList<MenuProvider> menuProviders = new CopyOnWriteArrayList<>();
    /**
     * At most one container per provider; every path that adds or removes one first removes the
     * old container and detaches its observer.
     */
    private final Map<MenuProvider, LifecycleContainer> providerLifecycles = new HashMap();

    public MenuHostHelper(Runnable runnable) {
        this.invalidateCallback = runnable;
    }

    /**
     * For state STARTED, ON_START adds the provider. ON_STOP drops it from the list but keeps its
     * observer, so the next ON_START adds it again. ON_DESTROY removes it completely.
     */
    public static void onStateChanged(MenuHostHelper menuHostHelper, Lifecycle.State state, MenuProvider menuProvider, Lifecycle.Event event) {
        if (event == Lifecycle.Event.upTo(state)) {
            menuHostHelper.addMenuProvider(menuProvider);
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            menuHostHelper.removeMenuProvider(menuProvider);
        } else if (event == Lifecycle.Event.downFrom(state)) {
            menuHostHelper.menuProviders.remove(menuProvider);
            menuHostHelper.invalidateCallback.run();
        }
    }

    public final void addMenuProvider(MenuProvider menuProvider) {
        this.menuProviders.add(menuProvider);
        this.invalidateCallback.run();
    }

    /**
     * The provider is added at once; the stored observer only serves to remove it later.
     */
    public final void addMenuProviderForOwner(MenuProvider menuProvider, LifecycleOwner lifecycleOwner) {
        addMenuProvider(menuProvider);
        androidx.lifecycle.Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        LifecycleContainer remove = this.providerLifecycles.remove(menuProvider);
        if (remove != null) {
            remove.lifecycle.removeObserver(remove.observer);
            remove.observer = null;
        }
        this.providerLifecycles.put(menuProvider, new LifecycleContainer(lifecycle, new ProviderObserver(3, this, menuProvider)));
    }

    /**
     * Unlike the owner variant, this does not add the provider now; it appears only when the
     * lifecycle reaches the requested state.
     */
    public final void addMenuProviderForState(MenuProvider menuProvider, LifecycleOwner lifecycleOwner, Lifecycle.State state) {
        androidx.lifecycle.Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        LifecycleContainer remove = this.providerLifecycles.remove(menuProvider);
        if (remove != null) {
            remove.lifecycle.removeObserver(remove.observer);
            remove.observer = null;
        }
        this.providerLifecycles.put(menuProvider, new LifecycleContainer(lifecycle, new LifecycleEventDispatcher(this, state, menuProvider, 2)));
    }

    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        Iterator<MenuProvider> it = this.menuProviders.iterator();
        while (it.hasNext()) {
            it.next().onCreateMenu(menu, menuInflater);
        }
    }

    public final void onPrepareMenu(Menu menu) {
        Iterator<MenuProvider> it = this.menuProviders.iterator();
        while (it.hasNext()) {
            it.next().a(menu);
        }
    }

    /**
     * Stops at the first provider that handles the item, so providers added earlier take priority.
     */
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        Iterator<MenuProvider> it = this.menuProviders.iterator();
        while (it.hasNext()) {
            if (it.next().onMenuItemSelected(menuItem)) {
                return true;
            }
        }
        return false;
    }

    public final void onCloseMenu(Menu menu) {
        Iterator<MenuProvider> it = this.menuProviders.iterator();
        while (it.hasNext()) {
            it.next().b(menu);
        }
    }

    /**
     * Removing a provider that was never added still runs the invalidate callback.
     */
    public final void removeMenuProvider(MenuProvider menuProvider) {
        this.menuProviders.remove(menuProvider);
        LifecycleContainer remove = this.providerLifecycles.remove(menuProvider);
        if (remove != null) {
            remove.lifecycle.removeObserver(remove.observer);
            remove.observer = null;
        }
        this.invalidateCallback.run();
    }
}
