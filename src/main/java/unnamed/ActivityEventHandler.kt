/*
 * Handler registered for the activity on the native bridge. No bridge method of its own is named
 * anywhere in the app, so it owns none and answers any request it is given with METHOD_NOT_FOUND.
 */
package unnamed

import android.app.Activity
import com.ixnovik.wallet.app.BridgeError
import com.ixnovik.wallet.app.BridgeRequest
import com.ixnovik.wallet.app.BridgeResponse

class ActivityEventHandler(activity: Activity) : BridgeHandler {
    override fun supportedMethods(): List<String> = emptyList()

    override fun handle(request: BridgeRequest, callback: (BridgeResponse) -> Unit) {
        callback(BridgeResponse.failure(BridgeError.methodNotFound(request.method), request.requestId))
    }
}
