package unnamed;

import java.util.AbstractList;

/* Stand-in for a renamed immutable-list base absent from the tree: a read-only AbstractList
 * (RegularImmutableList supplies get and size). */
public abstract class ImmutableListBase extends AbstractList {
}
