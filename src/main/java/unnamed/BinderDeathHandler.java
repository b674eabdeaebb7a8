/*
 * Handles a remote binder's death. If the client's j reference is empty, every pending request in
 * d fails with a RemoteException naming c, d is cleared, and e runs under lock f. Otherwise te0.f
 * is called.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

public final class BinderDeathHandler implements IBinder.DeathRecipient {
   public final ek7 client;

   public BinderDeathHandler(ek7 client) {
      this.client = client;
   }

   @Override
   public final void binderDied() {
      this.client.b.b("reportBinderDeath");
      if(this.client.j.get() == null) {
         this.client.b.b("%s : Binder has died.", new Object[]{this.client.c});
         for (r38 request : (ArrayList<r38>) this.client.d) {
            request.a(new RemoteException(String.valueOf(this.client.c).concat(" : Binder has died.")));
         }

         // d is cleared after every request has been failed, so a later pass will not fail them
         // again.
         this.client.d.clear();
         synchronized(this.client.f) {
            this.client.e();
         }
      } else {
         te0.f();
      }
   }
}
