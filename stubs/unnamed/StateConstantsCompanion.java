package unnamed;

/* Stand-in for the companion object of StateConstants, absent from the tree; it has no members. */
public final class StateConstantsCompanion {
    public StateConstantsCompanion(Object marker) {
    }
}
