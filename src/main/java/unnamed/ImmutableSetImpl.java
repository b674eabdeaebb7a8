/*
 * A set of Map.Entry values answered from an ImmutableMap: membership is checked against the map,
 * while iteration and copying go through getAsList, for which buildAsList supplies an
 * ImmutableEntryList over this set. size reports the stored length rather than counting elements.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

import javax.annotation.CheckForNull;

public final class ImmutableSetImpl extends ImmutableSetBase {
    public final transient ImmutableMap map;
    public final transient Object[] elements;
    public final transient int length;

    public ImmutableSetImpl(ImmutableMap map, Object[] elements, int i, int length) {
        this.map = map;
        this.elements = elements;
        this.length = length;
    }

    public static int lengthOf(ImmutableSetImpl set) {
        return set.length;
    }

    public static Object[] elementsOf(ImmutableSetImpl set) {
        return set.elements;
    }

    @Override
    public final boolean contains(@CheckForNull Object object) {
        if (object instanceof Map.Entry) {
            final Map.Entry entry = (Map.Entry) object;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // An entry counts only if its value is non-null and equals the map's value for its
            // key, so a null-valued entry is never contained.
            return value != null && value.equals(map.get(key));
        }
        return false;
    }

    @Override
    public final Iterator iterator() {
        // Both iterators start at position 0 of the list view.
        return this.getAsList().listIterator(0);
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final int copyInto(Object[] objArr, int i) {
        final ImmutableListBase asList = this.getAsList();

        return asList.copyInto(objArr, i);
    }

    @Override
    public final ImmutableListIterator copyIterator() {
        return this.getAsList().listIterator(0);
    }

    @Override
    public final ImmutableListBase buildAsList() {
        return new ImmutableEntryList(this);
    }
}
