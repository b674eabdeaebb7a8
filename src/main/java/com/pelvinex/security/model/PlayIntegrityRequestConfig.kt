package com.pelvinex.security.model

/**
 * Configuration for a Play Integrity request.
 */
data class PlayIntegrityRequestConfig(
    val appId: String,
    val deviceId: String,
    val packageName: String
)
