package com.pelvinex.mobileEnablement.pushProvisioning

/**
 * A class representing the response containing supported wallets.
 */

data class VPSupportedWalletResponse(

    /**
     * List of supported wallets.
     * */
    val wallets: List<VPSupportedWallet>
)
