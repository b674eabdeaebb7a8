/*
 * Holds two optional token details, each null when not supplied.
 */
package com.pelvinex.mobileEnablement.tlcmService.remote.data

data class TokenMetaData(
    val clientWalletAccountId: String? = null,
    val tokenLast4: String? = null
)
