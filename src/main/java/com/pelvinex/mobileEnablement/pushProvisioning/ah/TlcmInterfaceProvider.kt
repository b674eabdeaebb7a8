/*
 * Builds a new VisaTLCMInterface from the factory on every call; because it is a function object,
 * it can be passed straight to lazy().
 */
package com.pelvinex.mobileEnablement.pushProvisioning.ah

import com.pelvinex.mobileEnablement.tlcmFeature.VisaTLCMInterface
import com.pelvinex.mobileEnablement.tlcmFeature.VisaTLCMInterfaceFactory

internal object TlcmInterfaceProvider : () -> VisaTLCMInterface {
    fun createInterface(): VisaTLCMInterface {
        return VisaTLCMInterfaceFactory.createTLCMInterface()
    }

    override fun invoke(): VisaTLCMInterface = createInterface()
}
