/*
 * Reports how listTokenDetails ended. Success carries the card's tokens as a
 * VTLTokenDetailsResponse, which is a list. Failure carries a VTLError, and both callbacks receive
 * the calling interface.
 */
package com.pelvinex.mobileEnablement.tlcmFeature

import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLError
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLTokenDetailsResponse

/**
 * Receives the result of VisaTLCMInterface.listTokenDetails.
 */
interface VTLTokenDetailsListener {
    fun listTokenDetailsSuccess(vtlcmi: VisaTLCMInterface, response: VTLTokenDetailsResponse)
    fun listTokenDetailsFailure(vtlcmi: VisaTLCMInterface, error: VTLError)
}
