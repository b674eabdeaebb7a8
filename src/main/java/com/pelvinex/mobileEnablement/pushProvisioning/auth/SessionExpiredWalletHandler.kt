/*
 * Wraps a VisaPushProvisioningListener so that each supported-wallets callback reaches the wrapped
 * listener as a SessionExpired failure, whether the real call succeeded or failed. Both overrides
 * first log what they replace, prefixed with logPrefix, and then hand off to reportSessionExpired.
 * That method is the only place the replacement error is built and forwarded.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.auth

import androidx.annotation.VisibleForTesting
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileFoundation.dataProvider.Logger

/**
 * VisaPushProvisioningListener wrapper for the GetWalletsFailedWithSessionExpired test scenario:
 * any supported-wallets result is replaced by a SessionExpired error.
 */
class SessionExpiredWalletHandler(
    listener: VisaPushProvisioningListener,
    @JvmField var provisionStatus: VPProvisionStatus = VPProvisionStatus.ReadyToProvision
) : ProvisioningListenerWrapper(listener) {

    @JvmField
    var logPrefix = "TestScenario: ${VPTestScenario.GetWalletsFailedWithSessionExpired}"

    @VisibleForTesting
    fun reportSessionExpired(provisioning: VisaPushProvisioningInterface) {
        // The error's code and description come from VPErrorType.SessionExpired itself, through
        // run. The last constructor argument is an empty string.
        listener.supportedWalletFailure(
            provisioning,
            VPErrorType.SessionExpired.run { VPError(VPErrorType.SessionExpired, code, description, "") }
        )
    }

    override fun supportedWalletFailure(
        provisioning: VisaPushProvisioningInterface,
        error: VPError
    ) {
        // The incoming error is only logged. It is never forwarded, so the wrapped listener cannot
        // see the original code or description.
        Logger.log(
            "${logPrefix}getSupportedWallets: replaced error  ${error.code} ${error.description} " +
                    "with error SessionExpired ${VPErrorType.SessionExpired.code} ${VPErrorType.SessionExpired.description}"
        )

        reportSessionExpired(provisioning)
    }

    override fun supportedWalletSuccess(
        provisioning: VisaPushProvisioningInterface,
        response: VPSupportedWalletResponse
    ) {
        // The real response is dropped entirely. Only this log line records that a success was
        // turned into a failure.
        Logger.log(
            "$logPrefix getSupportedWallets: replaced success  with error SessionExpired ${VPErrorType.SessionExpired.code} " +
                    "${VPErrorType.SessionExpired.description}"
        )

        reportSessionExpired(provisioning)
    }

}
