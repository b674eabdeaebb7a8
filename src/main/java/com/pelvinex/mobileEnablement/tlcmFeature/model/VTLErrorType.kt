/*
 * Each failure kind has a fixed code and English description, declared as literal strings rather
 * than resources. The codes run from VTL001 to VTL018 in declaration order, so the numeric suffix
 * equals ordinal + 1.
 */
package com.pelvinex.mobileEnablement.tlcmFeature.model

/**
 * The kinds of failure the token lifecycle SDK reports, each with its code and description.
 */
enum class VTLErrorType(val code: String, val description: String) {
    /**
     * Code VTL001, ordinal 0. A new entry added at the end would take VTL019 to keep the sequence
     * unbroken.
     */
    ApiError("VTL001", "The server answered with an error"),
    NetworkFailure("VTL002", "The network request failed"),
    SessionExpired("VTL003", "The session has expired"),
    EmptyAppId("VTL004", "The app id is empty"),
    EmptyEncryptedPayload("VTL005", "The encrypted payload is empty"),
    FeatureNotSupported("VTL006", "The token lifecycle feature is not supported"),
    InvalidCardId("VTL007", "The card id is invalid"),
    InvalidNonce("VTL008", "The nonce is invalid"),
    InvalidOperationInput("VTL009", "The token operation input is invalid"),
    InvalidRequest("VTL010", "The request is invalid"),
    PayloadDecryptionFailed("VTL011", "The payload could not be decrypted"),
    /**
     * Ordinal 11 with code VTL012, an example of the suffix being the ordinal plus one.
     */
    SDKLockout("VTL012", "The SDK is locked out"),
    TokenNotFound("VTL013", "The token was not found"),
    TokenStatusExists("VTL014", "The token already has this status"),
    DeviceAuthenticationFailed("VTL015", "Device authentication failed"),
    /**
     * DeviceRootDetection, HookDetection and PlayIntegrityCheckFailed (VTL016 to VTL018) are the
     * device-check failures, and they close the list.
     */
    DeviceRootDetection("VTL016", "The device is rooted"),
    HookDetection("VTL017", "A hooking framework was detected"),
    PlayIntegrityCheckFailed("VTL018", "The device integrity check failed")
}
