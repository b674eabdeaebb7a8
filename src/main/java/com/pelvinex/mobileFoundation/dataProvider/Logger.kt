/*
 * Routes messages to OkHttp's default logging-interceptor logger only while logging is switched
 * on.
 */
package com.pelvinex.mobileFoundation.dataProvider

import okhttp3.logging.HttpLoggingInterceptor

object Logger {
    private val logger = HttpLoggingInterceptor.Logger.DEFAULT

    /**
     * Starts off, so log drops every message until code in this module sets it to true.
     */
    internal var loggingEnabled = false

    private fun logWithDefaultLogger(message: String) = logger.log(message)

    fun log(message: String) {
        if (loggingEnabled) {
            logWithDefaultLogger(message)
        }
    }
}
