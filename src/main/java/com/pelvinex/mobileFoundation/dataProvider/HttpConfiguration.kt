/*
 * Groups the HTTP client options in one immutable value whose defaults are SSL and logging on,
 * 60-second connect, read and write timeouts, and no interceptors or cache settings.
 */
package com.pelvinex.mobileFoundation.dataProvider

import com.pelvinex.mobileFoundation.dataProvider.offline.OfflineHandler

/**
 * Callers override only the options they need through named arguments, and copy() derives
 * variants.
 */
data class HttpConfiguration(
    val respectSslWarning: Boolean = true,
    val isSSL: Boolean = true,
    val offlineInterceptor: OfflineHandler? = null,
    val enableHttpLogging: Boolean = true,
    val connectTimeoutInSec: Long = 60,
    val readTimeoutInSec: Long = 60,
    val writeTimeoutInSec: Long = 60,
    val responseInterceptor: ResponseInterceptor? = null,
    val customErrorTransformer: ((endpoint: Endpoint?, errorResponse: String, httpMethod: String) -> Any)? = null,
    val cacheDir: String? = null,
    val cachePath: String? = null,
    val cacheMaxSize: Long? = null
)
