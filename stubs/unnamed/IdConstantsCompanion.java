package unnamed;

/* Stand-in for the companion object of IdConstants, absent from the tree; it has no members. */
public final class IdConstantsCompanion {
    public IdConstantsCompanion(Object marker) {
    }
}
