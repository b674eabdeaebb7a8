/*
 * Request holding encPayload as a string; tokenMetaData may be left out.
 */
package com.pelvinex.mobileEnablement.tlcmFeature.model

data class VTLListTokenDetailsRequest(
        val encPayload: String,
        val tokenMetaData: VTLTokenMetaData? = null)
