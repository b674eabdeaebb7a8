/*
 * Uses reflection through the owner's class loader to check whether the window extensions provider
 * exposes a public getWindowExtensions method returning the WindowExtensions type, and yields that
 * answer as a Boolean from a no-argument function.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class WindowExtensionsChecker extends LambdaBase implements Function0 {

   final ExtensionsLoader owner;


   public WindowExtensionsChecker(ExtensionsLoader owner) {
      super(0);
      this.owner = owner;
   }

   @Override
   @NotNull
   public final Boolean invoke() {
      try {
         Class<?> providerClass = this.owner.classLoader.loadClass("androidx.window.extensions.WindowExtensionsProvider");
         Method getExtensionsMethod = providerClass.getDeclaredMethod("getWindowExtensions");
         Class<?> extensionsClass = this.owner.classLoader.loadClass("androidx.window.extensions.WindowExtensions");
         // True only when the declared return type is exactly the WindowExtensions class from the
         // same loader and the method is public; a differing return type or a non-public method
         // gives false.
         return getExtensionsMethod.getReturnType().equals(extensionsClass) && Modifier.isPublic(getExtensionsMethod.getModifiers());
      } catch (Throwable thrown) {
         // Any failure, such as a class or method that cannot be found, propagates as the original
         // throwable instead of producing false.
         throw rethrow(thrown);
      }
   }

   // Passes checked exceptions through unchanged
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased, so the given throwable is thrown as it is; the RuntimeException
      // return type only lets callers write throw at the call site.
      throw (T) thrown;
   }
}
