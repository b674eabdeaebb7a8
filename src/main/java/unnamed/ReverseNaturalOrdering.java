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
    public final int compare(Object left, Object right) {
        Comparable leftValue = (Comparable) left;
        Comparable rightValue = (Comparable) right;
        // Fails with NullPointerException whenever the first value is null, even when both
        // arguments are the same null.
        leftValue.getClass();
        if (leftValue == rightValue) {
            return 0;
        }
        // compare(1, 2) evaluates 2.compareTo(1), which is positive, so 1 sorts after 2.
        return rightValue.compareTo(leftValue);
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
