/*
 * Fourteen failure kinds, each constant carrying a fixed readable description, so an error can
 * report both its kind's name and its text.
 */
package com.pelvinex.mobileEnablement.mep3dsStepUpFeature

/**
 * Kinds of 3-D Secure step-up failure reported in [VTDError], each with its description.
 */
enum class VTDErrorType(val description: String) {
    EmptyEncryptPayload("Encrypted payload is empty"),
    EmptyEventType("Event type is empty"),
    InvalidCardId("Invalid card id"),
    InvalidFeatureCode("Invalid feature code"),
    InvalidInfo("Invalid information"),
    InvalidNonce("Invalid nonce"),
    NetworkFailure("Network failure"),
    PayloadDecryptionFailed("Payload decryption failed"),
    SDKLockout("SDK lockout"),
    SDKTimeout("SDK timeout"),
    SDKError("SDK error"),
    SessionExpired("Session expired"),
    UserCancelled("User cancelled"),
    APIError("API error")
}
