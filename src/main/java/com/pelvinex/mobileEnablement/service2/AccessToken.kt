package com.pelvinex.mobileEnablement.service2

/**
 * An access token kept for a crypto client: its value, its lifetime in seconds as the server
 * gives it, whom it was issued to, and when it was stored and expires (epoch millis).
 */
data class AccessToken(
    val tokenValue: String,
    val expiresIn: Long,
    val tokenInfo: TokenInfo,
    val issuedAt: Long = System.currentTimeMillis(),
    val expireAt: Long = issuedAt + expiresIn * 1000L,
)
