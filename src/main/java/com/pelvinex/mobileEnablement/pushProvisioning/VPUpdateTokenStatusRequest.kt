package com.pelvinex.mobileEnablement.pushProvisioning

/**
 * A class representing a request to update token status.
 */

data class VPUpdateTokenStatusRequest(

    /**
     * Wallet whose token status is to be updated.
     */
    val walletCode: VPSupportedWalletCode,

    /**
     * Basic operation that should be performed on the token.
     */
    val operationType: Int,

    /**
     * Reason for the operation that should be performed on the token.
     */
    val operationReason: Int
)
