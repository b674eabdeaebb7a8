package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.content.Context
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletListener
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.token.TokenDetail
import com.pelvinex.mobileEnablement.pushProvisioning.api.CheckEligibilityService
import com.pelvinex.mobileEnablement.pushProvisioning.api.ConfirmProvisioningService
import com.pelvinex.mobileEnablement.pushProvisioning.api.DfpRequestService
import com.pelvinex.mobileEnablement.pushProvisioning.samsungpay.SamsungPayProvisioner
import com.pelvinex.mobileEnablement.pushProvisioning.repository.SupportedWalletSource
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.TokenProvisioner
import com.pelvinex.mobileEnablement.pushProvisioning.w.SamsungPayGateway
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import java.util.HashMap

/**
 * ReplaceWith lets the IDE rewrite callers to VisaPushProvisioningInterfaceImpl and add the given
 * import.
 */
@Deprecated(
    "This is deprecated in favor of new impl with crash handling. New feature addition is this impl is strictly not advised.",
    ReplaceWith(
        "VisaPushProvisioningInterfaceImpl",
        "com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.VisaPushProvisioningInterfaceImpl"
    )
)
class VisaVCEHPushProvisioningInterfaceImpl :
    VisaPushProvisioningInterface {
    /**
     * Reading any lateinit field here before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var environmentConfiguration: EnvironmentConfiguration

    private lateinit var context: Context

    private lateinit var inAppCoreInterface: VisaInAppCoreInterface

    private var inAppConfig: VisaInAppConfigInterface

    private var inAppCoreListener: VisaInAppCoreListener

    private var supportedWallets: List<VPSupportedWallet>

    private lateinit var walletRequest: VPSupportedWalletRequest

    private var walletHandlers: HashMap<VPSupportedWalletCode, TokenDetail>

    private val provisioningListener: VisaPushProvisioningListener
    /**
     * Nullable, unlike the lateinit fields, so it starts as null and every read must handle that
     * case.
     */
    private var verifyWalletListener: VPVerifyWalletListener? = null

    private lateinit var provisioningState: PushProvisioningModels.SamsungPayInfo
    private var clientId: String
    private var cardInformation: PushProvisioningModels.CardInformation? = null

    private var cardVerifier: SamsungPayProvisioner? = null

    private var cardProvisioningClient: TokenProvisioner? = null

    private val activityResultListener: ActivityResultListener

    private var testScenario: VPTestScenario? = null

    private lateinit var httpConfiguration: HttpConfiguration

    private lateinit var androidConfirmStep: DfpRequestService

    private lateinit var walletStore: SamsungPayGateway

    private lateinit var environment: ConfirmProvisioningService

    private val provisioningRepository: SupportedWalletSource

    private lateinit var checkEligibilityStep: CheckEligibilityService

    companion object {
        private var callCounter = 0
        private var callCounterBase = 1
        private var stateCounter = 1
        private var seedValue = 0L
        private lateinit var charBuffer: CharArray
        private var guardCounter = 0

        // Sets the static counters and tables.
        @JvmStatic
        private fun initStaticTables() {
            // callCounterBase moves from its declared 1 to 55, while callCounter and guardCounter
            // are reset to 0.
            callCounterBase = 55
            callCounter = 0
            guardCounter = 0
            // Long arithmetic: 7390583 + 5420756 = 12811339.
            seedValue = 7390583 + 5420756L
            // Two-element buffer. Being lateinit, it is only readable after this call.
            charBuffer = CharArray(1 + 1)
        }

        /**
         * Runs once, when the companion is first initialized. The property initializers above run
         * first, so initStaticTables overwrites their values.
         */
        init {
            initStaticTables()
            ViewConfiguration.getPressedStateDuration()
            android.os.Process.getElapsedCpuTime()
            TextUtils.indexOf("", "")
            KeyEvent.keyCodeFromString("")
            ViewConfiguration.getTouchSlop()
            android.os.Process.myPid()
            TextUtils.lastIndexOf("", '0', 0)
            KeyEvent.getMaxKeyCode()
            AndroidCharacter.getMirror('0')
            // initStaticTables never changes stateCounter, so it still holds its declared 1 and
            // this yields (1 + 81) % 128 = 82, replacing the 0 set just before.
            guardCounter = (stateCounter + 81) % 128
        }
    }
}
