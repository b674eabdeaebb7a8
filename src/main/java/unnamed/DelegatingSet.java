/*
 * Abstract Set that sends clear, isEmpty and size to a BackingStore delegate and builds arrays
 * through CollectionArrays from the set itself. Subclasses supply the remaining Set methods, such
 * as iteration and membership.
 */
package unnamed;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class DelegatingSet implements Set, MutableSetMarker {
   @NotNull
   private final BackingStore delegate;

   public DelegatingSet(BackingStore delegate) {
      this.delegate = delegate;
   }

   public final BackingStore getDelegate() {
      return this.delegate;
   }

   @Override
   public final void clear() {
      this.delegate.clear();
   }

   @Override
   public final boolean isEmpty() {
      return this.delegate.isEmpty();
   }

   @Override
   public final int size() {
      return this.delegate.size();
   }

   @Override
   public final Object[] toArray() {
      // Passes this set rather than the delegate, so the array is built from the set's own view of
      // its contents.
      return CollectionArrays.toArray(this);
   }

   @Override
   public final Object[] toArray(Object[] array) {
      return CollectionArrays.toArrayInto(this, array);
   }
}
