/*
 * Holds one media playlist's header values and segment lists as final fields. It derives two
 * values at construction: the total duration, and a start offset clamped into the range 0 to that
 * duration. Everything is assigned once in the constructor, so an instance never changes after it
 * is built.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class MediaPlaylist extends HlsPlaylist {
    public final int discontinuitySequence;
    public final long durationUs;
    public final DeltaUpdateInfo deltaUpdateInfo;
    public final com.google.common.collect.z segments;
    public final DrmInitData serverControl;
    public final long serverControlHoldBackUs;
    public final long startOffsetUs;
    public final long startTimeUs;
    public final long targetDurationUs;
    public final long partTargetDurationUs;
    public final int mediaSequence;
    public final int version;
    public final boolean hasEndTag;
    public final boolean hasProgramDateTime;
    public final com.google.common.collect.z trailingParts;
    public final com.google.common.collect.b0 renditionReports;
    public final boolean hasIndependentSegments;
    public final boolean isPlaylistEnded;
    public final boolean isStartOffsetPrecise;

    public MediaPlaylist(int discontinuitySequence, String baseUri, List tags, long startOffsetUs, boolean hasProgramDateTime, long startTimeUs, boolean hasEndTag, int version, long targetDurationUs, int mediaSequence, long partTargetDurationUs, long serverControlHoldBackUs, boolean hasPartialSegments, boolean hasIndependentSegments, boolean isPlaylistEnded, DrmInitData serverControl, List trailingParts, List segments, DeltaUpdateInfo deltaUpdateInfo, Map renditionReports) {
        super(tags, baseUri, hasPartialSegments);
        this.discontinuitySequence = discontinuitySequence;
        this.startTimeUs = startTimeUs;
        this.hasProgramDateTime = hasProgramDateTime;
        this.hasEndTag = hasEndTag;
        this.version = version;
        this.targetDurationUs = targetDurationUs;
        this.mediaSequence = mediaSequence;
        this.partTargetDurationUs = partTargetDurationUs;
        this.serverControlHoldBackUs = serverControlHoldBackUs;
        this.hasIndependentSegments = hasIndependentSegments;
        this.isPlaylistEnded = isPlaylistEnded;
        this.serverControl = serverControl;
        this.trailingParts = com.google.common.collect.z.copyOf(trailingParts);
        this.segments = com.google.common.collect.z.copyOf(segments);
        this.renditionReports = com.google.common.collect.b0.copyOf(renditionReports);
        // Duration is the end of the last segment relative to the playlist start. With no
        // segments, the last trailing part is used; with neither, the duration is 0. Example: a
        // last segment starting at 20000000 that lasts 6000000 gives 26000000.
        if (!segments.isEmpty()) {
            Segment lastSegment = (Segment) ListUtils.getLast(segments);
            this.durationUs = lastSegment.relativeStartUs + lastSegment.durationUs;
        } else if (!trailingParts.isEmpty()) {
            Part lastPart = (Part) ListUtils.getLast(trailingParts);
            this.durationUs = lastPart.relativeStartUs + lastPart.durationUs;
        } else {
            this.durationUs = 0L;
        }

        // A non-negative offset is capped at the duration, and a negative one counts back from the
        // end and is floored at 0. With duration 26000000, 30000000 becomes 26000000, -6000000
        // becomes 20000000, and -40000000 becomes 0. The special constant passes through
        // unchanged.
        long startOffset = -9223372036854775807L;
        if (startOffsetUs != -9223372036854775807L) {
            if (startOffsetUs >= 0L) {
                startOffset = Math.min(this.durationUs, startOffsetUs);
            } else {
                startOffset = Math.max(0L, this.durationUs + startOffsetUs);
            }
        }
        this.startOffsetUs = startOffset;
        // Depends only on the sign of the argument. The special constant is negative, so it also
        // yields false.
        this.isStartOffsetPrecise = startOffsetUs >= 0L;
        this.deltaUpdateInfo = deltaUpdateInfo;
    }
    
    @Override
    public final Object copyWith(List list) {
        return this;
    }
}
