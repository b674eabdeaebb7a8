/*
 * Reports a failed token-details listing to the listener. It maps an ApiError with no underlying
 * network error through ErrorMapper and passes the handler back with the result.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.tokenCallbacks

import com.pelvinex.mobileEnablement.pushProvisioning.errors.ErrorMapper
import com.pelvinex.mobileEnablement.tlcmFeature.VTLTokenDetailsListener
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLErrorType
import kotlinx.coroutines.CoroutineScope

internal class ListTokenDetailsFailureCoroutine (
        private val listener: VTLTokenDetailsListener,
        private val handler : TokenLifecycleService
        ) {
    suspend fun runCoroutine(scope: CoroutineScope) {
        // A null error means the mapped result can draw only on the ApiError type.
        var vtlError = ErrorMapper.INSTANCE.mapNetworkError(VTLErrorType.ApiError, null)
        listener.listTokenDetailsFailure(handler, vtlError)
    }
}
