/*
 * Bridges the lifecycle layer's token-details listener to the app's TokenDetailsCallback. A
 * success response is copied into a TokenDetailsList, and a failure is turned into a
 * ProvisioningError through ErrorMapper.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.ah

import com.pelvinex.mobileEnablement.pushProvisioning.callback.TokenDetailsCallback
import com.pelvinex.mobileEnablement.pushProvisioning.ae.ErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.ai.TokenDetail
import com.pelvinex.mobileEnablement.pushProvisioning.ai.TokenDetailsList
import com.pelvinex.mobileEnablement.tlcmFeature.VTLTokenDetailsListener
import com.pelvinex.mobileEnablement.tlcmFeature.VisaTLCMInterface
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLError
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLTokenDetailsResponse

class TokenDetailsCallbackAdapter(
    private val callback: TokenDetailsCallback
) : VTLTokenDetailsListener {

    /**
     * Builds a new list with one TokenDetail per response item, in the response's iteration order,
     * copying five fields; an empty response gives an empty list, not null.
     */
    private fun toTokenDetailsList(response: VTLTokenDetailsResponse): TokenDetailsList {
        val result = TokenDetailsList()
        response.forEach { item ->
            result.add(
                TokenDetail(
                    tokenRequestorId = item.tokenRequestorId,
                    tokenRequestorName = item.tokenRequestorName,
                    tokenReferenceId = item.tokenReferenceId,
                    tokenType = item.tokenType,
                    tokenStatus = item.tokenStatus
                )
            )
        }
        return result
    }

    /**
     * The VisaTLCMInterface argument is not used; only the converted list reaches the callback.
     */
    override fun listTokenDetailsSuccess(
        vtlcmi: VisaTLCMInterface,
        response: VTLTokenDetailsResponse
    ) {
        callback.getTokenDetailsSuccess(toTokenDetailsList(response))
    }

    /**
     * The error is mapped by its type before being forwarded to the callback.
     */
    override fun listTokenDetailsFailure(
        vtlcmi: VisaTLCMInterface,
        error: VTLError
    ) {
        callback.getTokenDetailsFailure(ErrorMapper.toProvisioningError(error))
    }
}
