package com.pelvinex.mobileEnablement.inAppCore

/**
 * Visa In App config, which includes the environment and app id.
 */
data class VisaInAppConfig (
    val environment: VisaInAppEnvironment,
    val appId: String,
    val otherInfo: Map<String, Any?>? = null
)
