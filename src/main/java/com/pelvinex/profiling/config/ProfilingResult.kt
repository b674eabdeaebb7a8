/*
 * Outcome of a profiling run: a result string paired with its status.
 */
package com.pelvinex.profiling.config

data class ProfilingResult(
    val resultValue: String,
    val profilingStatus: ProfilingStatus
)
