package com.pelvinex.mobileEnablement.pushProvisioning

/**
 * A callback interface for handling push provisioning status requests.
 *
 */
interface VPVerifyWalletListener {

    /**
     * Method returns a successful response of type [VPVerifyWalletResponse].
     *
     * @param pushProvisioningInterface The instance of [VisaPushProvisioningInterface] that is handling the current session.
     * @param response The response associated with a successful request.
     */
    fun verifyWalletSuccess(pushProvisioningInterface: VisaPushProvisioningInterface, response: VPVerifyWalletResponse)

    /**
     * Handles error response.
     *
     * @param pushProvisioningInterface The instance of [VisaPushProvisioningInterface] that is handling the current session.
     * @param error A [VPError] object with error details.  Refer to [VPError].
     */
    fun verifyWalletFailure(
        pushProvisioningInterface: VisaPushProvisioningInterface,
        error: VPError
    )
}
