package com.pelvinex.mobileEnablement.pushProvisioning

/**
 * A class representing a request to get token details.
 */

data class VPTokenDetailsRequest(

    /**
     * Wallet whose token details are requested.
     */
    val walletCode: VPSupportedWalletCode
)
