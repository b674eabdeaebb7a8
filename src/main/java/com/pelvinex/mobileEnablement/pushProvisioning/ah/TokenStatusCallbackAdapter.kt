/*
 * Forwards the lifecycle layer's status-update outcome to the app's TokenStatusCallback: success
 * passes straight through, and a VTLError is converted with ErrorMapper.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.ah

import com.pelvinex.mobileEnablement.pushProvisioning.callback.TokenStatusCallback
import com.pelvinex.mobileEnablement.pushProvisioning.ae.ErrorMapper
import com.pelvinex.mobileEnablement.tlcmFeature.VTLUpdateTokenStatusListener
import com.pelvinex.mobileEnablement.tlcmFeature.VisaTLCMInterface
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLError

class TokenStatusCallbackAdapter(
    private val callback: TokenStatusCallback
) : VTLUpdateTokenStatusListener {

    /**
     * The VisaTLCMInterface argument is ignored in both events; only the outcome is passed on.
     */
    override fun updateTokenStatusSuccess(vtlcmi: VisaTLCMInterface) {
        callback.updateTokenStatusSuccess()
    }

    override fun updateTokenStatusFailure(
        vtlcmi: VisaTLCMInterface,
        error: VTLError
    ) {
        callback.updateTokenStatusFailure(ErrorMapper.toProvisioningError(error))
    }
}
