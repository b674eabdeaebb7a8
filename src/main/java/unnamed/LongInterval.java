/*
 * An inclusive long range with first, last and a step, whose equality and hash depend only on its
 * endpoints. All empty ranges are equal to each other and hash to -1. Non-empty ranges are equal
 * when first and last match, whatever their steps. A range is empty when first is greater than
 * last.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class LongInterval extends LongRangeBase implements Bounds {

   @NotNull
   public static final Companion Companion;


   static {
      Companion = new Companion(null);
      new LongInterval(1L, 0L, 1L);
   }

   public LongInterval(long start, long endInclusive, long step) {
      super(start, endInclusive, step);
   }

   @Override
   public final boolean equals(Object other) {
      if(other instanceof LongInterval) {
         boolean empty = this.isEmpty();
         boolean result = false;
         // Two empty ranges are equal even when their endpoints differ; for example, 5..1 equals
         // 3..0.
         if(empty && ((LongInterval)other).isEmpty()) {
            result = true;
         } else {
            LongRangeBase otherRange = (LongInterval)other;
            long first = this.first;
            long otherFirst = otherRange.first;
            if(first == otherFirst && this.last == otherRange.last) {
               result = true;
            }
         }

         return result;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      int hash;
      if(this.isEmpty()) {
         hash = -1;
      } else {
         // Combines the endpoints as 31 times the hash of first plus the hash of last; for
         // example, 0..2 hashes to 0 * 31 + 2 = 2.
         hash = Long.hashCode(this.first) * 31 + Long.hashCode(this.last);
      }

      return hash;
   }

   @Override
   public final boolean isEmpty() {
      boolean empty;
      if(this.first > this.last) {
         empty = true;
      } else {
         empty = false;
      }

      return empty;
   }

   @Override
   public final String toString() {
      long first = this.first;
      long last = this.last;
      StringBuilder builder = new StringBuilder();
      // Prints first..last without the step; for example, an empty range prints as 1..0.
      builder.append(first);
      builder.append("..");
      builder.append(last);
      return builder.toString();
   }
}
