/*
 * Mutable record with head and tail estimators, a closed flag, a timestamp and a count.
 */
package unnamed;

public final class QueueState
{
    public FrameRateEstimator head;
    public FrameRateEstimator tail;
    public boolean closed;
    public long timestamp;
    public int count;
}
