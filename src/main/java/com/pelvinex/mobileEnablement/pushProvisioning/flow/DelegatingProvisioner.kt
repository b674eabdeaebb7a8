/*
 * Satisfies Provisioner by forwarding start and stop unchanged to a DigitalCardProvisioner, adding
 * no state or logic of its own.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.flow

import com.pelvinex.mobileEnablement.pushProvisioning.digitalCard.DigitalCardProvisioner

class DelegatingProvisioner(
    private val delegate: DigitalCardProvisioner
) : Provisioner {

    override fun start() {
        delegate.start()
    }

    override fun stop() {
        delegate.stop()
    }
}
