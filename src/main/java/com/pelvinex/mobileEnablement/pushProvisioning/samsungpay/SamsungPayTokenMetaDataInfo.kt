/*
 * Pairs a token's device PAN with a status code; both may be null.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.samsungpay

data class SamsungPayTokenMetaDataInfo(
    val cardDPan: String?,
    val status: Int?
)
