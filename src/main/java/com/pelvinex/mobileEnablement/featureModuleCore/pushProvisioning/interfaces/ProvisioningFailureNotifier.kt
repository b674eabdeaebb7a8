package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import com.pelvinex.mobileEnablement.pushProvisioning.VPError

/**
 * Reports the error of a canceled activity result to the listener as a provisioning failure.
 */
internal class ProvisioningFailureNotifier(
    private val impl: VisaVCEHPushProvisioningInterfaceImpl,
    private val vpError: VPError
) {

    suspend fun execute() {
        impl.listener.cardProvisioningFailure(impl, vpError)
    }
}
