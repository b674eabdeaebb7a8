/*
 * The payments client's auth-code service: when the client asks for the user's auth code, the
 * request is kept and handed to Dart as onAuthCodeRequired; getAuthCodeContinue on the method
 * channel answers the kept callback. Counterpart of AlipayPlusMpmService for the decode step.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.iap.android.mppclient.basic.callback.Callback
import com.iap.android.mppclient.basic.model.CommonOAuthServiceParams
import com.iap.android.mppclient.basic.service.CommonOAuthService

class OAuthService : CommonOAuthService {

    companion object {
        private val instanceLazy = lazy { OAuthService() }
        private val mainHandler = Handler(Looper.getMainLooper())

        val instance: OAuthService
            get() = instanceLazy.value
    }

    // Only the latest request is kept; it is cleared once answered.
    var callback: Callback? = null

    override fun getAuthCode(params: CommonOAuthServiceParams, callback: Callback) {
        Log.d("OAuthService", "getAuthCode called!")
        this.callback = callback
        mainHandler.post {
            VisaWalletPlugin.invokeMethod(
                "onAuthCodeRequired",
                mapOf("clientId" to params.clientId, "scopes" to params.scopes)
            )
        }
    }
}
