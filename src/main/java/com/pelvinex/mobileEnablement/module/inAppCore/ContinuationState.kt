/*
 * Holds the resume state for a suspend function of InAppCoreInitializer. Each resumption re-enters
 * that function through InAppCoreInitializer.dispatch, with this object passed as the last array
 * element.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

import kotlin.coroutines.Continuation

import unnamed.ContinuationImpl

internal class ContinuationState(
    private val outer: InAppCoreInitializer,
    completion: Continuation<Unit?>?
) : ContinuationImpl(completion) {
    internal var result: Any? = null
    internal var label: Int = 0
    internal var savedValueA: Any? = null
    internal var savedValueB: Any? = null
    internal var savedValueC: Any? = null
    internal var savedValueD: Any? = null
    internal var savedValueE: Any? = null

    override fun invokeSuspend(result: Any): Any? {
        this.result = result
        // ORing with Int.MIN_VALUE sets only the sign bit, so the step number in the low bits is
        // kept.
        this.label = label or Int.MIN_VALUE
        return InAppCoreInitializer.dispatch(
            arrayOf(outer, null, null, null, this),
            -712479951,
            712479951,
            System.identityHashCode(outer)
        )
    }
}
