/*
 * Continuation object holding `L$0` to `L$3`, label and result for AsyncOperations.perform, which
 * it re-enters with `this$0` each time it is resumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class DelegatingContinuation(
    @JvmField internal val `this$0`: AsyncOperations,
    continuation: Continuation<*>?,
) : ContinuationImpl(continuation as Continuation<Any?>?) {
    @JvmField internal var `L$0`: Any? = null
    @JvmField internal var `L$1`: Any? = null
    @JvmField internal var `L$2`: Any? = null
    @JvmField internal var `L$3`: Any? = null
    @JvmField internal var label: Int = 0
    @JvmField internal var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Sets the sign bit of label, keeping its lower bits, after storing the raw outcome;
        // perform is then called with three null arguments.
        label = label or Int.MIN_VALUE
        return AsyncOperations.perform(`this$0`, null, null, null, this)
    }
}
