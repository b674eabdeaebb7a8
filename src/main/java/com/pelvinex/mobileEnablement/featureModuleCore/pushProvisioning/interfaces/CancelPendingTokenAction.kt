/*
 * Turns a canceled activity result into at most one callback on the shared interface
 * implementation, with the constructor flag choosing which listener hears about it.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper

/**
 * Handles a canceled activity result: reports a wallet verification failure when a pending token
 * was to be activated, otherwise reports provisioning success for the current device.
 */
internal class CancelPendingTokenAction(
    private val activatePendingToken: Boolean,
    private val impl: VisaVCEHPushProvisioningInterfaceImpl,
    private val vpToken: VPToken
) {
    /**
     * Sends nothing back and has no other effect; the callback it fires is the whole result.
     */
    fun run() {
        if (activatePendingToken) {
            // The second argument is passed as null, so the mapped error carries only the
            // canceled-by-user type.
            val e = PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.CancelledByUser, null)
            // Safe call: if no verify-wallet listener is registered, the failure is dropped
            // without notice.
            impl.verifyWalletListener?.verifyWalletFailure(impl, e)
        } else {
            // The token is rebuilt for the current device with an empty device detail, copying
            // only status, provision status and reason, and sent as a one-item list.
            impl.listener.cardProvisioningSuccess(
                impl,
                VPCardProvisioningResponse(
                    listOf(
                        VPToken(
                            VPDeviceType.CurrentDevice,
                            VPDeviceDetail(),
                            vpToken.tokenStatus,
                            vpToken.provisionStatus,
                            vpToken.reason
                        )
                    )
                )
            )
        }
    }
}
