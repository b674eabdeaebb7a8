/*
 * Holds a finished continuation's result with optional cancel handlers and cause. invokeHandlers
 * passes each handler that is present, with the cause, to cont.m or cont.n.
 */
package unnamed

import kotlinx.coroutines.CancelHandler

internal data class CompletedContinuation(
    @JvmField val result: Any?,
    @JvmField val cancelHandler: CancelHandler? = null,
    @JvmField val onCancellation: ((cause: Throwable) -> Unit)? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
)
{
    fun hasCancelCause() = cancelCause != null

    fun invokeHandlers(cont: kotlinx.coroutines.b<*>, cause: Throwable) {
        cancelHandler?.let { cont.m(it, cause) }
        onCancellation?.let { cont.n(it, cause) }
    }
}
