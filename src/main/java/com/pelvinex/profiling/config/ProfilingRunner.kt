/*
 * Gets a profiler from ProfilerFactory, hands it the config, then returns its state; a null state
 * throws.
 */
package com.pelvinex.profiling.config

import com.pelvinex.profiling.tmx.ProfilerFactory

class ProfilingRunner() {
    suspend fun runProfiling(config : ProfilingConfig): ProfilingResult {
        val tokenSource = ProfilerFactory.createProfiler()
        tokenSource.onEvent(config)
        return tokenSource.fetchState()!!
    }
}
