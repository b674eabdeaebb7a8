/*
 * Watches timestamps for a steady interval. The gap between the first two samples becomes the
 * reference. Each later gap that differs from it by more than 1,000,000 units marks one of 15
 * rotating slots as an outlier.
 */
package unnamed;

import java.util.Arrays;

public final class FrameRateEstimator {
    public long firstSample;
    public long intervalEstimate;
    public long lastSample;
    public long sampleCount;
    public int outlierCount;
    public long sumIntervals;
    public long validCount;

    /**
     * One flag per slot; outlierCount always equals the number of true entries.
     */
    public final boolean[] outlierFlags = new boolean[15];

    public final void reset() {
        sampleCount = 0L;
        validCount = 0L;
        sumIntervals = 0L;
        outlierCount = 0;
        Arrays.fill(outlierFlags, false);
    }

    public final boolean isSteady() {
        // Requires more than 15 samples and no flagged slot.
        return sampleCount > 15 && outlierCount == 0;
    }

    public final void addSample(long timestamp) {
        long delta;
        long count = this.sampleCount;
        if (count == 0) {
            this.firstSample = timestamp;
        } else if (count == 1) {
            delta = timestamp - this.firstSample;
            // The reference interval is set only here and is never refined by later gaps.
            this.intervalEstimate = delta;
            this.sumIntervals = delta;
            this.validCount = 1L;
        } else {
            delta = timestamp - this.lastSample;
            // The slot index cycles every 15 samples, so an outlier is cleared when the same slot
            // later sees a good gap. With a reference of 100, a gap of 150 is off by 50 and counts
            // as valid.
            int index = (int) (count % 15);
            long error = Math.abs(delta - this.intervalEstimate);
            boolean[] outliers = this.outlierFlags;
            if (error > 1000000L) {
                if (!outliers[index]) {
                    outliers[index] = true;
                    this.outlierCount++;
                }
            } else {
                this.validCount++;
                this.sumIntervals += delta;
                if (outliers[index]) {
                    outliers[index] = false;
                    this.outlierCount--;
                }
            }
        }
        this.sampleCount += 1;
        this.lastSample = timestamp;
    }
}
