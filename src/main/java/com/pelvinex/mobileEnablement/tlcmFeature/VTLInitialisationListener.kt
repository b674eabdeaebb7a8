/*
 * Reports how initialize ended. Both callbacks receive the VisaTLCMInterface that ran, and failure
 * also receives a VTLError.
 */
package com.pelvinex.mobileEnablement.tlcmFeature

import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLError

/**
 * Receives the result of VisaTLCMInterface.initialize.
 */
interface VTLInitialisationListener {
    fun initialisationSuccess(vtlcmi: VisaTLCMInterface)
    fun initialisationFailure(vtlcmi: VisaTLCMInterface, error: VTLError)
}
