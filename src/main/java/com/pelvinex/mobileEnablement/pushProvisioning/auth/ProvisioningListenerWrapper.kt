/*
 * Adapts a push-provisioning listener so test scenarios can replace the real callbacks.
 * ProvisioningListenerWrapper implements the listener interface by passing every callback straight
 * to the wrapped listener. The companion factory maps a VPTestScenario to a listener built around
 * the caller's listener, usually with a wallet code that says which wallet the scenario targets.
 * When no scenario is given, or the scenario matches no branch, the caller gets the plain
 * pass-through wrapper, so callbacks reach the caller's listener unchanged.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.auth

import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.logging.StringDecoder

/**
 * Being open, subclasses can override chosen callbacks and inherit the forwarding for the rest.
 * walletCode defaults to Google Pay push provisioning, and the forwarding methods here never read
 * it.
 */
open class ProvisioningListenerWrapper(val listener: VisaPushProvisioningListener, val walletCode: VPSupportedWalletCode = VPSupportedWalletCode.GooglePayPushProvision): VisaPushProvisioningListener{
    /**
     * Each callback below hands the same provisioningInterface and payload to the wrapped listener
     * without changing them. The three stages (initialization, supported wallets, card
     * provisioning) each have a success and a failure path.
     */
    override fun cardProvisioningFailure(provisioningInterface: VisaPushProvisioningInterface, error: VPError) {
        listener.cardProvisioningFailure(provisioningInterface, error)
    }

    override fun cardProvisioningSuccess(
        provisioningInterface: VisaPushProvisioningInterface,
        response: VPCardProvisioningResponse
    ) {
        listener.cardProvisioningSuccess(provisioningInterface,response)
    }

    override fun initializationFailure(provisioningInterface: VisaPushProvisioningInterface, error: VPError) {
        listener.initializationFailure(provisioningInterface, error)
    }

    override fun initializationSuccess(provisioningInterface: VisaPushProvisioningInterface, response: VPInitResponse) {
        listener.initializationSuccess(provisioningInterface, response)
    }

    override fun supportedWalletFailure(provisioningInterface: VisaPushProvisioningInterface, error: VPError) {
        listener.supportedWalletFailure(provisioningInterface, error)
    }

    override fun supportedWalletSuccess(
        provisioningInterface: VisaPushProvisioningInterface,
        response: VPSupportedWalletResponse
    ) {
        listener.supportedWalletSuccess(provisioningInterface,response)
    }


    /**
     * Being in the companion, wrapForScenario is called on the class itself, so callers need no
     * wrapper instance to choose a listener.
     */
    companion object{
        /** Returns a listener simulating the given test scenario, or a plain pass-through wrapper when none is set. */
        fun wrapForScenario(scenario: VPTestScenario?, listener: VisaPushProvisioningListener) :VisaPushProvisioningListener {
            // A null scenario skips both the printed line and the when, and goes to the plain
            // wrapper below.
            if (scenario != null) {
                // The line is printed once per call, before the listener is chosen, so it appears
                // even for scenarios that fall to the else branch.
                StringDecoder.printLine("[TestScenario: $scenario] is initialized")
                // Google Pay branches pass only the listener, while the Samsung Pay and Click to
                // Pay branches name their wallet code. For example, SamsungPayNotSetupOnDevice
                // builds SupportedWalletHandler4 with SamsungPayPushProvision.
                // GooglePayNotSetupOnDevice builds the same class with no wallet code argument.
                return when (scenario) {
                    VPTestScenario.GooglePayCardNotSupported -> XorWalletStrings(listener)
                    VPTestScenario.GooglePayNotSetupOnDevice -> SupportedWalletHandler4(listener)
                    VPTestScenario.GooglePayNotSetupForBin -> SupportedWalletHandler3(listener)
                    // SupportedWalletHandler is always given its wallet code, even for Google Pay.
                    VPTestScenario.GooglePayCardAlreadyProvisioned -> SupportedWalletHandler(listener,
                        VPSupportedWalletCode.GooglePayPushProvision)
                    VPTestScenario.GooglePayCardProvisioningFailed -> TableWalletStrings(listener)
                    VPTestScenario.GooglePayCardProvisioningSuccess -> TestScenarioProvisioner(listener)
                    VPTestScenario.GooglePayProvisioningFailedWithSessionExpired -> ProvisioningTestScenario(listener)
                    VPTestScenario.SamsungPayCardNotSupported -> XorWalletStrings(listener, VPSupportedWalletCode.SamsungPayPushProvision)
                    VPTestScenario.SamsungPayNotSetupOnDevice -> SupportedWalletHandler4(listener, VPSupportedWalletCode.SamsungPayPushProvision)
                    VPTestScenario.SamsungPayNotSetupForBin -> SupportedWalletHandler3(listener, VPSupportedWalletCode.SamsungPayPushProvision)
                    VPTestScenario.SamsungPayCardAlreadyProvisioned -> SupportedWalletHandler(listener,
                        VPSupportedWalletCode.SamsungPayPushProvision)
                    VPTestScenario.SamsungPayCardProvisioningFailed -> TableWalletStrings(listener, VPSupportedWalletCode.SamsungPayPushProvision)
                    VPTestScenario.SamsungPayCardProvisioningSuccess -> TestScenarioProvisioner(listener, VPSupportedWalletCode.SamsungPayPushProvision)
                    VPTestScenario.SamsungPayProvisioningFailedWithSessionExpired -> ProvisioningTestScenario(listener, VPSupportedWalletCode.SamsungPayPushProvision)
                    VPTestScenario.ClickToPayAlreadyProvisioned -> SupportedWalletHandler(listener,VPSupportedWalletCode.VCEHPushProvision)
                    VPTestScenario.ClickToPayProvisioningInconclusiveError -> WalletProvisioner(listener,VPSupportedWalletCode.VCEHPushProvision)
                    VPTestScenario.ClickToPayProvisioningSuccess -> TestScenarioProvisioner(listener, VPSupportedWalletCode.VCEHPushProvision)
                    VPTestScenario.ClickToPayProvisioningFailed -> TableWalletStrings(listener,VPSupportedWalletCode.VCEHPushProvision)
                    VPTestScenario.ClickToPayProvisioningFailedWithSessionExpired -> ProvisioningTestScenario(listener, VPSupportedWalletCode.VCEHPushProvision)
                    // The two app-id scenarios wrap the listener without any wallet code.
                    VPTestScenario.EmptyAppId -> ErrorReplacingInitListener(listener)
                    VPTestScenario.IncorrectAppId -> PushInitListener(listener)
                    VPTestScenario.GetWalletsFailedWithSessionExpired -> SessionExpiredWalletHandler(listener)
                    // Nine token-detail and token-status scenarios share a single listener, built
                    // with VPProvisionStatus.AlreadyProvisioned. Adding another token scenario
                    // here gives it that same behaviour.
                    VPTestScenario.GetTokenDetailsSuccessful,
                    VPTestScenario.GetTokenDetailsSuccessfulWithSuspendStatus,
                    VPTestScenario.GetTokenDetailsFailedWithUnsupportedWallet,
                    VPTestScenario.GetTokenDetailsFailedWithFeatureNotFound,
                    VPTestScenario.GetTokenDetailsFailedWithTLCMTokenNotFound,
                    VPTestScenario.GetTokenDetailsFailedWithTLCMDetailsNotFoundInPaySdk,
                    VPTestScenario.UpdateTokenStatusSuccessful,
                    VPTestScenario.UpdateTokenStatusFailedWithInvalidOperationReason,
                    VPTestScenario.UpdateTokenStatusFailedWithTokenAlreadyExists -> SupportedWalletHandler2(listener, VPProvisionStatus.AlreadyProvisioned)
                    // This uses the same class as the token scenarios above, but with no status
                    // argument.
                    VPTestScenario.GetWalletsSuccess -> SupportedWalletHandler2(listener)
                    // Any scenario not named above reaches the else branch and gets a pass-through
                    // wrapper. It then acts like a null scenario, apart from the printed line.
                    VPTestScenario.ClickToPayCardProvisionFailedSessionTimeout -> WalletProvisionCallback(listener)
                    else -> ProvisioningListenerWrapper(listener)
                }
            } else {
                // With no scenario, callbacks go to the caller's listener through a forwarding
                // wrapper rather than the listener itself.
                return ProvisioningListenerWrapper(listener)
            }
        }
    }
}
