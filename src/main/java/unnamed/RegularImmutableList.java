/*
 * Read-only list view over a shared backing array, fixed at construction to an offset and a size.
 */
package unnamed;

public final class RegularImmutableList extends ImmutableListBase {
    public final transient Object[] elements;
    public final transient int offset;
    public final transient int size;

    public RegularImmutableList(Object[] elements, int offset, int size) {
        this.elements = elements;
        this.offset = offset;
        this.size = size;
    }

    @Override 
    public final Object get(int i) {
        // The index is checked against size, not the array length; for offset 1, index 2 reads
        // slot 2 + 2 + 1 = 5.
        IndexChecks.checkElementIndex(i, this.size);
        // Entries sit in every second slot of the backing array, starting at offset.
        Object obj = this.elements[i + i + this.offset];
        // Dereferencing the entry makes a null slot fail here with NullPointerException instead of
        // returning null.
        obj.getClass();
        return obj;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
