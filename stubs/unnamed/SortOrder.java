package unnamed;

import java.util.Comparator;

/* Stand-in for a renamed ordering base absent from the tree: a Comparator that can give its reverse. */
public abstract class SortOrder implements Comparator {
    public SortOrder(int unused) {
    }

    public abstract SortOrder reverse();
}
