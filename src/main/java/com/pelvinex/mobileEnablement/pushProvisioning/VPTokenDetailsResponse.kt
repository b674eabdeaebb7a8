package com.pelvinex.mobileEnablement.pushProvisioning

/**
 * A class representing the response containing token details.
 */

data class VPTokenDetailsResponse(

    /**
     * The status of the token.
     * */
    val tokenStatus: String
)
