/*
 * Reports how updateTokenStatus ended. Success carries only the calling interface, and failure
 * also carries a VTLError.
 */
package com.pelvinex.mobileEnablement.tlcmFeature

import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLError

/**
 * Receives the result of VisaTLCMInterface.updateTokenStatus.
 */
interface VTLUpdateTokenStatusListener {
    fun updateTokenStatusSuccess(vtlcmi: VisaTLCMInterface)
    fun updateTokenStatusFailure(vtlcmi: VisaTLCMInterface, error: VTLError)
}
