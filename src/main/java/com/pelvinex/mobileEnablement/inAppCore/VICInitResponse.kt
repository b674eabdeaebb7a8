/*
 * Carries a single signed nonce string as an immutable value.
 */
package com.pelvinex.mobileEnablement.inAppCore

data class VICInitResponse(
    val signedNonce: String
)
