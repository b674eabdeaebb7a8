package com.pelvinex.mobileEnablement.pushProvisioning

/**
 * A class representing a response containing a token.
 */

data class VPVerifyWalletResponse(

    /**
     * Info about the token.
     * */
    val token: VPToken
)
