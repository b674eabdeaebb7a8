/*
 * Both fields default to null, so either may be omitted when constructing.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.model

data class TLCMPlugTokenMetaData(
    val clientWalletAccountId: String? = null,
    val tokenLast4: String? = null
)
