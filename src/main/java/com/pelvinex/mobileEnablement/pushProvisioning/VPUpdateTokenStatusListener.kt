/*
 * Callback pair for a token status update. Success carries only the reporting interface, with no
 * response, while failure adds a VPError.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

/**
 * Receives the result of updateTokenStatus.
 */
interface VPUpdateTokenStatusListener {
    fun updateTokenStatusSuccess(pushProvisioningInterface: VisaPushProvisioningInterface)
    fun updateTokenStatusFailure(pushProvisioningInterface: VisaPushProvisioningInterface, error: VPError)
}
