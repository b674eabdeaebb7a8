/*
 * Stand-in for Kotlin's coroutine intrinsics under another renamed name (s90): f is the marker a
 * suspending call returns when it suspends, as CoroutineIntrinsics gives it.
 */
package unnamed

object s90 {
    @JvmStatic
    fun f(): Any = CoroutineIntrinsics.getCoroutineSuspended()
}
