/*
 * An exception type that only forwards a message, a cause, or both to the matching
 * WrappedException constructors.
 */
package unnamed;

public final class ConfigException extends WrappedException {

   public ConfigException(String msg) {
      super(msg);
   }

   public ConfigException(String msg, Throwable thr) {
      super(msg, thr);
   }

   public ConfigException(Throwable thr) {
      super(thr);
   }
}
