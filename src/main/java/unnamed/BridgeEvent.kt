/*
 * Immutable event record; data defaults to null, and timestamp defaults to wall-clock milliseconds
 * at construction.
 */
package unnamed

data class BridgeEvent(
    val eventType: String,
    val data: Map<*, *>? = null,
    val timestamp: Long = System.currentTimeMillis(),
) {
    /** The form the event takes on the native_events channel. */
    fun toMap(): Map<String, Any?> = mapOf("eventType" to eventType, "data" to data, "timestamp" to timestamp)
}
