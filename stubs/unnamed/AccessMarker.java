package unnamed;

/* Stand-in for a synthetic constructor marker absent from the tree (DistanceComparator takes one and ignores it). */
public final class AccessMarker {
    private AccessMarker() {
    }
}
