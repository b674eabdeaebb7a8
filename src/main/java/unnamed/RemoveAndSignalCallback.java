/*
 * Completion listener that, whatever the result or mode, removes its key from the shared
 * TaskCache.tasks map, sets the done flag, and calls onTasksDrained when the map is left empty;
 * both mode branches run identical steps.
 */
package unnamed;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RemoveAndSignalCallback implements ResultListener {
   public final int mode;
   public final String key;
   public final AtomicBoolean done;

   public RemoveAndSignalCallback(String key, AtomicBoolean done, int mode) {
      this.mode = mode;
      this.key = key;
      this.done = done;
   }

   @Override
   public final void onResult(Object wildcardValue) {
      int mode = this.mode;
      AtomicBoolean done = this.done;
      String key = this.key;
      switch(mode) {
      case 0: {
         HashMap map = TaskCache.tasks;
         map.remove(key);
         done.set(true);
         // Checked after the removal, so the listener that empties the map triggers the drain; a
         // key that was already absent still triggers it when the map is empty.
         if (map.size() == 0) {
            TaskCache.onTasksDrained();
         }
         break;
      }
      default: {
         HashMap map = TaskCache.tasks;
         map.remove(key);
         done.set(true);
         if (map.size() == 0) {
            TaskCache.onTasksDrained();
         }
      }
      }


   }
}
