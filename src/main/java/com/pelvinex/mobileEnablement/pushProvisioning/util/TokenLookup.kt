/*
 * Picks the token to show for a wallet: it maps the wallet code to its expected device type and
 * returns the first token of that type, or a placeholder token when none matches.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.util

import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus

object TokenLookup {
    fun resolveToken(wallet: VPSupportedWallet): VPToken {
        // This when has no else branch, so a new wallet code stops compilation until it is mapped
        // here.
        val type = when (wallet.code) {
            VPSupportedWalletCode.GooglePayPushProvision,
            VPSupportedWalletCode.SamsungPayPushProvision -> VPDeviceType.CurrentDevice

            VPSupportedWalletCode.VCEHPushProvision -> VPDeviceType.Web
            VPSupportedWalletCode.MCTCPushProvision -> VPDeviceType.Web
        }

        // The first match in list order wins, and an empty list gives null.
        val result = wallet.tokens.firstOrNull { it.deviceType == type }

        return if (result == null) {
            // The placeholder always reports CurrentDevice, even when Web was expected.
            VPToken(
                VPDeviceType.CurrentDevice,
                VPDeviceDetail(),
                VPTokenStatus.Unknown,
                VPProvisionStatus.NotAvailable
            )
        } else {
            result
        }
    }
}
