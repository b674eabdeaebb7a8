/*
 * launch packs the card and routing values into Intent extras, and onCreate reads them back under
 * the same keys to choose between the identity-verification and Google push flows. The chosen flow
 * runs in a main-thread coroutine, and only the payload request moves to the IO dispatcher. There
 * are two ways out: a failure before the wallet opens, or the wallet's answer in onActivityResult.
 * Both report to the listener in ListenerHolder and then finish the activity. identityVerification
 * is set in onCreate and read again when the result returns.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.api.GoogleEncryptPayloadService
import com.pelvinex.mobileEnablement.pushProvisioning.api.ServiceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.api.ServiceType
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.ListenerHolder
import com.pelvinex.mobileEnablement.pushProvisioning.w.WalletFactory
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.TokenProvisioner
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The screen the push SDK opens over the app to run a wallet's own screens for a card, through
 * TokenProvisioner: a Google push (the wallet's request id given) encrypts the card's payload for the
 * wallet and pushes the result; a pending Google token's identity verification goes to the wallet with
 * the token. The wallet's result goes back to the SDK's ProvisionCallbacks (ListenerHolder). The other
 * flows' view models (flow/) are not built, so any other launch reports a spinner-screen failure.
 */
class SpinnerActivity : Activity() {

    /**
     * Kept as a field because onActivityResult passes it on as the last flag to onActivityResult
     * of ProvisionCallbacks.
     */
    private var identityVerification = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        identityVerification = intent.getBooleanExtra(EXTRA_IDENTITY_VERIFICATION, false)
        val brand = intent.getStringExtra(EXTRA_CARD_BRAND)
        // A Google push needs a wallet id and no category. For example, walletId "w" with category
        // null gives true, and any non-null category gives false.
        val googlePush = intent.getStringExtra(EXTRA_WALLET_ID) != null && intent.getStringExtra(EXTRA_CATEGORY) == null
        // A missing brand, or a launch that is neither flow, fails with UnknownErrorOccured before
        // any wallet call.
        if (!(identityVerification || googlePush) || brand == null) {
            failure(VPErrorType.UnknownErrorOccured, null)
            return
        }
        // valueOf throws IllegalArgumentException for a name that is not a CardBrand constant.
        // launch writes cardBrand.name, so a round trip matches. A missing last4 or payload
        // becomes an empty string.
        val card = PushProvisioningModels.CardInformation(
            PushProvisioningModels.CardBrand.valueOf(brand),
            intent.getStringExtra(EXTRA_LAST4) ?: "",
            intent.getStringExtra(EXTRA_ENC_PAYLOAD) ?: ""
        )
        val provisioner = TokenProvisioner(this, card, WalletFactory.createGateway())
        CoroutineScope(Dispatchers.Main).launch {
            if (identityVerification) {
                // Uses the card id from the extras and otherwise asks the provisioner for one,
                // then waits for the wallet's result.
                provisioner.pushProvision(this@SpinnerActivity, REQUEST_CODE, card.last4, card.cardBrand, intent.getStringExtra(EXTRA_CARD_ID) ?: provisioner.getCardId())
                return@launch
            }
            val service = ServiceFactory.instance.createService(ServiceType.GOOGLE_ENCRYPT_PAYLOAD) as GoogleEncryptPayloadService
            val request = PushProvisioningModels.GoogleEncryptPayloadRequest(
                card.encPayload, provisioner.getDeviceId(), provisioner.getWalletId(), intent.getStringExtra(EXTRA_DIGITAL_CARD_DATA)
            )
            // A successful token is Base64-decoded with DEFAULT flags, and a missing billing
            // address becomes one with all seven fields null. A Failure maps to ApiError with its
            // network error, and any other result maps to UnknownErrorOccured.
            when (val result = withContext(Dispatchers.IO) { service.requestGoogleEncryptPayload(request) }) {
                is NetworkResult.Success -> provisioner.pushCard(
                    this@SpinnerActivity, REQUEST_CODE, Base64.decode(result.result.token, Base64.DEFAULT),
                    result.result.billingAddress ?: PushProvisioningModels.BillingAddress(null, null, null, null, null, null, null),
                    card.last4, card.cardBrand
                )
                is NetworkResult.Failure -> failure(VPErrorType.ApiError, result.error)
                else -> failure(VPErrorType.UnknownErrorOccured, null)
            }
        }
    }

    /**
     * If ListenerHolder holds no listener, nothing is reported but the screen still finishes.
     */
    private fun failure(type: VPErrorType, error: NetworkError?) {
        ListenerHolder.getListener()?.get()?.onSpinnerScreenFailure(type, error)
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ListenerHolder.getListener()?.get()?.onActivityResult(resultCode, data, false, identityVerification)
        finish()
    }

    companion object {
        /**
         * Passed to both wallet calls; onActivityResult does not compare it.
         */
        private const val REQUEST_CODE = 3
        /**
         * These keys are shared by launch and onCreate, so renaming one side breaks reading the
         * other.
         */
        private const val EXTRA_CARD_BRAND = "cardBrand"
        private const val EXTRA_LAST4 = "last4"
        private const val EXTRA_ENC_PAYLOAD = "encPayload"
        private const val EXTRA_DIGITAL_CARD_DATA = "digitalCardData"
        private const val EXTRA_WALLET_ID = "walletId"
        private const val EXTRA_CATEGORY = "category"
        private const val EXTRA_CARD_ID = "cardId"
        private const val EXTRA_IDENTITY_VERIFICATION = "isIdentityVerification"

        fun launch(
            context: Context,
            cardInformation: PushProvisioningModels.CardInformation,
            digitalCardData: String?,
            walletId: String? = null,
            category: String? = null,
            cardId: String? = null,
            isIdentityVerification: Boolean = false
        ) {
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as an application context,
            // start the screen.
            context.startActivity(
                Intent(context, SpinnerActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(EXTRA_CARD_BRAND, cardInformation.cardBrand.name)
                    .putExtra(EXTRA_LAST4, cardInformation.last4)
                    .putExtra(EXTRA_ENC_PAYLOAD, cardInformation.encPayload)
                    .putExtra(EXTRA_DIGITAL_CARD_DATA, digitalCardData)
                    .putExtra(EXTRA_WALLET_ID, walletId)
                    .putExtra(EXTRA_CATEGORY, category)
                    .putExtra(EXTRA_CARD_ID, cardId)
                    .putExtra(EXTRA_IDENTITY_VERIFICATION, isIdentityVerification)
            )
        }
    }
}
