/*
 * Stand-in for Kotlin's Result helpers under their renamed name: throwOnFailure rethrows the exception
 * when the value a coroutine is resumed with is a failed kotlin.Result.
 */
package unnamed

object ResultKt {
    fun throwOnFailure(value: Any?) {
        if (value is Result<*>) value.getOrThrow()
    }
}
