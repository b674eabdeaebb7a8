/*
 * Delivers a successful token list to a VTLTokenDetailsListener by passing the owning
 * TokenLifecycleService and the stored response to TokenLifecycleService.getTokenList, then
 * handing the result to the listener.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.tokenCallbacks

import com.pelvinex.mobileEnablement.tlcmFeature.VTLTokenDetailsListener
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLTokenDetailsResponse
import com.pelvinex.mobileEnablement.tlcmService.remote.data.ListTokenResponse
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult

internal class TokenDetailsSuccessCallback(
    private val listener: VTLTokenDetailsListener,
    private val owner: TokenLifecycleService,
    private val result: NetworkResult<ListTokenResponse>
) {
    /**
     * Requires result to be NetworkResult.Success, and getTokenList must return a
     * VTLTokenDetailsResponse; otherwise a cast throws ClassCastException before the listener is
     * called.
     */
    suspend fun runSuspended() {
        listener.listTokenDetailsSuccess(
            owner,
            // Converts the successful list response into token details
            TokenLifecycleService.getTokenList(
                arrayOf(owner, (result as NetworkResult.Success).result),
                -532835962,
                532835963,
                System.currentTimeMillis().toInt()
            ) as VTLTokenDetailsResponse
        )
    }
}
