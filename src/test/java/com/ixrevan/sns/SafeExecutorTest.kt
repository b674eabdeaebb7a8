/*
 * Checks how executeWithTimeout wraps a block's outcome in a Result: the value on success,
 * ExecutionTimeoutException with the worker's stack when the limit passes, and the block's own
 * error wrapped in ExecutionException.
 */
package com.ixrevan.sns

import com.ixrevan.sns.internal.fingerprint.tools.threading.safe.ExecutionTimeoutException
import com.ixrevan.sns.internal.fingerprint.tools.threading.safe.executeWithTimeout
import java.util.concurrent.ExecutionException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SafeExecutorTest {

    @Test
    fun returnsTheBlockResult() {
        assertEquals(42, executeWithTimeout { 42 }.getOrThrow())
    }

    @Test
    fun slowBlockFailsWithTheWorkerStack() {
        // The 50 ms limit ends the wait long before the 5 s sleep, and the captured stack comes
        // from the thread still running the block.
        val failure = executeWithTimeout(timeoutMs = 50) { Thread.sleep(5_000) }.exceptionOrNull()
        assertTrue(failure is ExecutionTimeoutException)
        assertTrue((failure as ExecutionTimeoutException).executionStackTrace!!.isNotEmpty())
    }

    @Test
    fun blockErrorPassesThrough() {
        val failure = executeWithTimeout { error("boom") }.exceptionOrNull()
        assertTrue(failure is ExecutionException)
        // The block's original exception is kept as the cause.
        assertEquals("boom", failure!!.cause!!.message)
    }
}
