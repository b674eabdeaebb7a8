/*
 * Carries one callback URL string as the only input for handling a callback.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

data class VPHandleCallbackRequest(
    val callbackUrl: String,
)
