/*
 * Each failure kind pairs a fixed code with a readable description. The codes run VP001 to VP034
 * in declaration order, one per constant, so no two constants share a code. A caller can match or
 * log on code and show description, which stays independent of the constant's name or ordinal.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

/**
 * The kinds of failure the push provisioning SDK reports, each with its code and description.
 */
enum class VPErrorType(val code: String, val description: String) {
    /**
     * Appending a constant at the end with VP035 keeps the run unbroken. Reordering constants
     * changes their ordinals but leaves each constant's code as written.
     */
    ApiError("VP001", "The server answered with an error"),
    NetworkFailure("VP002", "The network request failed"),
    SessionExpired("VP003", "The session has expired"),
    UnknownErrorOccured("VP004", "An unknown error occurred"),
    NoWallets("VP005", "No wallets are available for this card"),
    /**
     * Several names from here on also exist in ProvisioningErrorType. The two enums are separate
     * types, so a shared name does not convert one value into the other.
     */
    EmptyAppId("VP006", "The app id is empty"),
    EmptyEncryptedPayload("VP007", "The encrypted payload is empty"),
    InvalidCardId("VP008", "The card id is invalid"),
    InvalidInfo("VP009", "The request holds invalid information"),
    InvalidNonce("VP010", "The nonce is invalid"),
    PayloadDecryptionFailed("VP011", "The payload could not be decrypted"),
    SDKLockout("VP012", "The SDK is locked out"),
    SdkInternalError("VP013", "The SDK met an internal error"),
    DeviceAuthenticationFailed("VP014", "Device authentication failed"),
    DeviceRootDetection("VP015", "The device is rooted"),
    HookDetection("VP016", "A hooking framework was detected"),
    PlayIntegrityCheckFailed("VP017", "The device integrity check failed"),
    CancelledByUser("VP018", "The user cancelled the operation"),
    NoBrowserFound("VP019", "No browser was found to open the link"),
    WalletProvisioningError("VP020", "The wallet could not provision the card"),
    WalletProvisioningInconclusive("VP021", "The wallet provisioning result is inconclusive"),
    WalletNotEligible("VP022", "The wallet is not eligible"),
    GoogleWalletCreationFailed("VP023", "The Google wallet could not be created"),
    ProvisioningNotAllowed("VP024", "Provisioning is not allowed"),
    VerificationNotAllowed("VP025", "Verification is not allowed"),
    PaymentMethodRemoved("VP026", "The payment method was removed"),
    /**
     * VP027 to VP034 are the TLCM failures. Most have a ProvisioningErrorType constant of the same
     * name without the prefix, for example TLCMTokenNotFound and TokenNotFound.
     * TLCMDetailsNotFoundInPaySdk, TLCMUnsupportedWallet and TLCMUpdateStatusNotAllowed have none.
     */
    TLCMDetailsNotFoundInPaySdk("VP027", "The token details were not found in the wallet SDK"),
    TLCMFeatureNotSupported("VP028", "The token lifecycle feature is not supported"),
    TLCMInvalidOperationInput("VP029", "The token operation input is invalid"),
    TLCMInvalidRequest("VP030", "The token lifecycle request is invalid"),
    TLCMTokenNotFound("VP031", "The token was not found"),
    TLCMTokenStatusExists("VP032", "The token already has this status"),
    TLCMUnsupportedWallet("VP033", "The wallet is not supported for token lifecycle"),
    TLCMUpdateStatusNotAllowed("VP034", "The token status update is not allowed")
}
