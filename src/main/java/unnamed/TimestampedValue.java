/*
 * Immutable pair of a Snapshot and the timestamp it was given.
 */
package unnamed;

public final class TimestampedValue {
    public final Snapshot value;
    public final long timestamp;

    public TimestampedValue(final Snapshot value, final long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }
}
