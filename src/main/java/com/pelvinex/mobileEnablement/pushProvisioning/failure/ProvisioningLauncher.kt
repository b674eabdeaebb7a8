/*
 * Runs suspend blocks as coroutines inside one scope that every launch shares, and gives each
 * block a ProvisionHandler built from the caller's util to handle its failures.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.failure

import com.pelvinex.mobileEnablement.pushProvisioning.dispatch.CommonPoolDispatcher
import com.pelvinex.mobileEnablement.pushProvisioning.failure.ProvisionHandler
import com.pelvinex.mobileEnablement.pushProvisioning.dispatch.ProvisioningScope

import kotlinx.coroutines.CoroutineScope

import unnamed.CoroutineLauncher
import unnamed.JobFactory

/**
 * ProvisioningLauncher - Launches coroutines with failure handling.
 */
object ProvisioningLauncher {

    private val dispatcher = CommonPoolDispatcher.createInstance()
    /**
     * Built once when the object initializes, so every launch call uses this same scope and
     * dispatcher.
     */
    private val scope = ProvisioningScope(JobFactory() + dispatcher)

    /**
     * Each call creates a new ProvisionHandler.
     */
    fun launch(util: util, block: suspend CoroutineScope.() -> Unit) {
        CoroutineLauncher.launch(
            scope = scope,
            exceptionHandler = ProvisionHandler(util),
            block = { block() }
        )
    }
}
