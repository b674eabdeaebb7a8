/*
 * Bundles an error type with its correlation id and an optional network error.
 */
package com.pelvinex.mobileEnablement.inAppCore

import com.pelvinex.mobileFoundation.dataProvider.NetworkError

data class VICError (
    val errorType: VICErrorType,
    val correlationId: String,
    val networkError: NetworkError?
)
