package com.pelvinex.mobileEnablement.module.inAppCore

/**
 * Configuration settings for the service
 * @property environment The specific environment for which the provided SDK should configure
 * @property appId Application id.
 * @property otherInfo Additional map of optional parameters
 */
data class InAppConfig(
    val environment: String,
    val appId: String,
    var otherInfo: Map<String, Any?>? = null
)
