/*
 * A key specification base that only stores the domain parameters its subclasses share.
 */
package unnamed;

import java.security.spec.KeySpec;

public abstract class ParameterKeySpec implements KeySpec {

   public final DomainParameterSpec parameters;


   public ParameterKeySpec(DomainParameterSpec parameters) {
      this.parameters = parameters;
   }
}
