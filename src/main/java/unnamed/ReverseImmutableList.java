/*
 * A reversed view over another ImmutableSequence: position i maps to size - 1 - i in the original,
 * and only the reference to the original is kept.
 */
package unnamed;

import javax.annotation.CheckForNull;

public final class ReverseImmutableList extends ImmutableSequence {
    public final transient ImmutableSequence original;

    public ReverseImmutableList(ImmutableSequence list) {
        this.original = list;
    }

    @Override
    public final boolean contains(@CheckForNull Object obj) {
        return this.original.contains(obj);
    }

    @Override
    public final Object get(int i) {
        ImmutableSequence list = this.original;
        JsonUtil2.checkIndex(i, list.size());
        // With size 5, get(1) reads original position 3.
        return list.get((list.size() - 1) - i);
    }

    @Override
    public final int indexOf(@CheckForNull Object obj) {
        ImmutableSequence list = this.original;
        // The first match in reverse order is the last match in the original; with size 5 and the
        // last match at 3, the result is 1.
        int lastIndexOf = list.lastIndexOf(obj);
        if (lastIndexOf >= 0) {
            return (list.size() - 1) - lastIndexOf;
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(@CheckForNull Object obj) {
        ImmutableSequence list = this.original;
        int indexOf = list.indexOf(obj);
        if (indexOf >= 0) {
            return (list.size() - 1) - indexOf;
        }
        return -1;
    }

    @Override
    public final int size() {
        return this.original.size();
    }

    @Override
    public final ImmutableSequence reverse() {
        // Reversing twice returns the wrapped sequence itself, not a new wrapper.
        return this.original;
    }

    @Override
    public final ImmutableSequence subList(int i, int i2) {
        ImmutableSequence list = this.original;
        JsonUtil2.checkPositionIndexes(i, i2, list.size());
        // A reversed range [i, i2) is the original range [size - i2, size - i) reversed; with size
        // 5, subList(1, 3) takes original [2, 4).
        return list.subList(list.size() - i2, list.size() - i).reverse();
    }
}
