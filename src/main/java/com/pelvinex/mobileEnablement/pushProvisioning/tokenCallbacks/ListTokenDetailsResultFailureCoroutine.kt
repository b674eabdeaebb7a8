/*
 * Reports a failed token-details listing that came with a network result. The failure's error is
 * mapped through ErrorMapper as an ApiError and handed to the listener with the handler.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.tokenCallbacks

import com.pelvinex.mobileEnablement.pushProvisioning.errors.ErrorMapper
import com.pelvinex.mobileEnablement.tlcmFeature.VTLTokenDetailsListener
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLErrorType
import com.pelvinex.mobileEnablement.tlcmService.remote.data.ListTokenResponse
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import kotlinx.coroutines.CoroutineScope

internal class ListTokenDetailsResultFailureCoroutine (
    private val listener: VTLTokenDetailsListener,
    private val handler : TokenLifecycleService,
    private val result: NetworkResult<ListTokenResponse>
    ) {
    suspend fun runCoroutine(scope: CoroutineScope) {
        // The unchecked cast throws ClassCastException unless result is a NetworkResult.Failure,
        // so this class must be built only with failed results.
        val vtlError = ErrorMapper.INSTANCE.mapNetworkError(VTLErrorType.ApiError, (result as NetworkResult.Failure).error)

        listener.listTokenDetailsFailure(handler, vtlError)
    }
}
