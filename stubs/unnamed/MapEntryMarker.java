package unnamed;

/* Stand-in for a renamed map-entry marker interface absent from the tree (ImmutableEntry implements it). */
public interface MapEntryMarker {
}
