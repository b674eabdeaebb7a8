/*
 * Holds lookup tables that turn AuthResultStatus and ConfigStatus ordinals into small case numbers
 * starting at 1, so that a switch can branch on them. Any constant left unmapped keeps the array
 * default of 0.
 */
package unnamed;

public abstract class SwitchMapHolder {
   public static final int[] authResultStatusOrdinals = new int[AuthResultStatus.values().length];
   public static final int[] configStatusOrdinals;
   
   static {
      try {
         // Each assignment has its own guard. A constant missing at runtime (NoSuchFieldError)
         // only leaves its own slot at 0, and the remaining slots are still filled in.
         authResultStatusOrdinals[AuthResultStatus.OK.ordinal()] = 1;
      } catch (NoSuchFieldError ignored2) {
      }
      
      try {
         authResultStatusOrdinals[AuthResultStatus.BAD_CONFIG.ordinal()] = 2;
      } catch (NoSuchFieldError ignored3) {
      }
      
      try {
         authResultStatusOrdinals[AuthResultStatus.AUTH_ERROR.ordinal()] = 3;
      } catch (NoSuchFieldError ignored4) {
      }
      
      configStatusOrdinals = new int[ConfigStatus.values().length];
      try {
         configStatusOrdinals[ConfigStatus.OK.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {
      }
      
      try {
         configStatusOrdinals[ConfigStatus.BAD_CONFIG.ordinal()] = 2;
      } catch (NoSuchFieldError ignored1) {
      }
   }
}
