/*
 * Presents the slice [start, end) of an int array as a fixed-size List<Integer> without copying
 * it. Reads box values taken from the array, and set writes through to the shared array. subList
 * returns another view over the same array. Searches and the list indexes they return are relative
 * to start.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

import javax.annotation.CheckForNull;

public class IntArrayView extends AbstractList<Integer> implements RandomAccess, Serializable {

  /**
   * Shared with every sublist made from this view, so a set through any of them is seen by all.
   */
  final int[] array;
  final int start;
  final int end;

  public IntArrayView(int[] array) {
    this(array, 0, array.length);
  }

  public IntArrayView(int[] array, int start, int end) {
    this.array = array;
    this.start = start;
    this.end = end;
  }

  @Override
  public int size() {
    return end - start;
  }

  @Override
  public boolean isEmpty() {
    return start == end;
  }

  @Override
  public Integer get(int index) {
    IndexChecks.checkElement(index, size());
    return array[start + index];
  }

  @Override
  public int indexOf(@CheckForNull Object target) {
    if (target instanceof Integer) {
      // IntSearch.indexOf returns an absolute array position, which is turned back into a view
      // index by subtracting start.
      int i = IntSearch.indexOf((Integer) target, start, end, array);
      if (i >= 0) {
        return i - start;
      }
    }
    return -1;
  }

  @Override
  public int lastIndexOf(@CheckForNull Object target) {
    if (target instanceof Integer) {
      int value = (Integer) target;
      // Scan backwards through the viewed range
      int i = end - 1;
      while (i >= start && array[i] != value) {
        i--;
      }
      if (i >= start) {
        return i - start;
      }
    }
    return -1;
  }

  public Integer set(int index, Integer element) {
    IndexChecks.checkElement(index, size());
    int oldValue = array[start + index];
    // Unboxing means a null element throws NullPointerException before the array is changed.
    array[start + index] = element.intValue();
    return oldValue;
  }

  @Override
  public List<Integer> subList(int fromIndex, int toIndex) {
    int size = size();
    IndexChecks.checkRange(fromIndex, toIndex, size);
    // An empty range gets the shared immutable empty list instead of a zero-length view.
    if (fromIndex == toIndex) {
      return Collections.emptyList();
    }
    // The offsets are moved by start, so the new view still indexes into the same backing array.
    return new IntArrayView(array, start + fromIndex, start + toIndex);
  }

  @Override
  public boolean contains(@CheckForNull Object target) {
    return indexOf(target) != -1;
  }

  @Override
  public boolean equals(@CheckForNull Object object) {
    if (object == this) {
      return true;
    }
    if (object instanceof IntArrayView) {
      IntArrayView that = (IntArrayView) object;
      int size = size();
      if (that.size() != size) {
        return false;
      }
      // Views are compared element by element over their own offsets, without boxing. Any other
      // list falls back to AbstractList.equals.
      for (int i = 0; i < size; i++) {
        if (array[start + i] != that.array[that.start + i]) {
          return false;
        }
      }
      return true;
    }
    return super.equals(object);
  }

  @Override
  public int hashCode() {
    int result = 1;
    for (int i = start; i < end; i++) {
      // Adding the raw int equals adding Integer.hashCode, so the result matches the List.hashCode
      // rule that other lists use.
      result = 31 * result + array[i];
    }
    return result;
  }

  @Override
  public String toString() {
    if (start == end) {
      return "[]";
    }
    StringBuilder builder = new StringBuilder(size() * 5);
    builder.append('[').append(array[start]);
    for (int i = start + 1; i < end; i++) {
      builder.append(", ").append(array[i]);
    }
    return builder.append(']').toString();
  }

  public int[] toIntArray() {
    // Returns an independent copy, so changes to it do not reach the backing array.
    return Arrays.copyOfRange(array, start, end);
  }

  private static final long serialVersionUID = 0;
}
