/*
 * Stand-in for Kotlin's coroutine intrinsics under their renamed name: the marker a suspending call
 * returns when it suspends (Kotlin's own COROUTINE_SUSPENDED, so that kotlinx's continuations know it).
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

object CoroutineIntrinsics {
    fun getCoroutineSuspended(): Any = COROUTINE_SUSPENDED

    fun getCOROUTINE_SUSPENDED(): Any = COROUTINE_SUSPENDED

    fun coroutineSuspended(): Any = COROUTINE_SUSPENDED
}
