/*
 * Names the outcomes a test run can ask for, grouped by operation. The groups are wallet listing,
 * app id checks, wallet enablement combinations, GooglePay, SamsungPay and ClickToPay
 * provisioning, token details, and token status updates. Within each group a success case comes
 * first, then its failure cases.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

/**
 * Outcomes the SDK can be told to simulate in the test environment.
 */
enum class VPTestScenario {
    GetWalletsSuccess,
    GetWalletsFailedWithSessionExpired,
    IncorrectAppId,
    EmptyAppId,
    /**
     * These three names are upper case, unlike the rest, so a lookup by valueOf must use exactly
     * this spelling.
     */
    GOOGLE_SAMSUNG_DISABLED,
    GOOGLE_ENABLED_SAMSUNG_DISABLED,
    GOOGLE_DISABLED_SAMSUNG_ENABLED,
    GooglePayCardProvisioningSuccess,
    GooglePayCardProvisioningFailed,
    GooglePayCardAlreadyProvisioned,
    GooglePayCardNotSupported,
    GooglePayNotSetupOnDevice,
    GooglePayNotSetupForBin,
    GooglePayProvisioningFailedWithSessionExpired,
    SamsungPayCardProvisioningSuccess,
    SamsungPayCardProvisioningFailed,
    SamsungPayCardAlreadyProvisioned,
    SamsungPayCardNotSupported,
    SamsungPayNotSetupOnDevice,
    SamsungPayNotSetupForBin,
    SamsungPayProvisioningFailedWithSessionExpired,
    ClickToPayProvisioningSuccess,
    ClickToPayProvisioningFailed,
    ClickToPayAlreadyProvisioned,
    ClickToPayProvisioningInconclusiveError,
    ClickToPayProvisioningFailedWithSessionExpired,
    ClickToPayCardProvisionFailedSessionTimeout,
    GetTokenDetailsSuccessful,
    GetTokenDetailsSuccessfulWithSuspendStatus,
    GetTokenDetailsFailedWithUnsupportedWallet,
    GetTokenDetailsFailedWithTLCMTokenNotFound,
    GetTokenDetailsFailedWithTLCMDetailsNotFoundInPaySdk,
    GetTokenDetailsFailedWithFeatureNotFound,
    UpdateTokenStatusSuccessful,
    UpdateTokenStatusFailedWithTokenAlreadyExists,
    UpdateTokenStatusFailedWithInvalidOperationReason
}
