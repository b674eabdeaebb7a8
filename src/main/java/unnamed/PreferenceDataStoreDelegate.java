/*
 * Property delegate that lazily creates a single PreferencesStore per delegate instance, on the
 * first read from a Context. The store is assembled from the application context, the migrations
 * returned by produceMigrations, the serializer (or a DefaultDataHandler when that is null) and
 * the coroutine scope. It is then cached in a volatile field, and every later read returns the
 * same object.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class PreferenceDataStoreDelegate implements PropertyDelegate {
    public final String name;
    public final GuardianCallback serializer;
    public final Function1 produceMigrations;
    public final CoroutineScope scope;
    public final Object lock;
    public volatile PreferencesStore cachedInstance;

    public PreferenceDataStoreDelegate(String name, GuardianCallback serializer, Function1 produceMigrations, CoroutineScope scope) {
        this.name = name;
        this.serializer = serializer;
        this.produceMigrations = produceMigrations;
        this.scope = scope;
        lock = new Object();
    }

    @Override
    public final Object getValue(Object obj, DelegatedProperty property) {
        Context context = (Context) obj;
        // These getClass calls act as null checks: a null context or property throws
        // NullPointerException here.
        context.getClass();
        property.getClass();
        PreferencesStore store = cachedInstance;
        // The fast path reads the volatile field without taking the lock. The second check under
        // the lock makes sure that two racing threads create only one store.
        if (store == null) {
            // double-checked creation of the single store instance
            synchronized (lock) {
                if (cachedInstance == null) {
                    // The application context is used so that the cached store does not hold on to
                    // the context it was first read from.
                    Context applicationContext = context.getApplicationContext();
                    DataHandler handler = serializer;
                    Function1 function1 = produceMigrations;
                    applicationContext.getClass();
                    // produceMigrations runs only once, when the store is created, and receives
                    // the application context.
                    List list = (List) function1.invoke(applicationContext);
                    CoroutineScope coroutineScope = scope;
                    StoreFileProducer fileProducer = new StoreFileProducer(applicationContext, this);
                    list.getClass();
                    // The migrations become a single MigrationInitializer that runs before the
                    // file-backed core is used.
                    StoreCore storeCore = new StoreCore(new FileStorage(new FileProducerAdapter(fileProducer)), CollectionsKt.listOf(new MigrationInitializer(list, null)), handler == null ? new DefaultDataHandler() : handler, coroutineScope);
                    PreferencesStore innerStore = new PreferencesStore(storeCore);
                    // The cached store wraps another PreferencesStore, which in turn wraps the
                    // core.
                    cachedInstance = new PreferencesStore(innerStore);
                }
                store = cachedInstance;
                store.getClass();
            }
        }
        return store;
    }
}
