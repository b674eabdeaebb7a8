package com.pelvinex.mobileEnablement.inAppCore

/** Why the in-app core failed to initialise, reported in [VICError.errorType]. */
enum class VICErrorType {
    EmptyAppId,
    DeviceRootDetection,
    HookDetection,
    PlayIntegrityCheckFailed,
    DeviceRegistrationFailed,
    DeviceAuthenticationFailed,
    DeviceAuthorizationFailed,
}
