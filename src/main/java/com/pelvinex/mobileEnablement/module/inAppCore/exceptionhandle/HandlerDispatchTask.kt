/*
 * Wraps one crash as a no-argument callable that logs it and then hands the thread and throwable
 * to the given handler, doing nothing more when that handler is null.
 */
package com.pelvinex.mobileEnablement.module.inAppCore.exceptionhandle

import com.pelvinex.mobileFoundation.dataProvider.Logger

internal class HandlerDispatchTask(
    private val thread: Thread,
    private val handler: Thread.UncaughtExceptionHandler?,
    private val error: Throwable
) : () -> Unit {

    override fun invoke() {
        Logger.log("UEH exception on $thread call origin $handler")
        handler?.uncaughtException(thread, error)

    }
}
