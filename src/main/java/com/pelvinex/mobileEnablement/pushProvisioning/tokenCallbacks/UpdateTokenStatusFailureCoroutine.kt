/*
 * Reports a failed token status update to the listener. It maps an ApiError with no underlying
 * network error through ErrorMapper and returns the handler with it.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.tokenCallbacks

import com.pelvinex.mobileEnablement.pushProvisioning.errors.ErrorMapper
import com.pelvinex.mobileEnablement.tlcmFeature.VTLUpdateTokenStatusListener
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLErrorType
import kotlinx.coroutines.CoroutineScope

internal class UpdateTokenStatusFailureCoroutine (
        private val listener: VTLUpdateTokenStatusListener,
        private val handler : TokenLifecycleService
        ) {
    suspend fun runCoroutine(scope: CoroutineScope) {
        // The null second argument leaves the mapping with only the ApiError type to work from.
        var vtlError = ErrorMapper.INSTANCE.mapNetworkError(VTLErrorType.ApiError, null)
        listener.updateTokenStatusFailure(handler, vtlError)
    }
}
