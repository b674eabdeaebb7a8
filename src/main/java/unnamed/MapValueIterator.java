/*
 * Adapts an iterator over Map.Entry objects so it yields each entry's value. Any other element
 * type fails the cast in extractValue.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapValueIterator extends MapIteratorBase {
    public MapValueIterator(Iterator source, int kind) {
        super(source, kind);
    }

    @Override
    public final Object extractValue(Object entry) {
        return ((Map.Entry) entry).getValue();
    }
}
