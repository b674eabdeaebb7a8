/*
 * Applies a network-type change to a shared BandwidthMeter while holding its lock. It records the
 * new type. For most types it also resets the initial bitrate, reports the partial sample gathered
 * so far, and clears all running sample and percentile state.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;

public final class StateTransitioner {
    public final BandwidthMeter bandwidthMeter;

    public StateTransitioner(BandwidthMeter bandwidthMeter) {
        this.bandwidthMeter = bandwidthMeter;
    }

    public final void setState(int networkType) {
        BandwidthMeter meter = this.bandwidthMeter;
        synchronized(meter) {
            int previousType = meter.networkType;
            // Once a type is known, later changes are ignored unless the meter allows resets on
            // network change.
            if (previousType != 0) {
                if (!meter.resetOnNetworkChange) {
                    return;
                }
            }

            if (previousType != networkType) {
                meter.networkType = networkType;
                // Types 0, 1 and 8 only update the stored type and leave the estimate and samples
                // untouched.
                if (networkType != 1 && networkType != 0 && networkType != 8) {
                    meter.initialBitrate = meter.getInitialBitrate(networkType);
                    meter.clock.getClass();
                    long now = SystemClock.elapsedRealtime();
                    // Elapsed time is reported only while a sample window is open; otherwise it is
                    // reported as zero.
                    meter.notifyBandwidthSample(meter.slidingWindowCount > 0 ? (int)(now - meter.sampleStartTime) : 0, meter.sampleBytesTotal, meter.initialBitrate);
                    meter.sampleStartTime = now;
                    meter.sampleBytesTotal = 0L;
                    meter.bitrateEstimate = 0L;
                    meter.sampleBytes = 0L;
                    SlidingPercentile percentile = meter.slidingPercentile;
                    ((ArrayList) percentile.samples).clear();
                    // Resets the percentile's bookkeeping along with its sample list, so the next
                    // estimate starts from an empty window.
                    percentile.sortOrder = -1;
                    percentile.nextIndex = 0;
                    percentile.totalWeight = 0;
                }
            }
        }
    }
}
