/*
 * Names the services ServiceFactory builds: four wallet-specific encrypt-payload services and a
 * wallet listing. It also names two confirm-provisioning variants, an eligibility check, and a
 * send-and-status pair for provision requests.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.api

/**
 * The provisioning server's services that ServiceFactory builds.
 */
enum class ServiceType {
    VCEH_ENCRYPT_PAYLOAD,
    MASTERCARD_ENCRYPT_PAYLOAD,
    SAMSUNG_ENCRYPT_PAYLOAD,
    GOOGLE_ENCRYPT_PAYLOAD,
    ANDROID_WALLETS,
    MASTERCARD_CONFIRM_PROVISIONING,
    ANDROID_CONFIRM_PROVISIONING,
    CHECK_ELIGIBILITY,
    SEND_PROVISION_REQUEST,
    GET_PROVISION_STATUS
}
