package unnamed;

/* Stand-in for a synthetic constructor marker absent from the tree (DistanceComparator2 takes one and ignores it). */
public final class SyntheticMarker {
    private SyntheticMarker() {
    }
}
