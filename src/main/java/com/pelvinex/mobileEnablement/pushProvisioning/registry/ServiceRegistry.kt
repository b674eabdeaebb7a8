/*
 * Process-wide map from each Cacheable's cacheKey to the service; registering another service with
 * the same key replaces the earlier one, and an absent key yields null.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.registry

import com.pelvinex.mobileEnablement.pushProvisioning.cache.Cacheable

object ServiceRegistry {

    private val services: MutableMap<String, Cacheable> = mutableMapOf()

    @Suppress("UNCHECKED_CAST")
    fun <T : Cacheable> getService(key: String): T? {
        return if (services.containsKey(key)) services[key]!! as T else null
    }

    fun <T : Cacheable> registerService(service: T) {
        services[service.cacheKey()] = service
    }
}
