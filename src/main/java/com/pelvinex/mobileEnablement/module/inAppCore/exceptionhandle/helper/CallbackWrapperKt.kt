/*
 * Builds a proxy implementing every interface of the receiver's class and routes all calls to
 * handler.
 */
package com.pelvinex.mobileEnablement.module.inAppCore.exceptionhandle.helper

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

internal fun Any.createProxyInstance(handler: InvocationHandler): Any {
    return Proxy.newProxyInstance(
        this::class.java.classLoader,
        this::class.java.allInterfaces(),
        handler
    )
}

private fun Class<*>.allInterfaces(): Array<Class<*>> {
    val result = LinkedHashSet<Class<*>>()
    var current: Class<*>? = this
    while (current != null) {
        result.addAll(current.interfaces)
        current = current.superclass
    }
    return result.toTypedArray()
}
