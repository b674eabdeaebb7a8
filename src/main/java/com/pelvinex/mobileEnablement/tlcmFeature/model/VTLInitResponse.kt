/*
 * Carries a single value, the signedNonce string, with no status fields.
 */
package com.pelvinex.mobileEnablement.tlcmFeature.model

data class VTLInitResponse(
        val signedNonce: String)
