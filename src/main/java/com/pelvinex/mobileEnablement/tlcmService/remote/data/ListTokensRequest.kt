/*
 * Request for listing tokens; token metadata is optional and defaults to null.
 */
package com.pelvinex.mobileEnablement.tlcmService.remote.data

data class ListTokensRequest (
    val encPayload: String, // required
    val tokenMetaData: TokenMetaData?=null
)
