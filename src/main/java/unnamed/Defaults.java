/*
 * Holds a version constant of 1 and a single DefaultsHolder companion created once when the class
 * loads.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public abstract class Defaults {

   @NotNull
   public static final DefaultsHolder Companion;
   public static final int VERSION = 1;

   static {
      Companion = new DefaultsHolder(null);
   }
}
