/*
 * Creates TimeSpan values from seconds and nanoseconds, passing null as the third constructor
 * argument.
 */
package unnamed;

public final class TimeSpanFactory {
    public static TimeSpan of(long seconds, long nanos) {
        // zero becomes ZERO
        if (seconds == 0L && nanos == 0L) {
            return TimeSpan.ZERO;
        }
        return new TimeSpan(seconds, nanos, null);
    }
}
