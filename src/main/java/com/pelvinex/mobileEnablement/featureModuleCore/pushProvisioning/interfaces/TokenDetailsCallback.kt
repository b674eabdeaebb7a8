/*
 * Adapts a token-details provisioning callback into VPTokenDetailsListener calls, passing the
 * provisioning instance each time so the listener can tell which request finished. Success
 * forwards the response as is.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsResponse
import com.pelvinex.mobileEnablement.pushProvisioning.results.ProvisioningCallback

class TokenDetailsCallback(
    private val listener: VPTokenDetailsListener,
    private val provisioning: VisaPushProvisioningImpl
) : ProvisioningCallback {

    override fun onFailure(error: VPError) {
        listener.getTokenDetailsFailure(provisioning, error)
    }

    override fun onSuccess(response: VPTokenDetailsResponse) {
        listener.getTokenDetailsSuccess(provisioning, response)
    }

    override fun onException(e: Throwable) {
        // A thrown exception is converted by SdkErrorMapper, so it reaches the same failure method
        // as a reported VPError.
        listener.getTokenDetailsFailure(provisioning, SdkErrorMapper.toInternalError(e))
    }
}
