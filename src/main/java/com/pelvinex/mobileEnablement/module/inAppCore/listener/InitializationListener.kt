package com.pelvinex.mobileEnablement.module.inAppCore.listener

import com.pelvinex.mobileEnablement.module.inAppCore.InitializationState
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration

/** Runs the device registration of the in-app core's start (set as [com.pelvinex.mobileEnablement.module.inAppCore.InAppCoreManager.listener]). */
interface InitializationListener {
    /** True when this start should not register the device. */
    fun isSkipped(): Boolean

    /** Registers the device against [environment] and tells how it went. */
    suspend fun register(environment: EnvironmentConfiguration, httpConfiguration: HttpConfiguration): InitializationState
}
