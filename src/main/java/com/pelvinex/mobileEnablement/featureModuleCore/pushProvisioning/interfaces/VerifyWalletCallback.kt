/*
 * Relays wallet verification results from a ProvisioningListener to the caller's
 * VPVerifyWalletListener, passing the provisioning instance with each result.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.results.ProvisioningListener

internal class VerifyWalletCallback(
    private val callback: VPVerifyWalletListener,
    private val provisioning: VisaPushProvisioningImpl
) : ProvisioningListener {

    override fun onSuccess(verify: VPVerifyWalletResponse) {
        callback.verifyWalletSuccess(provisioning, verify)
    }

    override fun onFailure(error: VPError) {
        callback.verifyWalletFailure(provisioning, error)
    }

    override fun onException(e: Throwable) {
        // Exceptions are mapped through SdkErrorMapper.toInternalError, so the listener handles
        // them in the same failure method as a reported VPError, with no separate exception path.
        callback.verifyWalletFailure(provisioning, SdkErrorMapper.toInternalError(e))
    }
}
