/*
 * Wraps a file so that a() returns it once; every later call returns null.
 */
package unnamed;

import java.io.File;

public final class OneShotFile extends z32 {
   public boolean consumed = false;

   public OneShotFile(File file) {
      super(file);
   }

   @Override
   public final File a() {
      if(this.consumed) {
         return null;
      } else {
         this.consumed = true;
         return this.a;
      }
   }
}
