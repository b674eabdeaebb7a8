/*
 * Gives each thread its own LooperState. On the first request from a thread it creates a
 * ThreadLooperState for that thread and stores it, so later calls on the same thread return the
 * same object.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class ThreadLocalProvider {
  @NotNull
  public static final ThreadLocalProvider INSTANCE = new ThreadLocalProvider();
  public static final ThreadLocal holder = new ThreadLocal<>();

  public static LooperState currentLooperState() {
    ThreadLocal threadLocal = holder;
    LooperState state = (LooperState) threadLocal.get();
    if (state == null) {
      state = new ThreadLooperState(Thread.currentThread());
      threadLocal.set(state);
    }
    return state;
  }
}
