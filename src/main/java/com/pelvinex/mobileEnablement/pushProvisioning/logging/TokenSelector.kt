/*
 * Picks the token a wallet should use: the GooglePayPushProvision and SamsungPayPushProvision
 * codes look for a current-device token, the VCEHPushProvision and MCTCPushProvision codes for a
 * web token.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.logging

import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus

object TokenSelector {
    fun findToken(wallet: VPSupportedWallet): VPToken {
        // With no else branch, adding a code to VPSupportedWalletCode stops this from compiling
        // until the code is given a device type.
        val deviceType: VPDeviceType = when (wallet.code) {
            VPSupportedWalletCode.GooglePayPushProvision -> VPDeviceType.CurrentDevice
            VPSupportedWalletCode.SamsungPayPushProvision -> VPDeviceType.CurrentDevice
            VPSupportedWalletCode.VCEHPushProvision -> VPDeviceType.Web
            VPSupportedWalletCode.MCTCPushProvision -> VPDeviceType.Web
        }

        // The first token with the matching device type wins; if none matches, or the list is
        // empty, a current-device placeholder with Unknown token status and NotAvailable
        // provisioning is returned instead of null.
        return wallet.tokens.find { it.deviceType == deviceType }
            ?: VPToken(
                VPDeviceType.CurrentDevice,
                VPDeviceDetail(),
                VPTokenStatus.Unknown,
                VPProvisionStatus.NotAvailable
            )
    }
}
