package unnamed;

/* Stand-in for a renamed natural ordering absent from the tree: compares Comparables in their own
 * order; its reverse is ReverseNaturalOrdering. */
public final class NaturalSortOrder extends SortOrder {
    public static final NaturalSortOrder INSTANCE = new NaturalSortOrder();

    private NaturalSortOrder() {
        super(0);
    }

    @Override
    public int compare(Object first, Object second) {
        ((Comparable) first).getClass();
        second.getClass();
        return ((Comparable) first).compareTo(second);
    }

    @Override
    public SortOrder reverse() {
        return ReverseNaturalOrdering.INSTANCE;
    }

    @Override
    public String toString() {
        return "Ordering.natural()";
    }
}
