/*
 * Carries a bridge error's code, message and optional details and flattens them into a map with
 * those three keys; the companion builders fix the three codes the bridge itself reports, always
 * with no details.
 */
package com.ixnovik.wallet.app

/** Error payload for native responses. */
data class BridgeError(
    val code: String,
    val message: String,
    val details: Map<String, Any?>? = null
) {
    fun toMap(): Map<String, Any?> {
        return mapOf("code" to code, "message" to message, "details" to details)
    }

    companion object {
        fun methodNotFound(method: String): BridgeError {
            return BridgeError("METHOD_NOT_FOUND", "Method '$method' not found", null)
        }

        fun invalidParams(message: String): BridgeError {
            return BridgeError("INVALID_PARAMS", message, null)
        }

        fun internalError(message: String): BridgeError {
            return BridgeError("INTERNAL_ERROR", message, null)
        }
    }
}
