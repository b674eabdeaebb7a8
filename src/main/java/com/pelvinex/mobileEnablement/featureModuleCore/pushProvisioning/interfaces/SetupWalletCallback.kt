/*
 * Implements SetupWalletListener; an exception delivered to onException is accepted and ignored.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import com.pelvinex.mobileEnablement.pushProvisioning.results.SetupWalletListener

internal class SetupWalletCallback : SetupWalletListener {
    override fun onException(e: Throwable) {}
}
