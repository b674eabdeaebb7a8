/*
 * Tracks the count, minimum and maximum of durations in microseconds, measured on the
 * elapsed-realtime clock. start2 stores a start time, and close records the time elapsed since
 * then; recordValue also accepts values directly. Statistics reset after a gap of one second or
 * more between samples and after every 500 samples. TraceSink.report is called every 50 samples.
 */
package unnamed;

import android.os.SystemClock;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Locale;

/** Collects timing samples in microseconds. Call {@link #start2} before {@link #close}. */
public class TimingStats implements Closeable {
  public static final HashMap REGISTRY = new HashMap<>();
  public long startMicros;
  public long lastMicros;
  public int count;
  /**
   * These start values act as sentinels, so the first sample always replaces both: a first value
   * of 120 sets min and max to 120.
   */
  public long minValue = Integer.MAX_VALUE;
  public long maxValue = Integer.MIN_VALUE;

  public void start2() {
    startMicros = SystemClock.elapsedRealtimeNanos() / 1000;
  }

  public void recordElapsed(long j) {
    recordValue((SystemClock.elapsedRealtimeNanos() / 1000) - j);
  }

  public TimingStats(String labelName) {
  }

  public void recordValue(long value) {
    long nowMicros = SystemClock.elapsedRealtimeNanos() / 1000;
    // The gap test is skipped for the very first sample, because lastMicros is still 0.
    if (lastMicros != 0) {
      long deltaT = nowMicros - lastMicros;
      // Reset due to inactivity.
      if (deltaT >= 1_000_000) {
        count = 0;
        startMicros = 0;
        minValue = Integer.MAX_VALUE;
        maxValue = Integer.MIN_VALUE;
      }
    }
    lastMicros = nowMicros;

    ++count;
    minValue = Math.min(minValue, value);
    maxValue = Math.max(maxValue, value);
    if (count % 50 == 0) {
      Locale locale = Locale.US;
      TraceSink.report();
    }
    // Every 500 samples the statistics start over.
    if (count % 500 == 0) {
      count = 0;
      startMicros = 0;
      minValue = Integer.MAX_VALUE;
      maxValue = Integer.MIN_VALUE;
    }
  }

  @Override
  public void close() {
    // A zero start time means start2 was never called or a reset has since cleared it.
    if (startMicros != 0) {
      recordElapsed(startMicros);
    } else {
      com.appsflyer.internal.l.e("Did you forget to call start()?");
    }
  }
}
