/*
 * Reports a card setup result straight away to a listener held by the given interface
 * implementation. It builds one current-device token, copying status and reason from the optional
 * token passed in and using fixed fallback statuses when that token is null. The
 * activatePendingToken flag chooses which listener gets the result.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletResponse

internal class DefaultCardSetupCoroutine(
    private val interfaceImpl: VisaVCEHPushProvisioningInterfaceImpl,
    private val activatePendingToken: Boolean,
    private val vpToken: VPToken?
) {

    fun execute() {
        if (activatePendingToken) {
            // The safe call means no callback fires when no verify-wallet listener is set. With a
            // null token, the result is status Unknown, provisioned and set as default, with a
            // null reason.
            interfaceImpl.verifyWalletListener?.verifyWalletSuccess(
                interfaceImpl,
                VPVerifyWalletResponse(
                    VPToken(
                        VPDeviceType.CurrentDevice,
                        VPDeviceDetail(),
                        vpToken?.tokenStatus ?: VPTokenStatus.Unknown,
                        vpToken?.provisionStatus
                            ?: VPProvisionStatus.AlreadyProvisionedAndSetAsDefault,
                        vpToken?.reason
                    )
                )
            )
        } else {
            // Wraps the single token in a one-element list. With a null token, both statuses fall
            // back to AlreadyProvisioned.
            interfaceImpl.listener.cardProvisioningSuccess(
                interfaceImpl,
                VPCardProvisioningResponse(
                    listOf(
                        VPToken(
                            VPDeviceType.CurrentDevice,
                            VPDeviceDetail(),
                            vpToken?.tokenStatus ?: VPTokenStatus.AlreadyProvisioned,
                            vpToken?.provisionStatus ?: VPProvisionStatus.AlreadyProvisioned,
                            vpToken?.reason
                        )
                    )
                )
            )
        }
    }
}
