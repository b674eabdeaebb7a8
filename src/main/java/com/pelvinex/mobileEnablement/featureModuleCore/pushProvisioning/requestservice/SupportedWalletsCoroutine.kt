/*
 * Reports the result of a supported-wallets request. invokeSuspend calls onFinished on the
 * optional callback, then wraps the captured list in a VPSupportedWalletResponse and gives it to
 * the WalletResponseListener that RequestService.dispatch returns for the captured service. invoke
 * leads to launch, which calls create to build a new instance with the same values bound to the
 * given continuation and runs its invokeSuspend directly with Unit. The companion counters are
 * shared by all instances and change on each call.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice

import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.repository.Callback2
import com.pelvinex.mobileEnablement.pushProvisioning.model.WalletResponseListener
import kotlinx.coroutines.CoroutineScope
import unnamed.CoroutineMarkers
import unnamed.ResultChecks
import unnamed.SuspendLambdaBase
import kotlin.coroutines.Continuation

// Hands the supported wallets to the listener registered on the request service.
internal class SupportedWalletsCoroutine(
    private val callback: Callback2?,
    private val requestService: RequestService,
    private val supportedWallets: List<VPSupportedWallet>,
    continuation: Continuation<Any?>?
) : SuspendLambdaBase(2, continuation), Function2<CoroutineScope, Continuation<in Unit>, Any?> {

    private var label = 0

    /**
     * The body runs synchronously on the copy from create. The value returned is Unit if a
     * listener received the wallets, otherwise null.
     */
    fun launch(scope: CoroutineScope, continuation: Continuation<in Unit>): Any? {
        val i = predicateSeed + 15
        predicateState = i % 128
        val i1 = i % 2
        val result = (create(scope, continuation) as SupportedWalletsCoroutine).invokeSuspend(Unit)
        if (i1 != 0) {
            val unused = 59 / 0
        }
        val i2 = predicateState + 121
        predicateSeed = i2 % 128
        if (i2 % 2 == 0) {
            val unused = 62 / 0
        }
        return result
    }

    /**
     * The value argument is ignored. Only the callback, service, wallet list and completion carry
     * over to the new instance.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val coroutine = SupportedWalletsCoroutine(callback, requestService, supportedWallets, completion as Continuation<Any?>)
        val i = predicateState + 55
        predicateSeed = i % 128
        if (i % 2 == 0) {
            val unused = 88 / 0
        }
        return coroutine
    }

    /**
     * Function2 entry point. It changes the shared counters and hands off to launch.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<in Unit>): Any? {
        predicateSeed = (predicateState + 57) % 128
        val result = launch(scope, continuation)
        predicateState = (predicateSeed + 13) % 128
        return result
    }

    /**
     * On both parity branches the callback is notified before the listener is looked up, so
     * onFinished runs even when no listener exists.
     */
    override fun invokeSuspend(o: Any): Any? {
        val i = predicateState + 55
        predicateSeed = i % 128
        if (i % 2 == 0) {
            CoroutineMarkers.coroutineSuspended()
            ResultChecks.throwOnFailure(o)
            val pendingCallback = this.callback
            val unused = 55 / 0
            if (pendingCallback != null) {
                pendingCallback.onFinished()
            }
        } else {
            CoroutineMarkers.coroutineSuspended()
            ResultChecks.throwOnFailure(o)
            if (this.callback != null) {
                this.callback.onFinished()
            }
        }
        // The service goes in wrapped in a one-element array. A null result skips delivery and
        // leads to the null return.
        val listener = RequestService.dispatch(
            arrayOf<Any?>(requestService),
            -1375755809, 1375755810, System.currentTimeMillis().toInt()
        ) as WalletResponseListener?
        if (listener != null) {
            // The list captured at construction goes into the response as it is, with no
            // filtering.
            listener.onResult(VPSupportedWalletResponse(supportedWallets))
            return Unit
        }
        predicateState = (predicateSeed + 115) % 128
        // Null tells the caller that no listener was registered to receive the wallets.
        return null
    }

    companion object {
        // Opaque-predicate counters
        private var predicateState = 0
        private var predicateSeed = 1
    }
}
