/*
 * Wraps a TimeoutException as its cause and keeps the stack trace of the thread that timed out,
 * when one was captured, so the message can show where that work was stuck.
 */
package com.ixrevan.sns.internal.fingerprint.tools.threading.safe

import java.util.concurrent.TimeoutException

class ExecutionTimeoutException(
    timeoutException: TimeoutException,
    executionThreadStackTrace: List<StackTraceElement>?
) : Exception(timeoutException) {

    /**
     * Computed on each access; a null stack trace appears as "null" in the text.
     */
    override val message: String
        get() {
            val original = cause
            val stackTrace = executionStackTrace?.joinToString { it.toString() }
            return "The execution took too long to complete. Original exception: $original, execution thread stacktrace: $stackTrace."
        }

    val executionStackTrace: List<StackTraceElement>? = executionThreadStackTrace
}
