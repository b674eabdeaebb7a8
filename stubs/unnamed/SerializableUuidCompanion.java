package unnamed;

/* Stand-in for the companion object of SerializableUuid, absent from the tree; it has no members. */
public final class SerializableUuidCompanion {
}
