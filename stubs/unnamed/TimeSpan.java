package unnamed;

/* Stand-in for a renamed duration value absent from the tree: seconds and nanoseconds, with ZERO;
 * its Companion is the TimeSpanFactory that makes them (SerializableUuid reads through it). */
public final class TimeSpan {
    public static final TimeSpanFactory Companion = new TimeSpanFactory();
    public static final TimeSpan ZERO = new TimeSpan(0L, 0L, null);
    public final long seconds;
    public final long nanos;

    public TimeSpan(long seconds, long nanos, Object marker) {
        this.seconds = seconds;
        this.nanos = nanos;
    }
}
