/*
 * Wraps a handler's outcome in an envelope holding a success flag, data or an error, the request
 * id to echo back, and an epoch-millisecond timestamp taken at construction; toMap turns it,
 * nested error included, into the plain map Flutter receives.
 */
package com.ixnovik.wallet.app

/** Response envelope for native responses. */
data class BridgeResponse(
    val success: Boolean,
    val data: Any? = null,
    val error: BridgeError? = null,
    val requestId: String? = null,
    val timestamp: Long = System.currentTimeMillis()
) {
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "success" to success,
            "data" to data,
            "error" to error?.toMap(),
            "requestId" to requestId,
            "timestamp" to timestamp
        )
    }

    companion object {
        fun success(data: Any?, requestId: String?): BridgeResponse {
            return BridgeResponse(success = true, data = data, requestId = requestId)
        }

        fun failure(error: BridgeError, requestId: String?): BridgeResponse {
            return BridgeResponse(success = false, error = error, requestId = requestId)
        }
    }
}
