/*
 * Listener of the provisioning interface that VisaWalletPlugin creates for
 * initializationVisaPushProvisioning (cardId null) and getCardSupportWallet (the card's id). Each
 * SDK callback is turned, on the main thread, into a visaVTS event on the event channel through
 * VisaWalletPlugin.sendSuccess/sendFailure, with the model names initializationPushProvisioning,
 * supportedWallet and cardProvisioning and the cardId when one is given.
 */
package unnamed

import android.util.Log
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import unnamed.VisaWalletPlugin.safeToString

/**
 * The first argument of each runOnMainThread call is a label string; the three failure callbacks
 * put the error's text into it. Each override is an expression body, so it returns whatever
 * runOnMainThread returns.
 */
class ProvisioningListener(val cardId: String?) : VisaPushProvisioningListener {

    /**
     * Called inside each main-thread block, so an event carries the correlation id current when it
     * is sent, not the one current when the listener was made.
     */
    private fun crId(): String = VisaWalletPlugin.getCorrelationId().safeToString()

    override fun initializationSuccess(pushProvisioningInterface: VisaPushProvisioningInterface, response: VPInitResponse) =
        VisaWalletPlugin.runOnMainThread("initializationSuccess") {
            // The init event's data is the signed nonce from the SDK response.
            VisaWalletPlugin.sendSuccess("initializationPushProvisioning", crId(), response.signedNonce, cardId)
        }

    override fun initializationFailure(pushProvisioningInterface: VisaPushProvisioningInterface, error: VPError) =
        VisaWalletPlugin.runOnMainThread("initializationFailure: $error") {
            VisaWalletPlugin.sendFailure("initializationPushProvisioning", error, crId(), cardId)
        }

    override fun supportedWalletSuccess(pushProvisioningInterface: VisaPushProvisioningInterface, response: VPSupportedWalletResponse) =
        VisaWalletPlugin.runOnMainThread("supportedWalletSuccess") {
            // Each wallet becomes one map, and each of its tokens becomes a nested map of four
            // fields turned to text by safeToString. For example, one wallet with two tokens gives
            // a list of one map whose "tokens" entry holds two maps.
            val wallets = response.wallets.map { wallet ->
                mapOf(
                    "name" to wallet.name,
                    "logoImageUrlString" to wallet.logoImageUrlString,
                    "code" to wallet.code.safeToString(),
                    "tokens" to wallet.tokens.map { token ->
                        mapOf(
                            "provisionStatus" to token.provisionStatus.safeToString(),
                            "tokenStatus" to token.tokenStatus.safeToString(),
                            "reason" to token.reason.safeToString(),
                            "deviceType" to token.deviceType.safeToString()
                        )
                    }
                )
            }
            // The wallet list is copied into a java.util.ArrayList before it goes to sendSuccess.
            VisaWalletPlugin.sendSuccess("supportedWallet", crId(), ArrayList(wallets), cardId)
        }

    override fun supportedWalletFailure(pushProvisioningInterface: VisaPushProvisioningInterface, error: VPError) =
        VisaWalletPlugin.runOnMainThread("supportedWalletFailure: $error") {
            VisaWalletPlugin.sendFailure("supportedWallet", error, crId(), cardId)
        }

    override fun cardProvisioningSuccess(pushProvisioningInterface: VisaPushProvisioningInterface, response: VPCardProvisioningResponse) =
        VisaWalletPlugin.runOnMainThread("cardProvisioningSuccess") {
            // The whole response is logged under the plugin's tag before it is mapped.
            Log.d("VisaWalletPlugin", "cardProvisioningSuccess: $response")
            // Here "name" carries the token's provisionStatus and "code" its tokenStatus. The
            // supportedWallet token maps use different keys, so the Dart side must read the two
            // models differently.
            val tokens = response.tokens.map { token ->
                mapOf(
                    "name" to token.provisionStatus.safeToString(),
                    "code" to token.tokenStatus.safeToString()
                )
            }
            VisaWalletPlugin.sendSuccess("cardProvisioning", crId(), ArrayList(tokens), cardId)
        }

    /**
     * The VPError itself goes to sendFailure, which builds the event's error fields from it.
     */
    override fun cardProvisioningFailure(pushProvisioningInterface: VisaPushProvisioningInterface, error: VPError) =
        VisaWalletPlugin.runOnMainThread("cardProvisioningFailure: $error") {
            VisaWalletPlugin.sendFailure("cardProvisioning", error, crId(), cardId)
        }
}
