/*
 * Tells the update-status listener that the token status update succeeded, passing the handler
 * back so the listener can act on the same service.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.tokenCallbacks

import com.pelvinex.mobileEnablement.tlcmFeature.VTLUpdateTokenStatusListener
import kotlinx.coroutines.CoroutineScope

internal class UpdateTokenStatusSuccessCoroutine (
    private val listener: VTLUpdateTokenStatusListener,
    private val handler : TokenLifecycleService
) {
    suspend fun runCoroutine(scope: CoroutineScope) {
        listener.updateTokenStatusSuccess(handler)
    }
}
