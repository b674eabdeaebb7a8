/*
 * Maps invalidated numeric table IDs back to table names for one observer and, when any match,
 * broadcasts those names through the observer's parent InvalidationClient service. tableIds and
 * tableNames are parallel arrays that must have equal length, and the one-name set is built in
 * advance for the single-table case.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

import androidx.room.IMultiInstanceInvalidationService;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class ObserverWrapper2 {
   @NotNull
   private final TableObserver a;
   @NotNull
   private final int[] b;
   @NotNull
   private final String[] c;
   @NotNull
   private final Set<String> d;

   public ObserverWrapper2(@NotNull TableObserver observer, @NotNull int[] tableIds, @NotNull String[] tableNames) {
      super();
      this.a = observer;
      this.b = tableIds;
      this.c = tableNames;
      Set singleTable;
      // d holds only the first name; notifyObservers uses it only when there is exactly one table.
      if (this.c.length == 0) {
         singleTable = (Set)EmptySetInstance.INSTANCE;
      } else {
         singleTable = SetFactory.setOf(this.c[0]);
      }

      this.d = singleTable;
      // Equal lengths are required because notifyObservers indexes c by position in b; a mismatch
      // ends construction with an exception.
      if (!(this.b.length == this.c.length)) {
         com.appsflyer.internal.l.e("Check failed.");
         throw null;
      }

   }

   @NotNull
   public final int[] getTableIds() {
      return this.b;
   }

   public final void notifyObservers(@NotNull Set invalidatedTableIds) {
      invalidatedTableIds.getClass();
      Object tables;
      // There are three paths: no tables gives the empty set, one table reuses d, and several
      // tables build a new set. For example, b = {3, 7}, c = {"a", "b"} and invalidated {7} give
      // {"b"}.
      if (this.b.length == 0) {
         tables = (Set)EmptySetInstance.INSTANCE;
      } else if (this.b.length != 1) {
         SetBuilder builder = new SetBuilder();
         int[] tableIds = this.b;
         int index = 0;

         for (int tableId : tableIds) {
            // tableId is boxed to Integer here, so the set must hold Integer values to match.
            if (invalidatedTableIds.contains(tableId)) {
               builder.add(this.c[index]);
            }

            ++index;
         }

         tables = builder.build();
      } else if (invalidatedTableIds.contains(this.b[0])) {
         tables = this.d;
      } else {
         tables = (Set)EmptySetInstance.INSTANCE;
      }

      Set invalidated = (Set)tables;
      if (!((Collection)invalidated).isEmpty()) {
         // a is cast to ParentedStringList, so any other TableObserver type throws
         // ClassCastException.
         ParentedStringList observer = (ParentedStringList)this.a;
         // Nothing is sent once the parent's closed flag is set, or while its service is null. A
         // RemoteException is logged and not rethrown.
         if (!observer.parent.closedFlag().get()) {
            try {
               InvalidationClient client = observer.parent;
               IMultiInstanceInvalidationService service = client.service;
               if (service != null) {
                  service.broadcastInvalidation(client.clientId, (String[])invalidated.toArray(new String[0]));
               }
            } catch (RemoteException e) {
               Log.w("ROOM", "Cannot broadcast invalidation", e);
            }
         }

      }
   }
}
