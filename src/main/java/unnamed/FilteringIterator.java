/*
 * Wraps another iterator and yields only the elements that pass a test. Mode 0 uses a predicate;
 * mode 1 walks the first collection of an intersection view and keeps elements its second
 * collection contains. findNext pulls elements until one passes, and marks the iterator done once
 * the source runs out.
 */
package unnamed;

import java.util.Iterator;

public final class FilteringIterator extends LazyIterator {
    public final int mode;

    public final Iterator iterator;
    public final Object filter;

    public FilteringIterator(Iterator it, ElementPredicate predicate) {
        super();
        this.mode = 0;
        this.iterator = it;
        this.filter = predicate;
    }

    @Override
    public final Object findNext() {
        switch (this.mode) {
            case 0:
                Iterator it = this.iterator;
                while (it.hasNext()) {
                    Object next = it.next();
                    if (((ElementPredicate) this.filter).apply(next)) {
                        return next;
                    }
                }
                // Setting DONE tells the lazy base class that this null means end of iteration,
                // not a null element.
                state = IteratorState.DONE;
                return null;
            default:
                Iterator it2 = this.iterator;
                while (it2.hasNext()) {
                    Object next2 = it2.next();
                    if (((IntersectionView) this.filter).second.contains(next2)) {
                        return next2;
                    }
                }
                state = IteratorState.DONE;
                return null;
        }
    }

    public FilteringIterator(IntersectionView intersectionView) {
        super();
        this.mode = 1;
        this.filter = intersectionView;
        this.iterator = intersectionView.first.iterator();
    }
}
