package com.pelvinex.mobileEnablement.pushProvisioning

/**
 * A class representing a request to get the supported wallets.
 */
data class VPSupportedWalletRequest(

    /**
     * Encrypted payload request containing mandatory fields specific for supported wallets API.
     * */
    val encPayload: String,

    /**
     * Map of other optional fields for the request.
     */
    val otherInfo: Map<String, Any>? = null
)
