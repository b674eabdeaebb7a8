/*
 * Wallet target and optional extra string entries for a card provisioning request.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

data class VPCardProvisioningRequest(
    val walletCode: VPSupportedWalletCode,
    val walletName: String,
    val otherInfo: Map<String, String>? = null
)
