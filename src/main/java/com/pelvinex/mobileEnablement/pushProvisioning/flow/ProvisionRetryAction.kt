package com.pelvinex.mobileEnablement.pushProvisioning.flow

import kotlinx.coroutines.CoroutineScope

/** Coroutine body that runs the owner's activation step again. */
internal class ProvisionRetryAction(
    private val owner: GooglePayProvisioningPresenter,
) {
    suspend fun runSuspend(scope: CoroutineScope) {
        owner.runActivation()
    }
}
