package com.pelvinex.mobileEnablement.dms

import com.pelvinex.mobileEnablement.module.inAppCore.InitializationState
import com.pelvinex.mobileEnablement.module.inAppCore.listener.InitializationListener
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileEnablement.service2.AccessToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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

    // The DMS service this client registers through; it reports the outcome as a registration state
    private val controller: VerificationController by lazy {
        DmsProvider.createService(environment, httpConfiguration, object : VerificationListener {
            override fun onStart(controller: VerificationController) {}
            override fun onStartDetail(controller: VerificationController, error: DmsError) = onState(InitializationState.Failed(error))
            override fun onProgress(controller: VerificationController, error: DmsError) = onState(InitializationState.Failed(error))
            override fun onComplete(controller: VerificationController) = onState(InitializationState.Registered)
            override fun onCompleteDetail(controller: VerificationController, error: DmsError) = onState(InitializationState.Failed(error))
            override fun onStop(controller: VerificationController) {}
        })
    }

    /** Registers the device with the integrity token and the DMS client credentials. */
    fun register(integrityToken: String, clientId: String, keyId: String, secret: String, forceRefresh: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            controller.sendCode(integrityToken, clientId, keyId, secret, null, forceRefresh)
        }
    }

    /** Hands the DMS service the access token its requests are signed with (null resets it). */
    fun updateCryptoClient(accessToken: AccessToken?) = controller.setCallback(accessToken)

    companion object {
        fun createRequest(
            environment: EnvironmentConfiguration,
            httpConfiguration: HttpConfiguration,
            onState: (InitializationState) -> Unit,
        ): DmsClient = DmsClient(environment, httpConfiguration, onState)
    }
}
