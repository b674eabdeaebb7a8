package unnamed;

import java.util.Iterator;

/* Stand-in for a renamed iterator base absent from the tree: it walks a source iterator and yields
 * extractValue of each item (MapValueIterator extends it to yield map entry values). */
public abstract class MapIteratorBase implements Iterator {
    public final Iterator source;
    public final int kind;

    public MapIteratorBase(Iterator source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    public abstract Object extractValue(Object obj);

    @Override
    public final boolean hasNext() {
        return source.hasNext();
    }

    @Override
    public final Object next() {
        return extractValue(source.next());
    }

    @Override
    public final void remove() {
        source.remove();
    }
}
