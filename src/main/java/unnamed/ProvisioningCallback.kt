/*
 * Sends the outcome of a concurrent supported-wallet session (getCardSupportWalletConcurrent) to
 * Dart as a supportedWallet event on the event channel, in the same shape as
 * VisaWalletPlugin.sendSuccess/sendFailure and tagged with the session's cardId.
 */
package unnamed

import com.google.gson.Gson

class ProvisioningCallback {

    fun onResult(cardId: String, status: String, data: Any?, errorCode: String?, errorMessage: String?) {
        val gson = Gson()
        val event = mutableMapOf<String?, Any?>(
            "tag" to "visaVTS",
            "crId" to gson.toJson(VisaWalletPlugin.getCorrelationId()),
            "status" to status,
            "model" to "supportedWallet",
            "cardId" to cardId,
        )
        if (status == "success") {
            event["data"] = data ?: ""
        } else {
            event["errorCode"] = errorCode
            event["errorMessage"] = gson.toJson(errorMessage)
        }
        VisaWalletPlugin.eventSink?.success(event)
    }
}
