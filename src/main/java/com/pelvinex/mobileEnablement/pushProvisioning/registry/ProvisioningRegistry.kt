package com.pelvinex.mobileEnablement.pushProvisioning.registry

import com.pelvinex.mobileEnablement.pushProvisioning.core.ProvisioningService

/**
 * This object manages the registration and retrieval of provisioning services
 */
internal object ProvisioningRegistry {
    private val services = mutableMapOf<String, ProvisioningService>()

    /**
     * Finds a provisioning service by its ID
     *
     * @param id The ID of the service
     * @return The provisioning service of type `T` if found, `null` otherwise
     */
    fun <T : ProvisioningService> lookup(id: String): T? {
        if (services.containsKey(id)) {
            @Suppress("UNCHECKED_CAST")
            return services[id] as T
        }
        return null
    }

    /**
     * Registers a provisioning service
     *
     * @param service The provisioning service to register
     */
    fun <T : ProvisioningService> register(service: T) {
        services[service.getProviderName()] = service
    }
}
