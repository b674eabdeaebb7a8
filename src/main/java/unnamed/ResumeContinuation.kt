/*
 * Continuation object holding `I$0`, label and result for SuspendingWork.execute, which it calls
 * again with itself whenever it is resumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResumeContinuation(continuation: Continuation<*>?) :
    ContinuationImpl(continuation as Continuation<Any?>?) {
    @JvmField internal var `I$0`: Int = 0
    @JvmField internal var label: Int = 0
    @JvmField internal var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit is set while label's lower bits are kept.
        label = label or Int.MIN_VALUE
        return SuspendingWork.execute(this)
    }
}
