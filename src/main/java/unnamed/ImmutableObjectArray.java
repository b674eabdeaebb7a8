/*
 * Indexed sequence that stores the given array reference without copying it and reads elements
 * straight from it.
 */
package unnamed;

public final class ImmutableObjectArray extends IndexedSequence {
  public final Object[] elements;

  public ImmutableObjectArray(Object[] elements) {
    // The array length is passed as the size, along with a second argument of 0.
    super(elements.length, 0);
    this.elements = elements;
  }

  @Override
  public final Object elementAt(int index) {
    return elements[index];
  }

  public static final ImmutableObjectArray EMPTY = new ImmutableObjectArray(new Object[0]);
}
