/*
 * A DynamicRangeSource that reports no support: both methods return a new, empty, mutable
 * collection on every call, so callers can change a result without affecting later calls.
 */
package unnamed;

import androidx.camera.core.DynamicRange;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class EmptyDynamicRangeQuirks implements DynamicRangeSource {
   @Override
   public final ArrayList getSupportedRangesFor(DynamicRange dynamicRange) {
      ArrayList dynamicRanges = new ArrayList();
      return dynamicRanges;
   }

   @Override
   public final Set getSupportedDynamicRanges() {
      Set dynamicRanges = new HashSet();
      return dynamicRanges;
   }
}
