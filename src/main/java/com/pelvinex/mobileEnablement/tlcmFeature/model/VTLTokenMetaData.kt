package com.pelvinex.mobileEnablement.tlcmFeature.model

/***********************
 * Data transfer objects
 **********************/
data class VTLTokenMetaData(
    val clientWalletAccountId: String?=null,
    val tokenLast4: String?=null
)
