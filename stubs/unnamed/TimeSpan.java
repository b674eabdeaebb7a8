package unnamed;

/* Stand-in for a renamed duration value absent from the tree: seconds and nanoseconds, with ZERO (TimeSpanFactory makes them). */
public final class TimeSpan {
    public static final TimeSpan ZERO = new TimeSpan(0L, 0L, null);
    public final long seconds;
    public final long nanos;

    public TimeSpan(long seconds, long nanos, Object marker) {
        this.seconds = seconds;
        this.nanos = nanos;
    }
}
