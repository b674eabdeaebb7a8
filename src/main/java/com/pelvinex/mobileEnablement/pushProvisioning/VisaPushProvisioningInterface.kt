package com.pelvinex.mobileEnablement.pushProvisioning

import android.content.Context


/**
 * The interface that exposes the functionality provided by the push provisioning framework.
 */
interface VisaPushProvisioningInterface {
    /**
     * The listener that acts upon the result of push provisioning operations.
     */
    val listener: VisaPushProvisioningListener

    /**
     * Performs the necessary configuration for use of the SDK. This method must be
     * called as a part of the host application's initialization routine since it initializes
     * the SDK.
     */
    fun initialize()

    /**
     * Retrieves a list of the secure wallets supported by the Issuer.
     *
     * @param request A [VPSupportedWalletRequest] object containing custom data for the request
     */
    fun getSupportedWallets(request: VPSupportedWalletRequest)

    /**
     * Determines the payment information associated to the physical device.
     *
     * @param request A [VPTokenDetailsRequest] object containing the request data
     * @param listener A listener that handles request responses and errors
     */
    fun getTokenDetails(request: VPTokenDetailsRequest, listener: VPTokenDetailsListener)

    /**
     * Attempts to initialize the client SDK to support or prepare for push provisioning.
     *
     * @param walletCode Code associate to the type of wallet on the device.
     */
    fun setupWallet(walletCode: VPSupportedWalletCode)

    /**
     * Verifies the specified secure wallet.
     *
     * @param request A [VPVerifyWalletRequest] object containing the request data
     * @param listener A listener that handles request responses and errors
     */
    fun verifyWallet(request: VPVerifyWalletRequest, listener: VPVerifyWalletListener)


    /**
     * Starts provisioning the card described by the request.
     */
    fun startCardProvisioning(context: Context, request: VPCardProvisioningRequest)

    /**
     * Update the valid operation types for the specified card.
     *
     * @param request A [VPUpdateTokenStatusRequest] object containing the request data
     * @param listener A listener that handles request responses and errors
     */
    fun updateTokenStatus(request: VPUpdateTokenStatusRequest,                         listener: VPUpdateTokenStatusListener)

}
