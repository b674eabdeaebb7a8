/*
 * Reports a failed push-provisioning request. invokeSuspend first calls onFinished on the optional
 * callback, then turns the error type and network error into a VPError through
 * PushProvisioningErrorMapper, and passes that error to the WalletResponseListener that
 * RequestService.dispatch returns for the captured service. invoke leads to launch, which calls
 * create to build a fresh instance bound to the given continuation and then runs that instance's
 * invokeSuspend directly with Unit. The companion counters predicateSeed and predicateState belong
 * to the class, not to one instance, and each method changes them with arithmetic modulo 128.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice

import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.repository.Callback2
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.model.WalletResponseListener
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import kotlinx.coroutines.CoroutineScope
import unnamed.CoroutineMarkers
import unnamed.ResultChecks
import unnamed.SuspendLambdaBase
import kotlin.coroutines.Continuation

// Maps the error and hands it to the listener registered on the request service.
internal class ErrorResponseCoroutine(
    private val callback: Callback2?,
    private val errorType: VPErrorType,
    private val networkError: NetworkError?,
    private val requestService: RequestService,
    continuation: Continuation<Any?>?
) : SuspendLambdaBase(2, continuation), Function2<CoroutineScope, Continuation<in Unit>, Any?> {

    private var label = 0

    /**
     * Runs the body at once on a new instance from create instead of on this one. The result is
     * whatever invokeSuspend returns: Unit once a listener has received the error, otherwise null.
     */
    fun launch(scope: CoroutineScope, continuation: Continuation<in Unit>): Any? {
        predicateSeed = (predicateState + 117) % 128
        val result = (create(scope, continuation) as ErrorResponseCoroutine).invokeSuspend(Unit)
        predicateState = (predicateSeed + 59) % 128
        return result
    }

    /**
     * The value argument is ignored. The new instance gets the same callback, error type, network
     * error and service, plus the given completion as its continuation.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val coroutine = ErrorResponseCoroutine(callback, errorType, networkError, requestService, completion as Continuation<Any?>)
        val i = predicateState + 17
        predicateSeed = i % 128
        if (i % 2 == 0) {
            throw NullPointerException()
        }
        return coroutine
    }

    /**
     * Function2 entry point. It only moves the shared counters and hands off to launch.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<in Unit>): Any? {
        predicateState = (predicateSeed + 55) % 128
        val result = launch(scope, continuation)
        val i = predicateSeed + 121
        predicateState = i % 128
        if (i % 2 != 0) {
            val unused = 45 / 0
        }
        return result
    }

    /**
     * The callback is told the request is finished before the error is mapped or delivered, so
     * onFinished runs even when no listener is registered.
     */
    override fun invokeSuspend(o: Any): Any? {
        predicateSeed = (predicateState + 23) % 128
        CoroutineMarkers.coroutineSuspended()
        ResultChecks.throwOnFailure(o)
        val pendingCallback = this.callback
        if (pendingCallback != null) {
            val i = predicateSeed + 11
            predicateState = i % 128
            if (i % 2 != 0) {
                pendingCallback.onFinished()
                val unused = 91 / 0
            } else {
                pendingCallback.onFinished()
            }
        }
        // The mapper reads its inputs from this array in a fixed order: the mapper instance, then
        // errorType, then networkError. The two int constants and the identity hash of the mapper
        // are passed next to the array.
        val args = arrayOfNulls<Any>(3)
        val mapper = PushProvisioningErrorMapper.INSTANCE
        args[0] = mapper
        args[1] = errorType
        args[2] = networkError
        val error = PushProvisioningErrorMapper.mapNetworkError(
            args, -226521191, 226521191,
            System.identityHashCode(mapper)
        ) as VPError?
        val listener = RequestService.dispatch(
            arrayOf<Any?>(requestService),
            -1375755809, 1375755810, System.currentTimeMillis().toInt()
        ) as WalletResponseListener?
        if (listener != null) {
            // The mapped error may be null because the mapper's result is cast to VPError?. It is
            // passed on unchanged.
            listener.onResult(error)
            return Unit
        }
        val i = predicateSeed + 39
        predicateState = i % 128
        if (i % 2 != 0) {
            throw NullPointerException()
        }
        // Null tells the caller that no listener received the error.
        return null
    }

    companion object {
        // Opaque-predicate counters
        private var predicateSeed = 1
        private var predicateState = 0
    }
}
