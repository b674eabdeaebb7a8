package unnamed;

/* Stand-in for a renamed collection marker interface absent from the tree (ExtendedList extends it). */
public interface CollectionMarker {
}
