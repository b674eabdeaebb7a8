/*
 * Orders Comparable values from largest to smallest by swapping the operands of compareTo; its
 * reverse is NaturalSortOrder.INSTANCE.
 */
package unnamed;

import java.io.Serializable;

public final class ReverseNaturalOrdering extends SortOrder implements Serializable {
    static final ReverseNaturalOrdering INSTANCE = new ReverseNaturalOrdering();

    public ReverseNaturalOrdering() {
        super(0);
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Comparable comparable = (Comparable) obj;
        Comparable comparable2 = (Comparable) obj2;
        // Fails with NullPointerException whenever the first value is null, even when both
        // arguments are the same null.
        comparable.getClass();
        if (comparable == comparable2) {
            return 0;
        }
        // compare(1, 2) evaluates 2.compareTo(1), which is positive, so 1 sorts after 2.
        return comparable2.compareTo(comparable);
    }

    @Override
    public final SortOrder reverse() {
        return NaturalSortOrder.INSTANCE;
    }

    @Override
    public final String toString() {
        return "Ordering.natural().reverse()";
    }
}
