/*
 * Authorization reply carrying only the encNonce string.
 */
package com.pelvinex.mobileEnablement.authorization.model

internal data class AuthorizationResponse(
    val encNonce: String
)
