/*
 * Stateless marker: every instance equals every other and hashes by class alone, so instances are
 * interchangeable as keys.
 */
package unnamed;

import java.util.Arrays;

public final class IdentityMarker implements MarkerSpec, MarkerKey {
  @Override
  public final boolean equals(Object obj) {
    return obj instanceof IdentityMarker;
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(new Object[] { IdentityMarker.class });
  }
}
