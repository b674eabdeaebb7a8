/*
 * Presents every second element of a backing array, starting at offset, as a list of a fixed
 * length that refers to the array itself.
 */
package unnamed;

public final class ArraySlice extends ImmutableListBase {
    public final transient int length;
    public final transient Object[] elements;
    public final transient int offset;

    @Override
    public final int size() {
        return this.length;
    }

    public ArraySlice(Object[] objArr, int i2, int i) {
        this.elements = objArr;
        this.offset = i2;
        this.length = i;
    }

    @Override
    public final Object get(int i2) {
        MarkdownKeys.checkElementIndex(i2, this.length);
        // Index i maps to elements[2*i + offset]; for example, offset 1 and index 2 read
        // elements[5]. The check covers only length, so the array must hold at least 2*length +
        // offset - 1 entries.
        Object oFragment = this.elements[i2 + i2 + this.offset];
        // Throws NullPointerException for a null slot, so null is never returned.
        oFragment.getClass();
        return oFragment;
    }
}
