/*
 * Adapts a SamsungPayProvisioner to ActivityNavigator by forwarding start and finish calls
 * straight to it.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.ui

import com.pelvinex.mobileEnablement.pushProvisioning.samsungpay.SamsungPayProvisioner

class ServiceNavigator(private val controller: SamsungPayProvisioner) : ActivityNavigator {
    /**
     * Lacks override, so callers need a ServiceNavigator reference, not an ActivityNavigator one,
     * to reach it.
     */
    fun finish() { controller.finish() }
    override fun startRequest() { controller.startRequest() }
}
