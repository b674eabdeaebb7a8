/*
 * Invocation handler for a dynamic proxy around a callback: each call on any proxied method first
 * unregisters the crash handler stored under key, then forwards the call to the wrapped callback.
 */
package com.pelvinex.mobileEnablement.module.inAppCore.exceptionhandle.helper

import com.pelvinex.mobileEnablement.module.inAppCore.exceptionhandle.CrashHandlerRegistry
import com.pelvinex.mobileFoundation.dataProvider.Logger

import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

internal class CallbackWrapper<T>(private val callback: T, private val key: String) :
    InvocationHandler {
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun invoke(proxy: Any?, method: Method, args: Array<Any?>?): Any? {
        Logger.log("UEH callback proxy $method")

        CrashHandlerRegistry.unregister(key)
        // Null args, as passed for methods with no parameters, becomes an empty array.
        return try {
            method.invoke(callback, *(args ?: arrayOf()))
        } catch (e: InvocationTargetException) {
            throw e.targetException ?: e
        }
    }
}
