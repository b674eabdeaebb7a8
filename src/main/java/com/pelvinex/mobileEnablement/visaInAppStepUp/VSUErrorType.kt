/*
 * Each step-up failure kind has a literal English description, carried by a VSUError. The entries
 * cover input checks, contact and code steps, decryption, network, lockout, session expiry and
 * user cancellation.
 */
package com.pelvinex.mobileEnablement.visaInAppStepUp

/**
 * Kinds of step-up failure reported in [VSUError], each with its description.
 */
enum class VSUErrorType(val description: String) {
    EmptyEncryptPayload("Encrypted payload is empty"),
    EmptyEventType("Event type is empty"),
    InvalidCardId("Invalid card id"),
    InvalidCardInfo("Invalid card information"),
    InvalidFeatureCode("Invalid feature code"),
    InvalidNonce("Invalid nonce"),
    ContactGUIDNotFound("Contact not found"),
    /**
     * Separates failing to fetch the contacts that can receive a code from rejecting a code the
     * user entered, which is OTPVerificationFailed.
     */
    OTPContactsFailed("Could not get the contacts for a code"),
    OTPVerificationFailed("Code verification failed"),
    PayloadDecryptionFailed("Payload decryption failed"),
    ProfileInformationNotSupported("Profile information not supported"),
    NetworkFailure("Network failure"),
    SDKLockout("SDK lockout"),
    SessionExpired("Session expired"),
    /**
     * UserCancelled marks the user backing out, as distinct from the failure entries around it.
     */
    UserCancelled("User cancelled"),
    ApiError("API error")
}
