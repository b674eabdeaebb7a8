/*
 * Answers a social login call on the main thread. Kind 1 replies with the token map as success;
 * kind 2 replies with the failure, AUTH_CANCELLED when the user left the login and UNKNOWN
 * otherwise.
 */
package unnamed

import com.ixnovik.wallet.app.BridgeError
import com.ixnovik.wallet.app.BridgeRequest
import com.ixnovik.wallet.app.BridgeResponse

class CallbackRunnable private constructor(
    private val kind: Int,
    private val callback: (BridgeResponse) -> Unit,
    private val value: Any?,
    private val request: BridgeRequest,
) : Runnable {
    constructor(kind: Int, callback: (BridgeResponse) -> Unit, successMap: Map<*, *>, request: BridgeRequest) :
        this(kind, callback, successMap as Any?, request)

    constructor(kind: Int, throwable: Throwable, callback: (BridgeResponse) -> Unit, request: BridgeRequest) :
        this(kind, callback, throwable as Any?, request)

    override fun run() {
        if (kind == 1) {
            callback(BridgeResponse(success = true, data = value, requestId = request.requestId))
            return
        }
        val throwable = value as Throwable
        val error = if (throwable is AuthCancelledException) {
            BridgeError("AUTH_CANCELLED", "Social login cancelled", mapOf("error" to (throwable.localizedMessage ?: "")))
        } else {
            BridgeError("UNKNOWN", "Auth0 social login failed", mapOf("error" to (throwable.localizedMessage ?: "Internal error")))
        }
        callback(BridgeResponse(success = false, error = error, requestId = request.requestId))
    }
}
