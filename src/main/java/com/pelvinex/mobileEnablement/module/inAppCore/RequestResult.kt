/*
 * Outcome of a request: either Failure carrying an optional NetworkError, or the single Success
 * object.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

import com.pelvinex.mobileFoundation.dataProvider.NetworkError

sealed class RequestResult {
    class Failure(val error: NetworkError? = null) : RequestResult()
    object Success : RequestResult()
}
