package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import androidx.annotation.VisibleForTesting
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletListener
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.api.CheckEligibilityService
import com.pelvinex.mobileEnablement.pushProvisioning.api.ConfirmProvisioningService
import com.pelvinex.mobileEnablement.pushProvisioning.api.DfpRequestService
import com.pelvinex.mobileEnablement.pushProvisioning.api.ServiceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.api.ServiceType
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.ActivityResultListener
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.ActivityResultObserver
import com.pelvinex.mobileEnablement.pushProvisioning.w.WalletFactory
import com.pelvinex.mobileEnablement.pushProvisioning.w.WalletRegistration
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.TokenProvisioner
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DispatcherProvider

@Deprecated(message = "This is deprecated in favor of new impl with crash handling. New feature addition is this impl is strictly not advised.", replaceWith = ReplaceWith("VisaPushProvisioningInterfaceImpl", "com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.VisaPushProvisioningInterfaceImpl"))
class VisaVCEHPushProvisioningInterfaceImpl : VisaPushProvisioningInterface {
    private val activityResultListener: ActivityResultListener

    private var cardInformation: PushProvisioningModels.CardInformation? = null

    private lateinit var walletRequest: VPSupportedWalletRequest

    private lateinit var environmentConfiguration: EnvironmentConfiguration

    private lateinit var walletRegistration: WalletRegistration

    private lateinit var httpConfiguration: HttpConfiguration

    private lateinit var checkEligibilityStep: CheckEligibilityService

    private lateinit var encryptedPayloadStep: DfpRequestService

    private lateinit var androidConfirmStep: ConfirmProvisioningService

    private var androidTokenVerifier: TokenProvisioner? =
        null

    private lateinit var samsungPaySettings: PushProvisioningModels.SamsungPayInfo

    private var inAppConfig: VisaInAppConfigInterface

    private fun callConfirmAndroidProvisioning(
        tokenRefId: String,
        eventType: PushProvisioningModels.EventType,
        error: String?,
        encPayload: String?
    ) {
        CoroutineScope(DispatcherProvider.background()).launch {
            confirmAndroidProvisioning(tokenRefId, eventType, error, encPayload)
        }
    }

    private fun initServices() {
        ActivityResultObserver.register(activityResultListener)
        walletRegistration = WalletFactory.create()
        environmentConfiguration =
            inAppConfig.getEnvironmentConfiguration()
        httpConfiguration = inAppConfig.httpConfiguration
        ServiceFactory.setConfiguration(
            environmentConfiguration,
            httpConfiguration
        )
        checkEligibilityStep = ServiceFactory.create(
            ServiceType.CHECK_ELIGIBILITY
        ) as CheckEligibilityService
        encryptedPayloadStep = ServiceFactory.create(
            ServiceType.SAMSUNG_ENCRYPT_PAYLOAD
        ) as DfpRequestService
        androidConfirmStep =
            ServiceFactory.create(
                ServiceType.ANDROID_CONFIRM_PROVISIONING
            ) as ConfirmProvisioningService
    }

    private fun verifyPendingToken(walletCode: VPSupportedWalletCode, listener: VPVerifyWalletListener) {
        CoroutineScope(DispatcherProvider.background()).launch {
            verifyWalletListener = listener
            verifyTokenInGooglePay(walletCode)
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getStatusName(code: Int): String {
        return dispatch(arrayOf<Any?>(this, code), 132147797, -132147787, code) as String
    }

    private fun cleanup() {
        dispatch(arrayOf<Any?>(this), 1024402745, -1024402743, System.identityHashCode(this))
    }

    private suspend fun verifyTokenInGooglePay(walletCode: VPSupportedWalletCode) {
        // Without stored card information the listener is told on the main thread.
        cardInformation?.let { information ->
            val tokenStatus = androidTokenVerifier?.getTokenStatus()
            if (tokenStatus?.first == VPTokenStatus.GoogleTokenStateNeedsIdentityVerification) {
                provisionCard(information, walletCode.name, isIdentityVerification = true)
            } else {
                withContext(DispatcherProvider.main()) {
                    notifyVerifyWalletResult(true)
                }
            }
        } ?: withContext(DispatcherProvider.main()) {
            notifyVerifyWalletResult(false)
        }
    }

    private fun setFlag(provisioning: Boolean) {
        dispatch(arrayOf<Any?>(this, provisioning), -56118679, 56118683, System.identityHashCode(this))
    }

    private fun submitStatus(res: String, eventDescription: String, continuation: Continuation<in Unit>): Any? {
        return dispatch(arrayOf<Any?>(this, res, eventDescription, continuation), -1167172134, 1167172143, System.identityHashCode(this))
    }
}
