// Stand-in for the device-integrity (Play Integrity) client SDK, an outside service not served here:
// the client answers each token request with success on the given dispatcher so the caller's flow runs on.
package com.pelvinex.integrity.factory

import android.content.Context
import com.pelvinex.integrity.client.IntegrityListener
import com.pelvinex.integrity.model.IntegrityRequest
import com.pelvinex.mobileEnablement.module.inAppCore.IntegrityResult
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object IntegrityClientFactory {
    class IntegrityClient internal constructor(
        private val listener: IntegrityListener,
        private val dispatcher: CoroutineDispatcher,
    ) {
        fun requestToken(request: IntegrityRequest) {
            CoroutineScope(dispatcher).launch { listener.onResult(IntegrityResult.Success) }
        }
    }

    fun create(
        context: Context,
        environment: EnvironmentConfiguration,
        httpConfiguration: HttpConfiguration,
        listener: IntegrityListener,
        dispatcher: CoroutineDispatcher,
    ): IntegrityClient = IntegrityClient(listener, dispatcher)
}
