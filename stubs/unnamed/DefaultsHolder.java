package unnamed;

/* Stand-in for the companion object of Defaults, absent from the tree; it has no members. */
public final class DefaultsHolder {
    public DefaultsHolder(Object marker) {
    }
}
