/*
 * Runs a block on the shared background executor and waits up to a timeout for its result,
 * returning the value or failure as a Result. The worker stores its own thread in a shared
 * reference and sets the SafeCallGuard flag while it runs. A timeout becomes an
 * ExecutionTimeoutException carrying that thread's stack trace.
 */
package com.ixrevan.sns.internal.fingerprint.tools.threading.safe

import com.ixrevan.sns.internal.fingerprint.tools.threading.BackgroundExecutors
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference

internal fun <T> executeWithTimeout(timeoutMs: Long = 1_000L, block: () -> T): Result<T> {
    val stackTwineReference = AtomicReference<Thread?>(null)

    // This only logs; the nested call still goes ahead.
    if (SafeCallGuard.isInSafeCall()) {
        SafeCallGuard.logIllegalUsage()
    }

    return runCatching {
        BackgroundExecutors.executor()
            .submit(Callable { runTrackingThread(stackTwineReference) { block() } })
    }.mapCatching { future ->
        runCatching { future.get(timeoutMs, TimeUnit.MILLISECONDS) }
            .recoverCatching { throwable ->
                if (throwable is TimeoutException) {
                    throw ExecutionTimeoutException(
                        throwable,
                        stackTwineReference.get()?.stackTrace?.toList()
                    )
                }

                throw throwable
            }.onFailure {
                // Any failure, including a timeout, cancels and interrupts the task; errors from
                // cancel are ignored.
                runCatching { future.cancel(true) }
            }.getOrThrow()
    }
}

private fun <T> runTrackingThread(stackTwineReference: AtomicReference<Thread?>, action: () -> T): T {
    SafeCallGuard.enterSafeCall()

    // If the timeout hits before the task starts, this is never set, so the exception's stack
    // trace is null.
    stackTwineReference.set(Thread.currentThread())
    return try {
        action()
    } finally {
        SafeCallGuard.exitSafeCall()
    }
}
