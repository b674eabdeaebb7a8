/*
 * Map entry whose key and value are set once in the constructor. setValue always throws
 * UnsupportedOperationException, so the entry cannot be changed through the Map.Entry interface.
 */
package unnamed;

import java.util.Map;

public final class ImmutableEntry implements Map.Entry, MapEntryMarker {
    public final Object key;
    public final Object value;

    public ImmutableEntry(final Object key, final Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Object setValue(final Object object) {
        throw new UnsupportedOperationException("not implemented");
    }
}
