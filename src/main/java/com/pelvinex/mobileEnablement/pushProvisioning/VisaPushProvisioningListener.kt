/*
 * Holds three success and failure pairs, one pair each for initialize, supported wallets and card
 * provisioning. Each success method takes that operation's own response type and each failure
 * method a VPError. Every method also receives the reporting VisaPushProvisioningInterface
 * instance.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

/**
 * Receives the results of initialize, getSupportedWallets and startCardProvisioning.
 */
interface VisaPushProvisioningListener {
    fun initializationSuccess(pushProvisioningInterface: VisaPushProvisioningInterface, response: VPInitResponse)
    fun initializationFailure(pushProvisioningInterface: VisaPushProvisioningInterface, error: VPError)
    fun supportedWalletSuccess(pushProvisioningInterface: VisaPushProvisioningInterface, response: VPSupportedWalletResponse)
    fun supportedWalletFailure(pushProvisioningInterface: VisaPushProvisioningInterface, error: VPError)
    /**
     * The interface has no default bodies, so an implementer must write all six methods, even for
     * operations it never starts.
     */
    fun cardProvisioningSuccess(pushProvisioningInterface: VisaPushProvisioningInterface, response: VPCardProvisioningResponse)
    fun cardProvisioningFailure(pushProvisioningInterface: VisaPushProvisioningInterface, error: VPError)
}
