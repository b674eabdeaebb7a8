/*
 * Reports a failed token status update whose network result carries an error. The error is mapped
 * as an ApiError and delivered to the listener with the handler.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.tokenCallbacks

import com.pelvinex.mobileEnablement.pushProvisioning.errors.ErrorMapper
import com.pelvinex.mobileEnablement.tlcmFeature.VTLUpdateTokenStatusListener
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLErrorType
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import kotlinx.coroutines.CoroutineScope
import okhttp3.Response

internal class UpdateTokenStatusResultFailureCoroutine (
    private val listener: VTLUpdateTokenStatusListener,
    private val handler : TokenLifecycleService,
    private val result: NetworkResult<Response>
    ) {
    suspend fun runCoroutine(scope: CoroutineScope) {
        // The cast fails with ClassCastException if result is not a NetworkResult.Failure, so only
        // failed results may be passed in.
        val vtlError = ErrorMapper.INSTANCE.mapNetworkError(VTLErrorType.ApiError, (result as NetworkResult.Failure).error)
        listener.updateTokenStatusFailure(handler, vtlError)
    }
}
