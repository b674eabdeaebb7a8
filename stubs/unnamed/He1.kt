/*
 * Stand-in for Kotlin's suspend-lambda base under another renamed name (He1), whose subclasses take the
 * resumed value as nullable (SendGetWalletsFailureCallback; requestservice's and the failure and step-up
 * report jobs, which stay out): when resumed, it runs invokeSuspend and, unless that suspends again,
 * hands the outcome or its failure on to the continuation that awaits it.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

@Suppress("UNCHECKED_CAST")
abstract class He1(arity: Int, private val completion: Continuation<*>?) : Continuation<Any?> {

    abstract fun create(value: Any?, completion: Continuation<*>): Continuation<Unit>

    abstract fun invokeSuspend(result: Any?): Any?

    override val context: CoroutineContext
        get() = completion!!.context

    override fun resumeWith(result: Result<Any?>) {
        val outcome = runCatching { invokeSuspend(result) }
        if (outcome.getOrNull() === COROUTINE_SUSPENDED) return
        (completion as Continuation<Any?>).resumeWith(outcome)
    }
}
