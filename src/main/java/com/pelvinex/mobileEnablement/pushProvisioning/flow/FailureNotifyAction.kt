/*
 * Turns a failed push-provisioning encrypt-payload result into a failure callback on whichever
 * listener is registered, then hands control back to the presenter's dispatcher.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.flow

import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.ListenerHolder
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.ProvisionCallbacks
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import kotlinx.coroutines.CoroutineScope

/** Reports the failed result to the registered listener as an API error, then calls the owner's dispatcher. */
internal class FailureNotifyAction(
    private val result: NetworkResult<PushProvisioningModels.GoogleEncryptPayloadResponse>,
    private val owner: GooglePayProvisioningPresenter,
) {
    /**
     * The result must be a NetworkResult.Failure, because the cast would throw on any other case.
     * When no listener is registered, the safe call skips the notification.
     */
    suspend fun runSuspend(scope: CoroutineScope) {
        (ListenerHolder.listener.get() as ProvisionCallbacks?)?.onSpinnerScreenFailure(
            VPErrorType.ApiError,
            (result as NetworkResult.Failure<*>).error,
        )
        // This runs whether or not a listener received the error.
        owner.dispatcher.getBusy()
    }
}
