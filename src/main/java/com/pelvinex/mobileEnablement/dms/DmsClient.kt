package com.pelvinex.mobileEnablement.dms

import com.pelvinex.mobileEnablement.module.inAppCore.InitializationState
import com.pelvinex.mobileEnablement.module.inAppCore.listener.InitializationListener
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration

/**
 * One device-registration request of the in-app core's start: [send] has the start's listener
 * register the device against the environment and reports the resulting state once.
 */
class DmsClient private constructor(
    private val environment: EnvironmentConfiguration,
    private val httpConfiguration: HttpConfiguration,
    private val onState: (InitializationState) -> Unit,
) {
    suspend fun send(listener: InitializationListener) {
        onState(listener.register(environment, httpConfiguration))
    }

    companion object {
        fun createRequest(
            environment: EnvironmentConfiguration,
            httpConfiguration: HttpConfiguration,
            onState: (InitializationState) -> Unit,
        ): DmsClient = DmsClient(environment, httpConfiguration, onState)
    }
}
