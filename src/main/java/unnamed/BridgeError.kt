/*
 * Data class carrying an error code, a message and an optional map of details.
 */
package unnamed

internal data class BridgeError(val code: String, val message: String, val details: Map<*, *>?)
