/*
 * Mutable status of a profiling run: a result code and optional message.
 */
package com.pelvinex.profiling.config

data class ProfilingStatus(
    var profilingStatusCode: ResultCode,
    var message: String? = null
)
