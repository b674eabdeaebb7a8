package com.pelvinex.mobileEnablement.pushProvisioning.ai

/**
 * The kinds of token lifecycle failure, as the push provisioning side names them.
 */
enum class ProvisioningErrorType {
    ApiError,
    NetworkFailure,
    SessionExpired,
    EmptyAppId,
    EmptyEncryptedPayload,
    FeatureNotSupported,
    InvalidCardId,
    InvalidNonce,
    InvalidOperationInput,
    InvalidRequest,
    PayloadDecryptionFailed,
    SDKLockout,
    TokenNotFound,
    TokenStatusExists,
    DeviceAuthenticationFailed,
    DeviceRootDetection,
    HookDetection,
    PlayIntegrityCheckFailed
}
