/*
 * Adapts a VisaPushProvisioningListener to a test scenario. DelegatingListener forwards each of
 * the six success and failure callbacks unchanged to the listener it wraps. Its Factory uses a
 * VPTestScenario to pick which listener to return in that listener's place. A null scenario yields
 * a plain pass-through, and each known scenario yields a listener built around the same caller
 * listener, often paired with the wallet code the scenario names. The caller registers the
 * returned listener instead of its own.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.testScenario

import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario.*
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.util.ConfigStrings

/**
 * Holds the caller's listener and a wallet code that defaults to Google Pay push provisioning; the
 * forwarding methods below never read walletCode.
 */
internal open class DelegatingListener(
    val listener: VisaPushProvisioningListener,
    val walletCode: VPSupportedWalletCode = VPSupportedWalletCode.GooglePayPushProvision
) : VisaPushProvisioningListener {

    /**
     * Each override is an expression body that returns whatever the wrapped listener returns,
     * passing the same interface and payload, so a plain DelegatingListener behaves exactly like
     * the listener it holds.
     */
    override fun cardProvisioningFailure(
        pushInterface: VisaPushProvisioningInterface,
        error: VPError,
    ) = listener.cardProvisioningFailure(pushInterface, error)

    override fun cardProvisioningSuccess(
        pushInterface: VisaPushProvisioningInterface,
        response: VPCardProvisioningResponse
    ) = listener.cardProvisioningSuccess(pushInterface, response)

    override fun initializationFailure(
        pushInterface: VisaPushProvisioningInterface,
        error: VPError,
    ) = listener.initializationFailure(pushInterface, error)

    override fun initializationSuccess(
        pushInterface: VisaPushProvisioningInterface,
        response: VPInitResponse,
    ) = listener.initializationSuccess(pushInterface, response)

    override fun supportedWalletFailure(
        pushInterface: VisaPushProvisioningInterface,
        error: VPError,
    ) = listener.supportedWalletFailure(pushInterface, error)

    override fun supportedWalletSuccess(
        pushInterface: VisaPushProvisioningInterface,
        response: VPSupportedWalletResponse,
    ) = listener.supportedWalletSuccess(pushInterface, response)

    /**
     * Because the companion is named, the factory can be called as DelegatingListener.forScenario
     * or as DelegatingListener.Factory.forScenario.
     */
    companion object Factory {
        /**
         * Wraps the listener in one that simulates the given test scenario;
         * without a scenario the calls are passed through unchanged.
         */
        fun forScenario(
            scenario: VPTestScenario?,
            listener: VisaPushProvisioningListener,
        ): VisaPushProvisioningListener {
            // The elvis-run returns early on null, which also smart-casts scenario to non-null for
            // the when below; no initialization message is printed on that path.
            scenario ?: run {
                return DelegatingListener(listener)
            }
            ConfigStrings.printMessage("[TestScenario: $scenario] is initialized")
            // Most Google Pay branches pass only the listener, while the Samsung Pay and Click to
            // Pay branches pass their wallet code too; for example, SamsungPayNotSetupOnDevice
            // builds NotSetupOnDeviceListener with SamsungPayPushProvision.
            return when (scenario) {
                GooglePayNotSetupForBin -> SupportedWalletHandler(listener)
                GooglePayCardNotSupported -> CardNotSupportedListener(listener)
                GooglePayNotSetupOnDevice -> NotSetupOnDeviceListener(listener)
                // Unlike the other Google Pay branches, this one names GooglePayPushProvision
                // explicitly.
                GooglePayCardAlreadyProvisioned -> AlreadyProvisionedListener(listener, VPSupportedWalletCode.GooglePayPushProvision)
                GooglePayCardProvisioningFailed -> ProvisioningFailedListener(listener)
                GooglePayProvisioningFailedWithSessionExpired -> ProvisioningTestScenario(listener)
                GooglePayCardProvisioningSuccess -> TestScenarioListener(listener)

                SamsungPayNotSetupForBin -> SupportedWalletHandler(listener, VPSupportedWalletCode.SamsungPayPushProvision)
                SamsungPayNotSetupOnDevice -> NotSetupOnDeviceListener(listener, VPSupportedWalletCode.SamsungPayPushProvision)
                SamsungPayCardNotSupported -> CardNotSupportedListener(listener, VPSupportedWalletCode.SamsungPayPushProvision)
                SamsungPayCardAlreadyProvisioned -> AlreadyProvisionedListener(listener, VPSupportedWalletCode.SamsungPayPushProvision)
                SamsungPayCardProvisioningFailed -> ProvisioningFailedListener(listener, VPSupportedWalletCode.SamsungPayPushProvision)
                SamsungPayProvisioningFailedWithSessionExpired -> ProvisioningTestScenario(listener, VPSupportedWalletCode.SamsungPayPushProvision)
                SamsungPayCardProvisioningSuccess -> TestScenarioListener(listener, VPSupportedWalletCode.SamsungPayPushProvision)

                // Every Click to Pay scenario uses the VCEHPushProvision wallet code.
                ClickToPayAlreadyProvisioned -> AlreadyProvisionedListener(listener, VPSupportedWalletCode.VCEHPushProvision)
                ClickToPayProvisioningSuccess -> TestScenarioListener(listener, VPSupportedWalletCode.VCEHPushProvision)
                ClickToPayProvisioningFailed -> ProvisioningFailedListener(listener, VPSupportedWalletCode.VCEHPushProvision)
                ClickToPayProvisioningFailedWithSessionExpired -> ProvisioningTestScenario(listener, VPSupportedWalletCode.VCEHPushProvision)
                ClickToPayProvisioningInconclusiveError -> InconclusiveErrorListener(listener, VPSupportedWalletCode.VCEHPushProvision)

                // The app ID scenarios and the two get-wallets scenarios below pass only the
                // listener, with no wallet code.
                EmptyAppId -> EmptyAppIdListener(listener)
                IncorrectAppId -> IncorrectAppIdListener(listener)

                GetWalletsSuccess -> ClickToPayFallbackHandler(listener)
                GetWalletsFailedWithSessionExpired -> SessionExpiredHandler(listener)

                // Nine token-detail and token-status scenarios share one result, a
                // ClickToPayFallbackHandler built with VPProvisionStatus.AlreadyProvisioned;
                // GetWalletsSuccess above gets the same handler without a status.
                GetTokenDetailsSuccessful, GetTokenDetailsSuccessfulWithSuspendStatus,
                GetTokenDetailsFailedWithFeatureNotFound, GetTokenDetailsFailedWithUnsupportedWallet,
                GetTokenDetailsFailedWithTLCMTokenNotFound, GetTokenDetailsFailedWithTLCMDetailsNotFoundInPaySdk,
                UpdateTokenStatusSuccessful, UpdateTokenStatusFailedWithInvalidOperationReason,
                UpdateTokenStatusFailedWithTokenAlreadyExists -> ClickToPayFallbackHandler(listener, VPProvisionStatus.AlreadyProvisioned)

                // Any scenario not listed here falls to else and gets a plain pass-through
                // DelegatingListener, just as null does, except that the initialization message
                // has already been printed.
                ClickToPayCardProvisionFailedSessionTimeout -> SessionTimeoutListener(listener)

                else -> DelegatingListener(listener)
            }
        }
    }
}
