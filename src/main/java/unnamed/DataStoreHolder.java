/*
 * Creates a data store through a property delegate keyed by the given name, and offers blocking
 * read and edit entry points. Each entry point runs a coroutine on the calling thread with
 * runBlocking, and that coroutine receives this holder, so a holder is usable only after its
 * constructor has returned.
 */
package unnamed;

import android.content.Context;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class DataStoreHolder {

  public final DataStoreHandle store;
  public final String name;
  public final ThreadLocal threadLocal;
  /**
   * Holds one reflective property reference; the constructor passes element 0 to the delegate's
   * getValue to resolve the store.
   */
  public static final PropertyRef[] delegates;

  static {
    delegates =
      new PropertyRef[] {
        new PropertyRefImpl(
          DataStoreHolder.class,
          "dataStore",
          "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;",
          0
        )
      };
  }

  public DataStoreHolder(@NotNull Context context, @NotNull String name) {
    super();
    this.name = name;
    this.threadLocal = new ThreadLocal();
    // Both lambdas capture this holder, and name and threadLocal are already assigned when they
    // are built.
    LambdaAdapter migrations = new LambdaAdapter(new StoreLambda(this, 0), 23);
    this.store = (DataStoreHandle) DataStoreDelegates
      .createDelegate(name, migrations, new StoreLambda(this, 1), 8)
      .getValue(context, delegates[0]);
  }

  /**
   * Blocks the caller until the edit coroutine finishes; on a thread that must stay responsive,
   * such as the main thread, that thread stalls for the whole edit.
   */
  public final void runOnStore(@NotNull Function1 function1) {
    EditCoroutine editCoroutine =
      new EditCoroutine(this, function1, null);
    CoroutineLauncher.runBlocking(EmptyCoroutineContext.INSTANCE, editCoroutine);
  }

  /**
   * Blocks the same way as runOnStore and returns whatever the read coroutine yields for key, with
   * l handed to it.
   */
  public final Object readStoredValue(PreferenceKey key, Long l) {
    ReadCoroutine readCoroutine =
      new ReadCoroutine(this, key, l, null);
    return CoroutineLauncher.runBlocking(EmptyCoroutineContext.INSTANCE, readCoroutine);
  }
}
