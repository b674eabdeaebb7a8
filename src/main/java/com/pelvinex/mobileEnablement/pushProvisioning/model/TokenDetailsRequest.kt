/*
 * Pairs an encPayload string with token metadata, which may be null.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.model

data class TLCMPlugTokenDetailsRequest(
    val encPayload: String,
    val tokenMetaData: TLCMPlugTokenMetaData?
)
