package com.pelvinex.mobileFoundation.dataProvider.offline

import com.pelvinex.mobileFoundation.dataProvider.Headers

/**
 * Holds a request's URL, method name, headers and body text as plain immutable values.
 */
data class OfflineRequest(
    val url: String,
    val method: String,
    val headers: Headers,
    val body: String
)
