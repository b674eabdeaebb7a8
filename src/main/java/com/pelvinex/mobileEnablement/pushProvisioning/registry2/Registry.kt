/*
 * Lets callers register and fetch Cacheable services without referencing ServiceRegistry directly.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.registry2

import com.pelvinex.mobileEnablement.pushProvisioning.cache.Cacheable
import com.pelvinex.mobileEnablement.pushProvisioning.registry.ServiceRegistry

/** Forwards registration and lookup of [Cacheable] instances to [ServiceRegistry]. */
internal object Registry {
    fun <T : Cacheable> register(instance: T) {
        ServiceRegistry.registerService(instance)
    }

    /**
     * Callers must supply T explicitly or through the expected type, since the name argument
     * cannot determine it.
     */
    fun <T : Cacheable> find(name: String): T? = ServiceRegistry.getService<T>(name)
}
