package unnamed;

/* Stand-in for the companion object of ConstantsHolder, absent from the tree; it has no members. */
public final class ConstantsHolderCompanion {
    public ConstantsHolderCompanion(Object marker) {
    }
}
