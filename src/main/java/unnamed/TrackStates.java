/*
 * Immutable per-group record of track types and support flags, with adaptive selection allowed
 * only for groups of more than one track. Equality and hashing use the group, the adaptive flag
 * and both arrays.
 */
package unnamed;

import java.util.Arrays;

public final class TrackStates {
    /**
     * The track group.
     */
    public final TrackGroup trackGroup;

    /**
     * The number of tracks in {@link #trackGroup}, which is also the length of the
     * {@link #trackTypes} and {@link #trackSupported} arrays.
     */
    public final int length;

    public final int[] trackTypes;
    public final boolean[] trackSupported;
    public final boolean adaptive;

    static {
        KeyUtil.toKey(0);
        KeyUtil.toKey(1);
        KeyUtil.toKey(3);
        KeyUtil.toKey(4);
    }

    /**
     * Constructs an instance.
     *
     * @param trackGroup    {@link TrackGroup}.
     * @param allowAdaptive Whether adaptive selection is allowed.
     * @param trackTypes    The type of every track in the group.
     * @param trackSupported Whether each track is supported.
     */
    public TrackStates(TrackGroup trackGroup, boolean allowAdaptive, int[] trackTypes, boolean[] trackSupported) {
        this.length = trackGroup.length;
        // Both arrays must match the group length, e.g. a three-track group needs three types and
        // three flags; otherwise the check fails before any field except length is set.
        Preconditions2.checkState(this.length == trackTypes.length && this.length == trackSupported.length);
        this.trackGroup = trackGroup;
        // Prevent adaptive selection if track group length is 1.
        this.adaptive = allowAdaptive && this.length > 1;
        // Cloning means later changes to the caller's arrays do not alter this instance or its
        // hash.
        this.trackTypes = trackTypes.clone();
        this.trackSupported = trackSupported.clone();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TrackStates other = (TrackStates) obj;
        return adaptive == other.adaptive
                && trackGroup.equals(other.trackGroup)
                && Arrays.equals(trackTypes, other.trackTypes)
                && Arrays.equals(trackSupported, other.trackSupported);
    }

    /**
     * Combines the same fields equals compares, so equal instances hash alike; length is not mixed
     * in separately.
     */
    @Override
    public final int hashCode() {
        int result = trackGroup.hashCode();
        result = 31 * result + (adaptive ? 1 : 0);
        result = 31 * result + Arrays.hashCode(trackTypes);
        result = 31 * result + Arrays.hashCode(trackSupported);
        return result;
    }
}
