/*
 * Lets a VTLInitialisationListener and a TokenLifecycleService be handed to the in-app core as its
 * VisaInAppCoreListener.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.tokenCallbacks

import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreListener
import com.pelvinex.mobileEnablement.tlcmFeature.VTLInitialisationListener

class InitialisationListenerAdapter(
    private val listener: VTLInitialisationListener,
    private val handler : TokenLifecycleService
    ): VisaInAppCoreListener {
}
