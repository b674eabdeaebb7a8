/*
 * Reports a wallet's provisioning and token status, with wallet and device ids, an error reason
 * and a numeric status.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.samsungpay

import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus

/**
 * Only provisionStatus is var, so it can change after construction.
 */
data class SamsungPayWalletInfo(
    var provisionStatus: VPProvisionStatus,
    val tokenStatus: VPTokenStatus,
    val walletId: String? = "",
    val deviceId: String? = "",
    val errorReason: String? = "",
    val status: Int? = -1
)
