package com.pelvinex.mobileEnablement.inAppCore

/**
 * The environment the in-app SDK is configured for; its name is the environment the core resolves
 * (unless otherInfo names another one).
 */
enum class VisaInAppEnvironment {
    Production,
    Sandbox,
}
