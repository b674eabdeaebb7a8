package com.pelvinex.mobileEnablement.tlcmFeature

import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLListTokenDetailsRequest
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLUpdateTokenStatusRequest

/**
 * The token lifecycle SDK: initialise it, list a card's tokens and change a token's status.
 */
interface VisaTLCMInterface {
    fun initialize(listener: VTLInitialisationListener)
    fun listTokenDetails(request: VTLListTokenDetailsRequest, listener: VTLTokenDetailsListener)
    fun updateTokenStatus(request: VTLUpdateTokenStatusRequest, listener: VTLUpdateTokenStatusListener)
}
