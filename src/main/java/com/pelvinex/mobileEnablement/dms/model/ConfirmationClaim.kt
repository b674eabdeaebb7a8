package com.pelvinex.mobileEnablement.dms.model

/** The confirmation ("cnf") claim of an authenticated message: whose app instance, and the token it carries. */
class ConfirmationClaim private constructor(
    val appInstanceId: String,
    val tokenTypeHint: String,
    val token: String?,
) {
    /** Which token the claim names: A an access token, R a refresh token. */
    enum class TokenTypeHint { A, R }

    class Builder(private val appInstanceId: String, private val tokenTypeHint: String, private val token: String?) {
        fun build(): ConfirmationClaim = ConfirmationClaim(appInstanceId, tokenTypeHint, token)
    }
}
