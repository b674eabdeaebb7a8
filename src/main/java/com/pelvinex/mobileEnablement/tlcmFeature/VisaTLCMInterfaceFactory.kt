/*
 * Gives callers a VisaTLCMInterface backed by TokenLifecycleService, so they never name that
 * class.
 */
package com.pelvinex.mobileEnablement.tlcmFeature

import com.pelvinex.mobileEnablement.pushProvisioning.tokenCallbacks.TokenLifecycleService

object VisaTLCMInterfaceFactory {
    fun createTLCMInterface(): VisaTLCMInterface {
        return TokenLifecycleService()
    }
}
