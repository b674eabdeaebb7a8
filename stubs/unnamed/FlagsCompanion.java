package unnamed;

/* Stand-in for the companion object of Flags, absent from the tree; it has no members. */
public final class FlagsCompanion {
    public FlagsCompanion(Object marker) {
    }
}
