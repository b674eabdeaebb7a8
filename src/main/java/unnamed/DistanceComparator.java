/*
 * Orders items by descending priority. Within equal priority, items whose value is closer to the
 * stored average come first.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;

public final class DistanceComparator implements Serializable, Comparator<ScoredItem> {
   private final float average;

   public DistanceComparator(float average, AccessMarker marker) {
      this.average = average;
   }

   @Override
   public int compare(ScoredItem first, ScoredItem second) {
      int secondPriority = second.priority;
      int firstPriority = first.priority;
      if(secondPriority == firstPriority) {
         float secondDistance = Math.abs(second.value - this.average);
         float firstDistance = Math.abs(first.value - this.average);
         // Example: with average 5, values 4 and 8 give distances 1 and 3, so the item with 4
         // sorts first.
         return secondDistance < firstDistance?1:(secondDistance == firstDistance?0:-1);
      } else {
         // A higher priority sorts first.
         return secondPriority - firstPriority;
      }
   }
}
