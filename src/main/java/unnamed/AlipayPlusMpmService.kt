/*
 * Passes an MPM code decode from the payment SDK to the Flutter side and back. decode stores the
 * SDK callback and, on the main looper, sends "onDecodeRequired" with the scanned code value.
 * Flutter then calls decodePaymentContinue, which settles the stored callback by action, clears it
 * and answers the MethodChannel result on the main thread. decode must run first; otherwise the
 * result gets an error.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.iap.android.mppclient.basic.callback.Callback
import com.iap.android.mppclient.basic.model.DecodeServiceParams
import com.iap.android.mppclient.basic.model.DecodeServiceResult
import com.iap.android.mppclient.mpm.service.MPMService
import io.flutter.plugin.common.MethodChannel

class AlipayPlusMpmService : MPMService {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so one instance is built on the first read of
         * instance, even across threads.
         */
        private val instanceLazy = lazy { AlipayPlusMpmService() }
        /**
         * Calls to VisaWalletPlugin and replies to result are posted through this main-looper handler.
         */
        val mainHandler = Handler(Looper.getMainLooper())

        val instance: AlipayPlusMpmService
            get() = instanceLazy.value

        /**
         * Only codeValue is forwarded; the Flutter side answers later through
         * decodePaymentContinue.
         */
        private fun notifyDecodeRequired(params: DecodeServiceParams) {
            VisaWalletPlugin.invokeMethod(
                "onDecodeRequired",
                mapOf("codeValue" to params.codeValue)
            )
        }

        private fun notifySuccess(methodResult: MethodChannel.Result) {
            methodResult.success(true)
        }

        private fun notifyError(methodResult: MethodChannel.Result, e: Exception) {
            // Every error reply uses code "999" with the exception message and no details.
            methodResult.error("999", e.message, null)
        }
    }

    /**
     * Holds at most one pending SDK callback; a second decode before continuing overwrites the
     * first without settling it.
     */
    var callback: Callback? = null

    override fun decode(params: DecodeServiceParams, newCallback: Callback) {
        Log.d("AlipayPlusMpmService", "decode called!")
        try {
            // Stored before the post so the callback is in place by the time Flutter replies.
            callback = newCallback
            Log.d("AlipayPlusMpmService", "decode is ${params.codeValue}")
            mainHandler.post {
                notifyDecodeRequired(params)
            }
        } catch (e: Exception) {
            Log.d("AlipayPlusMpmService", "decode failed ${e.message}")
        }
    }

    public fun decodePaymentContinue(decodeAction: String?, sdkActionPayload: String?, errMsg: String?, result: MethodChannel.Result) {
        Log.d("AlipayPlusMpmService", "decodePaymentContinue called!")
        try {

            // When no decode is pending, the block is skipped and result gets an error.
            callback?.let {
                // HANDLE_BY_SDK passes the payload on and HANDLE_BY_PSP succeeds with an empty
                // result. Other actions fail with errMsg, or with an empty message when it is
                // missing.
                when {
                    decodeAction == "HANDLE_BY_SDK" -> {
                        it.onSuccess(DecodeServiceResult().apply {
                            this.sdkActionPayload = sdkActionPayload
                        })
                    }

                    decodeAction == "HANDLE_BY_PSP" -> {
                        it.onSuccess(DecodeServiceResult())
                    }

                    else -> {
                        it.onFailure("", errMsg.orEmpty())
                    }
                }
                // Cleared after settling, so a repeated continue for the same decode gets the "No
                // pending decode" error instead of settling twice.
                callback = null
                mainHandler.post {
                    notifySuccess(result)
                }
            } ?: mainHandler.post {
                notifyError(result, IllegalStateException("No pending decode"))
            }
        } catch (e: Exception) {
            // If onSuccess or onFailure throws, the clearing above is skipped, so the callback
            // stays pending and result gets this error.
            Log.d("AlipayPlusMpmService", "decodePaymentContinue failed")
            mainHandler.post {
                notifyError(result, e)
            }
        }
    }
}
