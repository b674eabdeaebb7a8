package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.content.Intent
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.api.CheckEligibilityService
import com.pelvinex.mobileEnablement.pushProvisioning.delegate.VisaProvisioningDelegate
import com.pelvinex.mobileEnablement.pushProvisioning.provider.WalletProvider
import com.pelvinex.mobileEnablement.pushProvisioning.samsungpay.SamsungPayProvisioner
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.WalletCallback
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import kotlin.Deprecated
import kotlin.ReplaceWith
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.hJ

@Deprecated(
    "This is deprecated in favor of new impl with crash handling. " + "New feature addition is this impl is strictly not advised.",
    ReplaceWith(
        "VisaPushProvisioningInterfaceImpl",
        "com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces."
            + "VisaPushProvisioningInterfaceImpl"
    )
)
class VisaVCEHPushProvisioningInterfaceImpl : VisaPushProvisioningInterface {
    private lateinit var walletRequest: VPSupportedWalletRequest
    private var cardInformation: PushProvisioningModels.CardInformation? = null
    private lateinit var environmentConfiguration: EnvironmentConfiguration
    private lateinit var checkEligibilityStep: CheckEligibilityService
    private lateinit var walletCallback: WalletCallback
    private var cardProvisioningClient: SamsungPayProvisioner? = null
    private lateinit var provisioningProperties: PushProvisioningModels.ProvisioningProperties
    private lateinit var walletProviders: HashMap<VPSupportedWalletCode, WalletProvider>
    private var testScenario: VPTestScenario? = null
    private lateinit var inAppCoreListener: VisaInAppCoreListener

    private fun handleActivityResultInternal(
        data: Intent?,
        requestCode: Boolean,
        activatePendingToken: Boolean,
    ) {
        if (requestCode) {
            CoroutineScope(hJ.b()).launch {
                val provisioningDelegate = getProvisioningDelegate(this@VisaVCEHPushProvisioningInterfaceImpl)
                val token: VPToken? = if (provisioningDelegate == null) {
                    null
                } else {
                    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                        VisaProvisioningDelegate.dispatchCall(
                            arrayOf<Any?>(provisioningDelegate, continuation),
                            1414555054,
                            -1414555053,
                            System.identityHashCode(provisioningDelegate)
                        )
                    } as VPToken?
                }
                withContext(hJ.c()) {
                    getWalletCallback(this@VisaVCEHPushProvisioningInterfaceImpl).initializeWalletProvisioning(
                        arrayOf(
                            this@VisaVCEHPushProvisioningInterfaceImpl,
                            token,
                            environmentConfiguration,
                            testScenario,
                            activatePendingToken
                        )
                    )
                }
            }
            return
        }
        val stringExtra: String? = if (data != null) {
            val start = (Process.myTid() shr 22) + 891
            val key = (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
            val length = 21 - View.MeasureSpec.makeMeasureSpec(0, 0)
            val decoded = arrayOfNulls<Any>(1)
            decodeChars(start, key, length, decoded)
            data.getStringExtra((decoded[0] as String).intern())
        } else {
            null
        }
        val event = PushProvisioningModels.EventType.SDK_PUSH_GOOGLE_COMPLETE
        dispatch(
            arrayOf<Any?>(this, stringExtra, event, null, walletRequest.encPayload, 4, null),
            -2034296451,
            2034296457,
            4
        )
        val reporter = MepAnalyticsReporter
        val maxVolume = AudioTrack.getMaxVolume()
        val firstStart = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 412
        var cardBrandName = ""
        val firstKey = (-1 - TextUtils.indexOf("", '0', 0)).toChar()
        val firstLength = 21 - TextUtils.indexOf("", "", 0)
        val firstDecoded = arrayOfNulls<Any>(1)
        decodeChars(firstStart, firstKey, firstLength, firstDecoded)
        val firstText = (firstDecoded[0] as String).intern()
        val secondStart = 912 - View.MeasureSpec.getSize(0)
        val secondKey = TextUtils.indexOf("", "", 0).toChar()
        val secondLength = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 9
        val secondDecoded = arrayOfNulls<Any>(1)
        decodeChars(secondStart, secondKey, secondLength, secondDecoded)
        val secondText = (secondDecoded[0] as String).intern()
        val brandName = ProvisioningStore.getCardInformation()?.cardBrand?.name
        if (brandName != null) {
            cardBrandName = brandName
        } else {
            secondaryCounter = (primaryCounter + 121) % 128
        }
        reporter.trackErrorEvent(firstText, secondText, cardBrandName)
    }

    companion object {
        // Rolling counters mixed into the control flow
        private var decodeCounter = 0
        private var decodeStepCounter = 1
        private var primaryCounter = 1
        private var decodeSeed = 0L
        private var secondaryCounter = 0

        @JvmStatic
        fun handleActivityResult(
            implContract: VisaVCEHPushProvisioningInterfaceImpl,
            data: Intent?,
            requestCode: Boolean,
            activatePendingToken: Boolean,
        ) {
            val next = secondaryCounter + 11
            primaryCounter = next % 128
            val parity = next % 2
            implContract.handleActivityResultInternal(data, requestCode, activatePendingToken)
            if (parity == 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun getWalletCallback(
            implContract: VisaVCEHPushProvisioningInterfaceImpl,
        ): WalletCallback {
            val current = secondaryCounter
            primaryCounter = (current + 57) % 128
            val callback = implContract.walletCallback
            val next = current + 21
            primaryCounter = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return callback
        }

        @JvmStatic
        fun dispatchAction(implContract: VisaVCEHPushProvisioningInterfaceImpl) {
            dispatch(arrayOf<Any?>(implContract), 1420893611, -1420893604, System.currentTimeMillis().toInt())
        }

        @JvmStatic
        fun initServicesFor(implContract: VisaVCEHPushProvisioningInterfaceImpl) {
            val next = primaryCounter + 47
            secondaryCounter = next % 128
            val parity = next % 2
            implContract.initServices()
            if (parity != 0) {
                throw NullPointerException()
            }
        }
    }
}
