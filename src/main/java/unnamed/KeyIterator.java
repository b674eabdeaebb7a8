/*
 * Represents one key of a KeyedArrayMap together with its count. The key is captured once, and its
 * position is cached and looked up again when the map may have shifted.
 */
package unnamed;

public final class KeyIterator extends CountedIterator {
    public final KeyedArrayMap map;
    public final Object        element;
    public int                 index;

    public KeyIterator(KeyedArrayMap map, int index) {
        super(0);
        this.map     = map;
        // The key is read at construction, so index must be a valid slot at that moment.
        this.element = map.keys[index];
        this.index   = index;
    }

    @Override
    public final int getCount() {
        // the cached index may be stale after the map changed, so look the element up again
        if (this.index == -1 || this.index >= this.map.size || !EqualityUtils.areEqual(this.element, this.map.keys[this.index])) {
            // When the lookup yields -1, because the key is no longer in the map, the count reads
            // as 0.
            this.index = this.map.indexOf(this.element);
        }

        int index = this.index;
        return index == -1 ? 0 : this.map.values[index];
    }

    @Override
    public final Object getElement() {
        return this.element;
    }
}
