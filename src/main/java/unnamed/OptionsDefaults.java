/*
 * Holds a zero flags constant and a factory for CompletionCallback2; loading the class also builds
 * one CompletionCallback2 and discards it.
 */
package unnamed;

public abstract class OptionsDefaults {
   public static final int defaultFlags = 0;

   static {
      new CompletionCallback2(0);
   }

   public static final CompletionCallback2 createDefaultOptions() {
      return new CompletionCallback2(0, 1, null);
   }
}
