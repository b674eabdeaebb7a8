package com.pelvinex.profiling

import com.pelvinex.profiling.config.ProfilingConfig
import com.pelvinex.profiling.config.ProfilingRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProfilingRunTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aRunStopsWhereItsSessionIdIsSanitizedByAHiddenPattern() {
        // fetchState makes a session id and strips it by a pattern that is a hidden string, which has no data to decode
        val stop = assertThrows(StringIndexOutOfBoundsException::class.java) {
            runBlocking { ProfilingRunner().runProfiling(ProfilingConfig(context, "org-1", "https://fp.example", 30)) }
        }
        assertTrue(stop.stackTrace.any { it.methodName == "sanitize" })
    }
}
