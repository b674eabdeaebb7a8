package com.pelvinex.profiling

import com.pelvinex.profiling.config.ProfilingConfig
import com.pelvinex.profiling.config.ProfilingRunner
import com.pelvinex.profiling.config.ResultCode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProfilingRunTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aProfiledSessionIdIsTheResultAndAFailedRunCarriesTheSdkStatus() = runBlocking {
        // A configured run ends Success with the session id it profiled, at most 100 characters.
        val done = ProfilingRunner().runProfiling(ProfilingConfig(context, "org-1", "https://fp.example", 30))
        assertEquals(ResultCode.Success, done.profilingStatus.profilingStatusCode)
        assertTrue(done.resultValue.isNotEmpty() && done.resultValue.length <= 100)

        // A run the SDK refuses (no org id) is a Failure with the SDK's description.
        val refused = ProfilingRunner().runProfiling(ProfilingConfig(context, "", "https://fp.example"))
        assertEquals(ResultCode.Failure, refused.profilingStatus.profilingStatusCode)
        assertEquals("Invalid org id", refused.profilingStatus.message)
    }
}
