/*
 * Holds one shared environment and HTTP configuration and creates a fresh service of the requested
 * kind from it. configure must run before createService, and every service it returns gets the
 * configuration that was current when it was created.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.mctc

import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration

object ServiceFactory {

    /**
     * These lateinit fields throw UninitializedPropertyAccessException if createService runs
     * before configure.
     */
    private lateinit var environmentConfiguration: EnvironmentConfiguration
    private lateinit var httpConfiguration: HttpConfiguration

    /**
     * A later call replaces both fields; services already created keep the objects they were
     * constructed with.
     */
    fun configure(
        environmentConfiguration: EnvironmentConfiguration,
        httpConfiguration: HttpConfiguration
    ) {
        this.environmentConfiguration = environmentConfiguration
        this.httpConfiguration = httpConfiguration
    }

    fun createService(type: ServiceType): BaseService {
        // This when is an expression with no else branch, so it compiles only while it covers
        // every ServiceType; adding a type needs a branch here.
        return when (type) {
            ServiceType.MASTERCARD_ENCRYPT_PAYLOAD -> EncryptPayloadService(environmentConfiguration, httpConfiguration)
            ServiceType.MASTERCARD_CONFIRM_PROVISIONING -> ConfirmProvisioningService(environmentConfiguration, httpConfiguration)
            ServiceType.SAMSUNG_ENCRYPT_PAYLOAD -> SamsungEncryptPayloadService(environmentConfiguration, httpConfiguration)
            ServiceType.GOOGLE_ENCRYPT_PAYLOAD -> GoogleEncryptPayloadService(environmentConfiguration, httpConfiguration)
            ServiceType.VCEH_ENCRYPT_PAYLOAD -> VcehEncryptPayloadService(environmentConfiguration, httpConfiguration)
            ServiceType.SEND_PROVISION_REQUEST -> SendProvisionRequestService(environmentConfiguration, httpConfiguration)
            ServiceType.CHECK_ELIGIBILITY -> CheckEligibilityService(environmentConfiguration, httpConfiguration)
            // No instance is cached, so each request gets its own AndroidWalletsService.
            ServiceType.ANDROID_WALLETS -> AndroidWalletsService(environmentConfiguration, httpConfiguration)
            ServiceType.GET_PROVISION_STATUS -> GetProvisionStatusService(environmentConfiguration, httpConfiguration)
            ServiceType.ANDROID_CONFIRM_PROVISIONING -> AndroidConfirmProvisioningService(environmentConfiguration, httpConfiguration)
        }
    }
}
