/*
 * Callback pair for a token details request. Each method receives the
 * VisaPushProvisioningInterface that reports, plus either the response or a VPError.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

/**
 * Receives the result of getTokenDetails.
 */
interface VPTokenDetailsListener {
    fun getTokenDetailsSuccess(pushProvisioningInterface: VisaPushProvisioningInterface, response: VPTokenDetailsResponse)
    fun getTokenDetailsFailure(pushProvisioningInterface: VisaPushProvisioningInterface, error: VPError)
}
