/*
 * Stand-in for Kotlin's suspend-lambda base under its renamed name (the coroutine classes of the first
 * commit extend it, e.g. SessionStartCoroutine): a continuation that, when resumed, runs the subclass's
 * invokeSuspend with the result and, unless that suspends again, hands the outcome or its failure on to
 * the continuation that awaits it.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

@Suppress("UNCHECKED_CAST")
abstract class SuspendLambda(arity: Int, private val completion: Continuation<*>?) : Continuation<Any?> {

    abstract fun create(value: Any?, completion: Continuation<*>): Continuation<Unit>

    abstract fun invokeSuspend(result: Any): Any?

    override val context: CoroutineContext
        get() = completion!!.context

    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            val value = invokeSuspend(result)
            if (value === COROUTINE_SUSPENDED) return
            Result.success(value)
        } catch (failure: Throwable) {
            Result.failure(failure)
        }
        (completion as Continuation<Any?>).resumeWith(outcome)
    }
}
