package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.callback.GetWalletsCallback
import com.pelvinex.mobileEnablement.pushProvisioning.delegate.CardProvisioningDelegate
import com.pelvinex.mobileEnablement.pushProvisioning.store.WalletStore
import com.pelvinex.mobileEnablement.pushProvisioning.verification.CardVerificationService
import com.pelvinex.mobileEnablement.pushProvisioning.verification.CardVerifier
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileEnablement.validatePayloadService.model.SupportedFeature
import com.pelvinex.mobileEnablement.validatePayloadService.model.SupportedProperty
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Deprecated(
    message = "This is deprecated in favor of new impl with crash handling. New feature addition is this impl is strictly not advised.",
    replaceWith = ReplaceWith(
        expression = "VisaPushProvisioningInterfaceImpl",
        imports = ["com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.VisaPushProvisioningInterfaceImpl"]
    )
)
/**
 * Deprecated wallet-list implementation. Each instance holds the card, wallet store and verifier
 * state for one request.
 */
class VisaVCEHPushProvisioningInterfaceImpl : VisaPushProvisioningInterface {
    private lateinit var context: Context
    private val supportedWallets: MutableList<VPSupportedWallet> = mutableListOf()

    private var testScenario: VPTestScenario? = null
    private lateinit var walletRequest: VPSupportedWalletRequest
    private lateinit var provisioningState: PushProvisioningModels.ProvisioningProperties
    private var cardProvisioningDelegate: CardProvisioningDelegate? = null
    private var cardVerifier: CardVerifier? = null
    private lateinit var walletStore: WalletStore
    private var cardInformation: PushProvisioningModels.CardInformation? = null

    companion object {
        /**
         * Companion fields are shared by every instance, so guard state carries across calls.
         */
        private var guardIndex: Int = 1
        private var guardCounter: Int = 0
        private var key: Long = 0L
    }

    /**
     * Each feature check can add at most one identifier, so the list holds zero, one or two
     * entries. Early returns keep any identifier already added.
     */
    private suspend fun getIdentifierListForAndroidWalletsAPI(
        features: List<SupportedFeature>,
        properties: List<SupportedProperty>
    ): List<PushProvisioningModels.WalletIdentifier> {
        val identifiers = ArrayList<PushProvisioningModels.WalletIdentifier>()
        val eligibilityCheckMethod = getEligibilityCheckMethod(properties)

        // Feature codes are kept encoded and decoded on every comparison
        val hasDelegateFeature = features.any { feature ->
            val decoded = arrayOfNulls<Any>(1)
            decodeChars(
                ExpandableListView.getPackedPositionGroup(0L) + 220,
                (12139 - (android.os.Process.myTid() shr 22)).toChar(),
                25 - ExpandableListView.getPackedPositionType(0L),
                decoded
            )
            feature.code == (decoded[0] as String).intern()
        }

        if (hasDelegateFeature) {
            // A null cardInformation leaves the delegate null, replacing any delegate from an
            // earlier call.
            cardProvisioningDelegate = cardInformation?.let {
                CardProvisioningDelegate(context, it, walletStore)
            }

            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val decoded = arrayOfNulls<Any>(1)
            decodeChars(
                SystemClock.elapsedRealtimeNanos().compareTo(0L) + 244,
                ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 7751).toChar(),
                TextUtils.lastIndexOf("", '0', 0) + 20,
                decoded
            )
            // A null identifier from fetchRequestIdentifier is skipped rather than added.
            if (eligibilityCheckMethod == (decoded[0] as String).intern()) {
                val identifier = fetchRequestIdentifier()
                if (identifier != null) {
                    identifiers.add(identifier)
                }
            }
        }

        val hasVerifierFeature = features.any { feature ->
            val decoded = arrayOfNulls<Any>(1)
            decodeChars(
                (ViewConfiguration.getTapTimeout() shr 16) + 264,
                Color.argb(0, 0, 0, 0).toChar(),
                26 - Color.alpha(0),
                decoded
            )
            feature.code == (decoded[0] as String).intern()
        }
        // Without the verifier feature, only the delegate's identifier, if any, is returned.
        if (!hasVerifierFeature) {
            return identifiers
        }

        dispatch(arrayOf(this, properties), 909688862, -909688862, System.identityHashCode(this))

        // The verifier is rebuilt on every call from the store's current provisioning properties,
        // and stays null when cardInformation is null.
        cardVerifier = cardInformation?.let {
            CardVerifier(
                context,
                it,
                walletStore.getProvisioningProperties(),
                CardVerificationService(walletStore)
            )
        }

        // The verifier is built before this readiness check, so it is replaced even when the check
        // fails.
        if (!isSamsungPayReady()) {
            return identifiers
        }

        // A null verifier counts as ineligible.
        val isEligible = cardVerifier?.isCardEligible() ?: false
        if (!isEligible) {
            return identifiers
        }

        val decoded = arrayOfNulls<Any>(1)
        decodeChars(
            244 - TextUtils.lastIndexOf("", '0', 0, 0),
            ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 7751).toChar(),
            20 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
            decoded
        )
        if (eligibilityCheckMethod != (decoded[0] as String).intern()) {
            return identifiers
        }

        // The dispatched call completes through this coroutine's continuation
        val identifier = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            dispatch(arrayOf(this, continuation), 540111111, -540111110, System.identityHashCode(this))
        } as PushProvisioningModels.WalletIdentifier?
        if (identifier != null) {
            identifiers.add(identifier)
        }
        return identifiers
    }

    private suspend fun sendGetWalletsSuccessCallback(
        listener: GetWalletsCallback?,
        wallets: List<VPSupportedWallet>
    ) {
        // The listener runs on the main thread; a null listener is skipped, but the guard below
        // still runs.
        withContext(Dispatchers.Main) {
            listener?.onSuccess(wallets)
        }
        // Integrity counter; an odd value aborts the call
        val guard = guardIndex + 27
        // For a non-negative guard this keeps guardCounter within 0 to 127.
        guardCounter = guard % 128
        // With guardIndex at its initial 1, guard is 28, which is even, so no exception is thrown.
        if (guard % 2 != 0) {
            throw NullPointerException()
        }
    }
}
