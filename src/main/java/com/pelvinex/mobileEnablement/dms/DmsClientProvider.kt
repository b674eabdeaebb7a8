package com.pelvinex.mobileEnablement.dms

import com.pelvinex.mobileEnablement.module.inAppCore.InitializationState
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration

/** Keeps the one DMS client of the in-app core; it tells [DmsCallback.onRegistered] once the device is registered. */
object DmsClientProvider {
    private var client: DmsClient? = null

    @Synchronized
    fun getOrCreate(
        environment: EnvironmentConfiguration,
        httpConfiguration: HttpConfiguration,
        callback: DmsCallback,
    ): DmsClient? = client ?: DmsClient.createRequest(environment, httpConfiguration) { state ->
        if (state is InitializationState.Registered) callback.onRegistered()
    }.also { client = it }
}
