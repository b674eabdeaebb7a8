/*
 * Builds a request from Flutter's argument map, where missing or mistyped entries become null,
 * method becomes an empty string and timestamp becomes 0; any Number timestamp converts, e.g.
 * Integer 5 to 5L.
 */
package com.ixnovik.wallet.app

/** Inbound request envelope from Flutter. */
data class BridgeRequest(
    val method: String,
    val requestId: String?,
    val params: Map<String, Any?>?,
    val timestamp: Long
) {
    companion object {
        fun fromMap(map: Map<String, Any?>): BridgeRequest {
            return BridgeRequest(
                method = map["method"] as? String ?: "",
                requestId = map["requestId"] as? String,
                params = map["params"] as? Map<String, Any?>,
                timestamp = (map["timestamp"] as? Number)?.toLong() ?: 0L
            )
        }
    }
}
