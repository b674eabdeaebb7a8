/*
 * Wraps a single signed nonce string as an init response value.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

data class VPInitResponse(
    val signedNonce: String,
)
