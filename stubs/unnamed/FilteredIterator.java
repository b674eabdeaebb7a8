package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/* Stand-in for a renamed iterator absent from the tree: walks a FilteringSequence and yields the
 * items whose predicate result equals the sequence's sendWhen. */
public final class FilteredIterator implements Iterator {
    private final FilteringSequence owner;
    private final Iterator source;
    private Object next;
    private int state = -1;

    public FilteredIterator(FilteringSequence owner) {
        this.owner = owner;
        this.source = owner.sequence.iterator();
    }

    private void advance() {
        while (source.hasNext()) {
            Object item = source.next();
            if (((Boolean) owner.predicate.invoke(item)) == owner.sendWhen) {
                next = item;
                state = 1;
                return;
            }
        }
        state = 0;
    }

    @Override
    public boolean hasNext() {
        if (state == -1) {
            advance();
        }
        return state == 1;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object item = next;
        next = null;
        state = -1;
        return item;
    }
}
