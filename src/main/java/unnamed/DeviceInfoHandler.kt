/*
 * Device-information methods of the bridge: the country code (SIM, else time zone) and the system
 * navigation mode, answered by CountryCodeHandler and NavigationModeHandler.
 */
package unnamed

import android.content.Context
import com.ixnovik.wallet.app.BridgeRequest
import com.ixnovik.wallet.app.BridgeResponse
import com.ixnovik.wallet.app.CountryCodeHandler
import com.ixnovik.wallet.app.NavigationModeHandler

class DeviceInfoHandler(context: Context) : BridgeHandler {
    private val handlers: List<BridgeHandler> = listOf(CountryCodeHandler(context), NavigationModeHandler(context))

    override fun supportedMethods(): List<String> = handlers.flatMap { it.supportedMethods() }

    override fun handle(request: BridgeRequest, callback: (BridgeResponse) -> Unit) {
        // Each method has one owner; a name neither owns gets the first one's METHOD_NOT_FOUND.
        (handlers.firstOrNull { request.method in it.supportedMethods() } ?: handlers[0]).handle(request, callback)
    }
}
