package com.pelvinex.mobileEnablement.module.inAppCore.listener

import com.pelvinex.mobileEnablement.dms.DmsClient
import com.pelvinex.mobileEnablement.module.inAppCore.InAppCoreManager
import com.pelvinex.mobileEnablement.module.inAppCore.InitializationState
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import kotlinx.coroutines.CompletableDeferred

/**
 * The start's device registration: registers with DMS using the credentials of the configuration's otherInfo,
 * and is skipped without them (as the initializer's own DMS step is).
 */
internal object DeviceRegistrationListener : InitializationListener {
    override fun isSkipped(): Boolean = !InAppCoreManager.isDmsEnabled()

    override suspend fun register(environment: EnvironmentConfiguration, httpConfiguration: HttpConfiguration): InitializationState {
        // the DMS service may report more than once; the first state is the registration's outcome
        val outcome = CompletableDeferred<InitializationState>()
        DmsClient.createRequest(environment, httpConfiguration) { outcome.complete(it) }.register(
            InAppCoreManager.getIntegrityKey()!!,
            InAppCoreManager.getDmsClientId()!!,
            InAppCoreManager.getDmsKeyId()!!,
            InAppCoreManager.getDmsSecret()!!,
            forceRefresh = false,
        )
        return outcome.await()
    }
}
