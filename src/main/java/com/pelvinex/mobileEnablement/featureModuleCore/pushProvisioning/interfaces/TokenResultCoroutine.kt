/*
 * Builds one success token for the current device and reports it to one of the owner's listeners.
 * The constructor flag picks the wallet-verify listener or the card-provisioning listener, and
 * missing token fields fall back to already-provisioned statuses.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletResponse

internal class TokenResultCoroutine(
    private val vpToken: VPToken?,
    private val activatePendingToken: Boolean,
    private val owner: VisaVCEHPushProvisioningInterfaceImpl
) {
    // Reports the token for the current device to the wallet-verify listener or the provisioning listener.
    suspend fun invokeSuspend() {
        // With a null vpToken the statuses become AlreadyProvisioned and
        // AlreadyProvisionedAndSetAsDefault with a null reason. Otherwise its statuses and reason
        // carry over, but the device is always CurrentDevice.
        val successToken = VPToken(
            VPDeviceType.CurrentDevice,
            VPDeviceDetail(),
            vpToken?.tokenStatus ?: VPTokenStatus.AlreadyProvisioned,
            vpToken?.provisionStatus ?: VPProvisionStatus.AlreadyProvisionedAndSetAsDefault,
            vpToken?.reason
        )
        if (activatePendingToken) {
            val walletListener = VisaVCEHPushProvisioningInterfaceImpl.verifyWalletListenerOf(owner)
            // With no wallet-verify listener set, nothing is reported, not even to the
            // provisioning listener.
            if (walletListener != null) {
                walletListener.verifyWalletSuccess(
                    owner, VPVerifyWalletResponse(successToken)
                )
            }
        } else {
            // The response always holds a one-element list.
            owner.listener.cardProvisioningSuccess(
                owner, VPCardProvisioningResponse(listOf(successToken))
            )
        }
    }
}
