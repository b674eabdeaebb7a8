/*
 * Forces the GetWalletsFailedWithSessionExpired scenario: both supported-wallet callbacks are
 * logged and then sent on to the wrapped listener as a SessionExpired failure. A real success
 * never reaches the caller, and a real error is swapped for the SessionExpired one.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.testScenario

import androidx.annotation.VisibleForTesting

import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.util.ConfigStrings

/**
 *
 * VPTestScenario.GetWalletsFailedWithSessionExpired
 *
 * Replaces the supportedWalletSuccess and supportedWalletFailure with a SessionExpired error
 */
internal class SessionExpiredHandler(
    listener: VisaPushProvisioningListener,
    private var provisionStatus: VPProvisionStatus = VPProvisionStatus.ReadyToProvision
) :
    DelegatingListener(listener) {
    /**
     * Prefix for log lines; the success message adds a space after it, the failure message does
     * not.
     */
    private var scenarioLabel = "TestScenario: ${VPTestScenario.GetWalletsFailedWithSessionExpired}"

    /**
     * The real response is dropped, so callers see only the failure path in this scenario.
     */
    override fun supportedWalletSuccess(
        provisioning: VisaPushProvisioningInterface,
        response: VPSupportedWalletResponse
    ) {
        ConfigStrings.printMessage("$scenarioLabel getSupportedWallets: replaced success  with error SessionExpired ${VPErrorType.SessionExpired.code} ${VPErrorType.SessionExpired.description}")

        notifySessionExpired(provisioning)
    }

    /**
     * The original code and description appear only in the log line; the listener never gets them.
     */
    override fun supportedWalletFailure(
        provisioning: VisaPushProvisioningInterface,
        error: VPError
    ) {
        ConfigStrings.printMessage("${scenarioLabel}getSupportedWallets: replaced error  ${error.code} ${error.description} with error SessionExpired ${VPErrorType.SessionExpired.code} ${VPErrorType.SessionExpired.description}")

        notifySessionExpired(provisioning)
    }

    /**
     * Builds the error from VPErrorType.SessionExpired's own code and description, with an empty
     * string as the last argument, and gives it to the wrapped listener's supportedWalletFailure.
     */
    @VisibleForTesting
    fun notifySessionExpired(provisioning: VisaPushProvisioningInterface) {
        listener.supportedWalletFailure(
            provisioning,
            VPError(
                VPErrorType.SessionExpired,
                VPErrorType.SessionExpired.code,
                VPErrorType.SessionExpired.description,
                ""
            )
        )
    }
}
