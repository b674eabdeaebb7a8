/*
 * Pairs a reflected method with a read-only view of its parameter list and prints them as
 * declaring class, method name and parameters.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MethodCall3 {
   public final Method method;
   public final List parameters;

   public MethodCall3(Method method, ArrayList parameters) {
      this.method = method;
      // This is a view, so later changes made through the original list still show.
      this.parameters = Collections.unmodifiableList(parameters);
   }

   @Override
   public final String toString() {
      Method method = this.method;
      Class declaringClass = method.getDeclaringClass();
      // Example output: java.lang.String.valueOf() [1].
      return String.format("%s.%s() %s", new Object[]{declaringClass.getName(), method.getName(), this.parameters});
   }
}
