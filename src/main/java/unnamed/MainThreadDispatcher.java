/*
 * Delivers at most one outcome per instance to a callback by posting a runnable to the shared
 * main-looper handler. All three dispatch methods check and set the same scheduled flag before
 * they post. Whichever method is called first wins, and every later call returns without effect,
 * whatever kind of outcome it carries. Handler.post only enqueues, so the callback runs later on
 * the main thread and never inside the dispatch call itself.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

/**
 * Posts a single completion of a {@link ResultCallback} onto the main thread. Calls after the
 * first one are ignored.
 */
public final class MainThreadDispatcher {
  /** The callback the posted completion is built for. */
  public final ResultCallback callback;

  /** Handler bound to the main looper. */
  public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

  public final CallOwner owner;

  /** Set once a completion has been posted; later calls do nothing. */
  public boolean scheduled;

  public MainThreadDispatcher(CallOwner owner, ResultCallback result) {
    Objects.requireNonNull(owner);
    callback = result;
    this.owner = owner;

    // Queries the main handler; the result is not used.
    MAIN_HANDLER.hasMessages(0);
  }

  /** Posts a completion carrying {@code arg} to the main thread. */
  public void dispatchWithArg(Object arg) {
    // The check and the set are two plain steps on an unsynchronized field, so the one-completion
    // rule relies on all dispatch calls coming from one thread.
    if (scheduled) return;
    scheduled = true;

    MAIN_HANDLER.post(new OuterPlusInnerRunnable(14, callback, arg));
  }

  public void dispatchPending() {
    if (scheduled) return;
    scheduled = true;
    // Unlike the other two methods, this posts no argument, message or details.
    MAIN_HANDLER.post(new SelfRefInnerRunnable(callback, 1));
  }

  /**
   * Calls {@link #dispatchWithMessage(Object, String, String)} without details; when bit 2 of
   * {@code mask} is set, no message is passed.
   */
  public static void dispatchWithMessageDefault(
      MainThreadDispatcher dispatcher, String errorCode, String errorMessage, int mask) {
    // Example: a mask of 2 or 3 posts the error code with a null message, while a mask of 0 or 1
    // keeps errorMessage. Details are always null on this path.
    dispatcher.dispatchWithMessage(null, errorCode, (mask & 2) != 0 ? null : errorMessage);
  }

  public void dispatchWithMessage(Object details, String errorCode, String errorMessage) {
    // The null check runs before the scheduled test, so a null code throws even after a completion
    // has already been posted.
    Objects.requireNonNull(errorCode);

    if (scheduled) return;
    scheduled = true;

    MAIN_HANDLER.post(
        new SecondaryInnerRunnable(9, callback, errorCode, errorMessage, details));
  }

}
