package unnamed;

/* Stand-in for the companion object of GeometryConstants, absent from the tree; it has no members. */
public final class Companion2 {
    public Companion2(Object marker) {
    }
}
