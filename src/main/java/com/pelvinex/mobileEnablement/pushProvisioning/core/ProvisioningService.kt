package com.pelvinex.mobileEnablement.pushProvisioning.core

/**
 * A service kept in the provisioning registry, found there by the name of its provider.
 */
internal interface ProvisioningService {
    fun getProviderName(): String
}
