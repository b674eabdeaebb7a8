/*
 * A ProgressState variant carrying the latest mg4 event.
 */
package unnamed

public class InProgressState(
    public val latestEvent: mg4,
) : ProgressState() {

    override public fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Requires the exact same runtime class, so instances of subclasses never compare equal.
        return other != null &&
            this::class.java == other::class.java &&
            latestEvent == (other as InProgressState).latestEvent
    }

    override public fun hashCode(): Int = latestEvent.hashCode() - 31

    /**
     * The direction text is fixed at -1.
     */
    override public fun toString(): String =
        "InProgress(latestEvent=$latestEvent, direction=-1)"
}
