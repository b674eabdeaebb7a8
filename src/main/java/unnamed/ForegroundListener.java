/*
 * Broadcasts a boolean state change to every registered AppInstance whose active flag is set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class ForegroundListener implements StateChangeListener {
  public static final AtomicReference pending = new AtomicReference();

  @Override
  public final void onStateChanged(boolean state) {
    synchronized (AppInstance.LOCK) {
      // Iterates over a snapshot of the values, so changes to INSTANCES made while instances are
      // notified cannot disturb this loop.
      Iterator it = new ArrayList(AppInstance.INSTANCES.values()).iterator();
      while (true) {
        if (!it.hasNext()) {
          break;
        }
        AppInstance app = (AppInstance) it.next();
        if (app.active.get()) {
          app.notifyStateChanged(state);
        }
      }
    }
  }
}
