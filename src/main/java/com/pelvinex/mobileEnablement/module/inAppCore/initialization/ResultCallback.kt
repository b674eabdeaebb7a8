package com.pelvinex.mobileEnablement.module.inAppCore.initialization

import com.guard.core.device.check.RootCheck
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * A callback object used to bridge the asynchronous root detection result into a coroutine using `suspendCoroutine`.
 *
 * @param callbackContinuation The coroutine continuation to resume once the root check is complete.
 */
internal class ResultCallback(private val callbackContinuation: Continuation<Result<Boolean>>) : RootCheck.Callback {
    /**
     * Called once the root check is complete.
     *
     * The device counts as rooted when the two reported values differ; the result is passed to the waiting coroutine.
     */
    override fun onResult(
        first: Int,
        second: Int
    ) {
        val isRooted = first != second
        callbackContinuation.resume(Result.success(isRooted))
    }
}
