/*
 * Base for a crash handler that remembers an implementation and a flow name: registerCrashHandler
 * stores both and registers one fixed UncaughtExceptionHandler under key, which passes each
 * uncaught exception with the stored values to the subclass's handleException. Both values are
 * null until registration.
 */
package com.pelvinex.mobileEnablement.module.inAppCore.exceptionhandle.helper

import com.pelvinex.mobileEnablement.module.inAppCore.exceptionhandle.CrashHandlerRegistry

internal abstract class VDEUncaughtExceptionHandler<T> {
    abstract fun handleException(impl: T?, curFlow: String?, t: Thread, e: Throwable)
    abstract val key: String

    private var impl: T? = null
    private var flowName:String? = null

    private val crashHandler = Thread.UncaughtExceptionHandler { thread, t -> dispatchException(thread, t) }

    private fun dispatchException(thread: Thread, t: Throwable) {
        handleException(impl, flowName, thread, t)
    }

    open fun registerCrashHandler(impl: T, curFlow:String) {
        flowName = curFlow
        this.impl = impl
        CrashHandlerRegistry.register(crashHandler, key)
    }
}
