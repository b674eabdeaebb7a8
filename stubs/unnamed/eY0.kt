/*
 * Stand-in for Kotlin's Result helper under another renamed name (eY0): b rethrows a failed
 * kotlin.Result, as ResultKt.throwOnFailure does.
 */
package unnamed

object eY0 {
    @JvmStatic
    fun b(value: Any?) = ResultKt.throwOnFailure(value)
}
