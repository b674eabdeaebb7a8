/*
 * VPTestScenario's *CardAlreadyProvisioned scenarios: whatever the supported-wallets lookup gives,
 * the caller hears of one wallet, the scenario's, whose card is already provisioned to it.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.testScenario

import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.util.ConfigStrings
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels

/**
 * Overrides only the two supported-wallet callbacks, and reads listener and walletCode as members
 * inherited from DelegatingListener. Every other callback behaves as DelegatingListener decides.
 */
internal class AlreadyProvisionedListener(
    listener: VisaPushProvisioningListener,
    walletCode: VPSupportedWalletCode,
) : DelegatingListener(listener, walletCode) {

    /**
     * Resolved once at construction and used in both log lines and as the reported wallet's name.
     */
    private val walletName = ConfigStrings.lookupName(walletCode)

    /**
     * The real response is dropped; only the scenario's wallet is reported.
     */
    override fun supportedWalletSuccess(
        pushInterface: VisaPushProvisioningInterface,
        response: VPSupportedWalletResponse,
    ) {
        // The message names the scenario's wallet on both sides, because the incoming response is
        // not inspected.
        ConfigStrings.printMessage(
            "TestScenario: getSupportedWallets: replaced success $walletName with success $walletName AlreadyProvisioned"
        )
        reportProvisioned(pushInterface)
    }

    /**
     * A failure is turned into a success. Only the error's code and description survive, and only
     * in the log line.
     */
    override fun supportedWalletFailure(
        pushInterface: VisaPushProvisioningInterface,
        error: VPError,
    ) {
        ConfigStrings.printMessage(
            "TestScenario: getSupportedWallets: replaced error $walletName ${error.code} ${error.description}" +
                " with success $walletName AlreadyProvisioned"
        )
        // Produces the same report as the success path, so the caller cannot tell which case
        // happened.
        reportProvisioned(pushInterface)
    }

    /**
     * Builds the single wallet entry and hands it to the wrapped listener.
     */
    private fun reportProvisioned(pushInterface: VisaPushProvisioningInterface) {
        // This choice matches the dispatcher's token(): Click to Pay gets a Web token with no
        // device detail, and every other code gets CurrentDevice.
        val web = walletCode == VPSupportedWalletCode.VCEHPushProvision
        // Both statuses are fixed at AlreadyProvisioned whatever the wallet's real state.
        val token = VPToken(
            if (web) VPDeviceType.Web else VPDeviceType.CurrentDevice,
            if (web) null else VPDeviceDetail(),
            VPTokenStatus.AlreadyProvisioned,
            VPProvisionStatus.AlreadyProvisioned,
        )
        // Always uses the default wallet category.
        val wallet = VPSupportedWallet(
            walletCode,
            walletName,
            PushProvisioningModels.WalletCategory.DEFAULT_CATEGORY.category,
            null,
            listOf(token),
        )
        // The call goes to the wrapped listener, not back through this one, so it cannot trigger
        // these overrides again.
        listener.supportedWalletSuccess(pushInterface, VPSupportedWalletResponse(listOf(wallet)))
    }
}
