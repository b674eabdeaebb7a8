/*
 * Wraps a child media source and exposes only a clipped span of its first window, starting at the
 * window position and lasting durationUs. Each period it creates is wrapped in a ClippingPeriod
 * and tracked in periods. Every child timeline refresh recomputes the clip and publishes a new
 * ClippingTimeline. A clipping failure is stored, given to all periods and rethrown from
 * maybeThrowSourceInfoRefreshError. Releasing the last period recomputes the clip from the latest
 * child timeline.
 */
package unnamed;

import androidx.media3.exoplayer.source.ClippingMediaSource$IllegalClippingException;

import java.util.ArrayList;
import java.util.Objects;

public final class ClippingWrapper extends WrappingMediaSource {
    public final boolean allowDynamicUpdates;
    public ClippingTimeline clippingPeriod;
    public ClippingMediaSource$IllegalClippingException clippingError;
    public final ArrayList periods;
    public long endUs;
    public final long durationUs;
    public long startUs;
    public final TimelineWindow window;

    public ClippingWrapper(MediaSource mediaSource, long durationUs, boolean allowDynamicUpdates) {
        // Null check on the source before it is handed to the superclass.
        super(Objects.requireNonNull(mediaSource));
        this.durationUs = durationUs;
        this.allowDynamicUpdates = allowDynamicUpdates;
        this.periods = new ArrayList();
        this.window = new TimelineWindow();
    }

    @Override
    public final MediaPeriod createPeriod(MediaId id, Allocator allocator, long startPositionUs) {
        // A new period gets the bounds current at creation; a later first-refresh pass updates
        // them in place.
        MediaPeriod period = new ClippingPeriod(this.mediaSource.createPeriod(id, allocator, startPositionUs), this.allowDynamicUpdates, this.startUs, this.endUs);
        this.periods.add(period);
        return period;
    }

    @Override
    public final void onChildSourceInfoRefreshed(Timeline timeline) {
        // Once clipping has failed, further child refreshes are ignored until the source is
        // released.
        if (this.clippingError != null) {
            return;
        }
        refreshClipping(timeline);
    }

    public final void refreshClipping(Timeline timeline) {
        long startOffsetUs;
        long endOffsetUs = this.durationUs;
        TimelineWindow window = this.window;
        // Only window 0 of the child timeline is used.
        timeline.getWindow(0, window);
        long positionUs = window.positionUs;
        ClippingTimeline currentTimeline = this.clippingPeriod;
        ArrayList periods = this.periods;
        // Bounds are reset whenever no periods are outstanding, so the clip can follow the window.
        // While periods exist, the absolute startUs and endUs stay fixed.
        if (currentTimeline == null || periods.isEmpty()) {
            // First refresh: fix the clip bounds relative to the window position.
            this.startUs = positionUs;
            // Long.MIN_VALUE in durationUs marks an unbounded end and is kept as is rather than
            // offset. For example, position 5,000,000 and duration 2,000,000 give startUs
            // 5,000,000 and endUs 7,000,000.
            this.endUs = endOffsetUs == Long.MIN_VALUE ? Long.MIN_VALUE : positionUs + endOffsetUs;
            int size = periods.size();
            for (int i = 0; i < size; i++) {
                ClippingPeriod period = (ClippingPeriod) periods.get(i);
                long periodStartUs = this.startUs;
                long periodEndUs = this.endUs;
                period.startUs = periodStartUs;
                period.endUs = periodEndUs;
            }
            // On this path the timeline is clipped from its own window start, and the end offset
            // stays durationUs.
            startOffsetUs = 0;
        } else {
            // Later refreshes express the fixed absolute bounds relative to the moved window. For
            // example, startUs 5,000,000 and endUs 7,000,000 with a new position of 3,000,000 give
            // offsets 2,000,000 and 4,000,000.
            startOffsetUs = this.startUs - positionUs;
            if (endOffsetUs == Long.MIN_VALUE) {
                endOffsetUs = Long.MIN_VALUE;
            } else {
                endOffsetUs = this.endUs - positionUs;
            }
        }
        ClippingTimeline clippingTimeline;
        try {
            // The field is assigned only if the constructor succeeds, so on failure the previous
            // timeline is kept and nothing new is published.
            clippingTimeline = this.clippingPeriod = new ClippingTimeline(timeline, startOffsetUs, endOffsetUs);
        } catch (ClippingMediaSource$IllegalClippingException e) {
            this.clippingError = e;
            // Each live period is given the same stored error.
            for (int i = 0; i < periods.size(); i++) {
                ((ClippingPeriod) periods.get(i)).clippingError = this.clippingError;
            }
            return;
        }
        refreshSourceInfo(clippingTimeline);
    }

    @Override
    public final void maybeThrowSourceInfoRefreshError() {
        try {
            ClippingMediaSource$IllegalClippingException error = this.clippingError;
            if (error != null) {
                // A stored clipping error takes precedence over any error from the child source.
                throw error;
            }
            super.maybeThrowSourceInfoRefreshError();
        } catch (Throwable thrown) {
            // Every throwable, checked or not, is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void releasePeriod(MediaPeriod period) {
        ArrayList periods = this.periods;
        // Releasing a period not created by this source fails the argument check.
        Preconditions2.checkArgument(periods.remove(period));
        this.mediaSource.releasePeriod(((ClippingPeriod) period).wrapped);
        // Clipping is recomputed only once no period holds the old bounds.
        if (!periods.isEmpty()) {
            return;
        }
        ClippingTimeline currentTimeline = this.clippingPeriod;
        // Throws NullPointerException if no clipped timeline was ever built.
        currentTimeline.getClass();
        refreshClipping(currentTimeline.timeline);
    }

    @Override
    public final void releaseSourceInternal() {
        super.releaseSourceInternal();
        // Clearing the error and the timeline lets a prepared-again source start with a fresh
        // first refresh.
        this.clippingError = null;
        this.clippingPeriod = null;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
