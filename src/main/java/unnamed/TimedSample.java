/*
 * Immutable record of a sample value with its timestamp and weight, all set once by the
 * constructor.
 */
package unnamed;

public final class TimedSample {

    public final SampleData value;

    public final long timestamp;

    public final float weight;

    public TimedSample(SampleData value, long timestamp, float weight, boolean y, long j2) {
        this.value = value;
        this.timestamp = timestamp;
        this.weight = weight;
    }
}
