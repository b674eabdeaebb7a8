/*
 * Failure helpers of the auth service: fail ends a lookup that found nothing with an
 * IllegalStateException carrying the message, and throwDefault ends a when that no branch matched.
 */
package unnamed

object Failures {
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}

fun throwDefault(): Nothing = throw NoWhenBranchMatchedException()
