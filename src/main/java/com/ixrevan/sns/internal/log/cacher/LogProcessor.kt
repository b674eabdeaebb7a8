package com.ixrevan.sns.internal.log.cacher

/**
 * Works through a directory of cached logs; run by [LogProcessorHub].
 */
fun interface LogProcessor {
    fun processDir()
}
