package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.os.SystemClock
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletListener
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.error.ProvisioningErrorFactory
import com.pelvinex.mobileEnablement.pushProvisioning.samsungpay.SamsungPayProvisioner
import com.pelvinex.mobileEnablement.pushProvisioning.store.WalletStore
import com.pelvinex.mobileEnablement.pushProvisioning.util.ProvisioningEventLogger
import com.pelvinex.mobileEnablement.pushProvisioning.util.SamsungWalletValidator
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.WalletHandler
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import java.util.HashMap
import kotlin.Deprecated
import kotlin.ReplaceWith
import kotlin.math.sign
import kotlinx.coroutines.withContext
import unnamed.hJ

@Deprecated(
    "This is deprecated in favor of new impl with crash handling. New feature addition is this impl is strictly not advised.",
    replaceWith = ReplaceWith(
        "VisaPushProvisioningInterfaceImpl",
        "com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.VisaPushProvisioningInterfaceImpl"
    )
)
class VisaVCEHPushProvisioningInterfaceImpl(
    listener: VisaPushProvisioningListener,
    scenario: VPTestScenario? = null
) : VisaPushProvisioningInterface {

    // MARK:  Properties -

    private lateinit var _walletRequest: VPSupportedWalletRequest
    private var _cardInformation: PushProvisioningModels.CardInformation? = null
    private lateinit var _environmentConfiguration: EnvironmentConfiguration

    private lateinit var _walletStore: WalletStore

    private var _cardProvisioningClient: SamsungPayProvisioner? = null

    private lateinit var _provisioningState: PushProvisioningModels.ProvisioningProperties

    private var _verifyWalletListener: VPVerifyWalletListener? = null

    private val _provisioningListener: VisaPushProvisioningListener = listener

    private var walletHandlers = HashMap<VPSupportedWalletCode, WalletHandler>()

    // Mobile enablement core listener -
    private lateinit var inAppCoreListener: VisaInAppCoreListener

    private suspend fun startProvisioningGoogle(requestId: String) {
        if (_cardInformation != null) {
            // Resolves the encoded request id handed to the card update
            val decodedRequestId = arrayOfNulls<Any>(1)
            decode(
                391 - View.resolveSizeAndState(0, 0, 0),
                (1 - SystemClock.currentThreadTimeMillis().compareTo(-1L).sign).toChar(),
                SystemClock.uptimeMillis().compareTo(0L).sign + 21,
                decodedRequestId
            )
            updateCardDetails(
                _cardInformation!!,
                (decodedRequestId[0] as String).intern(),
                walletId = requestId
            )
        } else {
            withContext(hJ.c()) {
                val error = ProvisioningErrorFactory.createError(VPErrorType.ProvisioningNotAllowed)

                ProvisioningEventLogger.logEvent(
                    "",
                    "",
                    error.getType().getDescription(),
                    "",
                    error.getType().getCode(),
                    ProvisioningSession.getCardInformation()?.cardBrand?.name ?: ""
                )

                getListener()
                    .cardProvisioningFailure(
                        this@VisaVCEHPushProvisioningInterfaceImpl,
                        error
                    )
            }
        }
    }

    // MARK:  Samsung validation block ⤵ -

    private fun isSamsungPayReady(): Boolean {
        if (_provisioningState.samsungPayServiceId.isNullOrEmpty().not()) {
            if (_provisioningState.samsungPayTspIssuerName.isNullOrEmpty().not()) {
                return true
            }
        }
        return false
    }

    private suspend fun getSamsungWalletRequestIdentifier(impl: VisaVCEHPushProvisioningInterfaceImpl): PushProvisioningModels.WalletRequestIdentifier? {
        val walletInfo = impl._cardProvisioningClient?.getWalletInfo()
        if (SamsungWalletValidator.isValid(walletInfo) && walletInfo != null) {
            walletInfo.walletProviderId?.let { walletProviderId ->
                walletInfo.secret?.let { secret ->
                    // Resolves the encoded identifier type of the request
                    val decodedIdentifierType = arrayOfNulls<Any>(1)
                    decode(
                        375 - View.getDefaultSize(0, 0),
                        (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 7,
                        decodedIdentifierType
                    )
                    return PushProvisioningModels.WalletRequestIdentifier(
                        (decodedIdentifierType[0] as String).intern(),
                        walletProviderId,
                        secret
                    )
                }
            }
        }
        return null
    }
}
