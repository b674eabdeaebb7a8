/*
 * Choreographer frame callback that forwards each vsync to the Flutter engine and then hands
 * itself back to its scheduler.
 */
package unnamed;

import android.view.Choreographer;

import io.flutter.embedding.engine.FlutterJNI;

public final class VsyncFrameCallback implements Choreographer.FrameCallback {
    public long frameTimeNanos;
    public final VsyncScheduler renderer;

    public VsyncFrameCallback(VsyncScheduler renderer, long frameTimeNanos) {
        this.renderer = renderer;
        this.frameTimeNanos = frameTimeNanos;
    }

    @Override
    public final void doFrame(long frameTime) {
        // Measures how late this callback runs after the frame timestamp, e.g. a frameTime of 1000
        // and a current time of 1400 give 400; a negative value is clamped to zero.
        long delay = System.nanoTime() - frameTime;
        long clampedDelay = delay;
        if (delay < 0L) {
            clampedDelay = 0L;
        }

        FlutterJNI flutterJni = (FlutterJNI)this.renderer.flutterJni;
        flutterJni.onVsync(clampedDelay, this.renderer.refreshPeriodNanos, this.frameTimeNanos);
        // Stores this instance on the scheduler as its pending callback.
        this.renderer.pendingCallback = this;
    }
}
