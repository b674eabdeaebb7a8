/*
 * Tracks the network type and derives an initial bitrate for it from a caller-supplied map of
 * estimates. When given a context it subscribes to a connectivity tracker. It also fans each
 * bandwidth sample out to registered listeners, each on that listener's own handler. Without a
 * context it assumes network type 0. Six fixed five-entry bitrate tables are held as static
 * constants.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.google.common.collect.b0;
import com.google.common.collect.z;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BandwidthMeter {

  public static final z bitrateTableWifi;
  public static final z bitrateTableMobile;
  public static final z bitrateTableHighQuality;
  public static final z bitrateTableEthernet;
  public static final z bitrateTableFast;
  public static final z bitrateTableSlow;

  static {
    bitrateTableWifi = z.of(
        4_300_000L,
        3_200_000L,
        2_400_000L,
        1_700_000L,
        860_000L
    );
    bitrateTableMobile = z.of(
        1_500_000L,
        980_000L,
        750_000L,
        520_000L,
        290_000L
    );
    bitrateTableHighQuality = z.of(
        2_000_000L,
        1_300_000L,
        1_000_000L,
        860_000L,
        610_000L
    );
    bitrateTableEthernet = z.of(
        2_500_000L,
        1_700_000L,
        1_200_000L,
        970_000L,
        680_000L
    );
    bitrateTableFast = z.of(
        4_700_000L,
        2_800_000L,
        2_100_000L,
        1_700_000L,
        980_000L
    );
    bitrateTableSlow = z.of(
        2_700_000L,
        2_000_000L,
        1_600_000L,
        1_300_000L,
        1_000_000L
    );
  }

  public int networkType;

  public static BandwidthMeter defaultInstance;

  public final b0 bitrateEstimatesByCountry;
  public final SlidingPercentile slidingPercentile;
  public final ClockSource clock;
  public final boolean resetOnNetworkChange;

  public final TokenStore eventDispatcher;

  public int slidingWindowCount;
  public long sampleStartTime;
  public long sampleBytesTotal;
  public long sampleBytes;
  public long initialBitrate;
  public long bitrateEstimate;
  public long lastReportedBitrate;

  public BandwidthMeter(
      Context context,
      Map initialBitrateEstimates,
      int maxWeight,
      ClockSource clock,
      boolean resetOnNetworkChange
  ) {
    this.bitrateEstimatesByCountry = b0.copyOf(initialBitrateEstimates);
    this.eventDispatcher = new TokenStore(3);
    this.slidingPercentile = new SlidingPercentile(maxWeight);
    this.clock = clock;
    this.resetOnNetworkChange = resetOnNetworkChange;
    if (context != null) {
      ConnectivityTracker tracker = ConnectivityTracker.getInstance(context);
      // The network type is read before getInitialBitrate because the estimate lookup is keyed on
      // it.
      this.networkType = tracker.getNetworkType();
      this.initialBitrate = this.getInitialBitrate(this.networkType);
      StateTransitioner listener = new StateTransitioner(this);
      CopyOnWriteArrayList listeners = (CopyOnWriteArrayList) tracker.listeners;
      // Clean up dead weak refs
      Iterator it = listeners.iterator();
      while (it.hasNext()) {
        WeakReference ref = (WeakReference) it.next();
        if (ref.get() == null) {
          listeners.remove(ref);
        }
      }
      // The tracker holds this listener only through a WeakReference.
      listeners.add(new WeakReference(listener));
      Handler handler = (Handler) tracker.handler;
      // The task is posted to the tracker's handler instead of running inline, so it executes
      // after the constructor returns.
      handler.post(new HandlerTask(2, tracker, listener));
    } else {
      this.networkType = 0;
      this.initialBitrate = this.getInitialBitrate(0);
    }
  }

  /**
   * Falls back in two steps: the estimate for networkType, then the estimate for key 0, then
   * 1_000_000. For example, with {0: 500_000} and type 2 the result is 500_000, and an empty map
   * gives 1_000_000. The int key is boxed to Integer, so keys stored as another type never match.
   */
  public final long getInitialBitrate(int networkType) {
    b0 estimates = this.bitrateEstimatesByCountry;
    Long bitrate = (Long) estimates.get(networkType);
    if (bitrate == null) {
      Long fallback = (Long) estimates.get(0);
      if (fallback == null) {
        bitrate = 1_000_000L;
      } else {
        return fallback;
      }
    }
    return bitrate;
  }

  public final void notifyBandwidthSample(int bytes, long timeDelta, long bitrate) {
    // A sample is suppressed only when bytes and time are both zero and the bitrate equals the
    // last one reported: (0, 0, same) is dropped, while (0, 0, new) is still sent and updates
    // lastReportedBitrate.
    if (bytes != 0 || timeDelta != 0 || bitrate != this.lastReportedBitrate) {
      this.lastReportedBitrate = bitrate;
      CopyOnWriteArrayList listeners = (CopyOnWriteArrayList) this.eventDispatcher.listeners;
      Iterator it = listeners.iterator();
      while (it.hasNext()) {
        BandwidthListenerHolder holder = (BandwidthListenerHolder) it.next();
        // Canceled holders are skipped; each live holder gets its own task on its own handler, so
        // listeners run later and not on this thread.
        if (!holder.canceled) {
          Handler handler = holder.handler;
          BandwidthNotifyTask task = new BandwidthNotifyTask(holder, bytes, timeDelta, bitrate);
          handler.post(task);
        }
      }
    }
  }
}
