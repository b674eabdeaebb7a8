/*
 * Keeps a per-thread flag that marks code running inside a timed safe call, so a nested timed call
 * on the same thread can be detected and logged.
 */
package com.ixrevan.sns.internal.fingerprint.tools.threading.safe

import androidx.annotation.VisibleForTesting
import com.ixrevan.sns.internal.log.LogTarget
import com.ixrevan.sns.internal.log.Logger2

internal object SafeCallGuard {
    /**
     * ThreadLocal, so each worker thread has its own flag; an unset flag reads as false.
     */
    private val executionFlag = ThreadLocal<Boolean?>()

    @VisibleForTesting
    internal fun enterSafeCall() {
        executionFlag.set(true)
    }

    @VisibleForTesting
    internal fun exitSafeCall() {
        // Removes the entry instead of storing false, so pooled threads keep no leftover value.
        executionFlag.remove()
    }

    @VisibleForTesting
    internal fun isInSafeCall(): Boolean = executionFlag.get() ?: false

    @VisibleForTesting
    internal fun logIllegalUsage() {

        val message = "logIllegalSafeWithTimeoutUsage"

        Logger2.log(
            LogTarget,
            "Safe",
            message,
            IllegalStateException(message)
        )
    }
}
