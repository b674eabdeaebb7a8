/*
 * Runs as a suspending coroutine body: it asks the push-provisioning implementation for supported
 * wallets, using the captured request and listener, then stores the returned value in a shared
 * deferred for whoever awaits it.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.repository.Callback2

import kotlinx.coroutines.CoroutineScope

import unnamed.DeferredValue

// Coroutine body of fetchSupportedWallets: requests the wallet list and completes the deferred with the result.
internal class FetchSupportedWalletsAction(
    private val supportedWalletDeferred: DeferredValue,
    private val impl: VisaVCEHPushProvisioningInterfaceImpl,
    private val request: VPSupportedWalletRequest?,
    private val fetchWalletListener: Callback2,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The possibly null request and the listener are passed through unchanged, and the
        // deferred completes only after requestSupportedWallets returns.
        supportedWalletDeferred.complete(impl.requestSupportedWallets(request, fetchWalletListener))
    }
}
