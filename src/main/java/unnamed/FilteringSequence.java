/*
 * A Sequence that keeps a source, a predicate and a sendWhen flag. Each iterator() call returns a
 * new FilteredIterator over this object, so every iteration starts independently.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class FilteringSequence implements Sequence {
   public final Sequence sequence;
   public final boolean sendWhen;
   public final Function1 predicate;

   public FilteringSequence(Sequence sequence, boolean sendWhen, Function1 predicate) {
      this.sequence = sequence;
      this.sendWhen = sendWhen;
      this.predicate = predicate;
   }

   @Override
   public final Iterator iterator() {
      return new FilteredIterator(this);
   }
}
