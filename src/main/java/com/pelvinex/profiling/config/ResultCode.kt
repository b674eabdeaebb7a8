package com.pelvinex.profiling.config

/**
 * How a profiling run ended.
 */
enum class ResultCode {
    Success,
    Timeout,
    Failure
}
