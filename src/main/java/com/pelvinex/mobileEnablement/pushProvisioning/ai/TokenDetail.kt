package com.pelvinex.mobileEnablement.pushProvisioning.ai

/**
 * One token the token-lifecycle service lists for a card (built by TokenDetailsCallbackAdapter from
 * each item of the service's token-details response).
 */
data class TokenDetail(
    val tokenRequestorId: String,
    val tokenRequestorName: String,
    val tokenReferenceId: String,
    val tokenType: String,
    val tokenStatus: String
)
