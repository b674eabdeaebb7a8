/*
 * A feature handler on the native bridge: it names the bridge methods it owns, and EventBus
 * (BridgePlugin) hands it each request for one of them, to be answered once through the callback.
 */
package unnamed

import com.ixnovik.wallet.app.BridgeRequest
import com.ixnovik.wallet.app.BridgeResponse

interface BridgeHandler {
    fun supportedMethods(): List<String>

    fun handle(request: BridgeRequest, callback: (BridgeResponse) -> Unit)
}
