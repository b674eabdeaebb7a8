/*
 * Forwards token status update outcomes to a VPUpdateTokenStatusListener along with the
 * provisioning instance. Success carries no payload. A VPError is passed straight through, and a
 * thrown exception is first converted by SdkErrorMapper.toInternalError, so both end in the same
 * failure method.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPUpdateTokenStatusListener
import com.pelvinex.mobileEnablement.pushProvisioning.results.TokenUpdateCallback

class UpdateTokenStatusCallback(
    private val callback: VPUpdateTokenStatusListener,
    private val provisioning: VisaPushProvisioningImpl
) : TokenUpdateCallback {

    override fun onSuccess() {
        callback.updateTokenStatusSuccess(provisioning)
    }

    override fun onException(e: Throwable) {
        callback.updateTokenStatusFailure(provisioning, SdkErrorMapper.toInternalError(e))
    }

    override fun onFailure(error: VPError) {
        callback.updateTokenStatusFailure(provisioning, error)
    }
}
