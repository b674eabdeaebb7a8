package com.pelvinex.mobileEnablement.pushProvisioning

import android.content.Context

/**
 * A class representing a request to verify wallet.
 */

data class VPVerifyWalletRequest(

    /**
     * The application context.
     * */
    val context: Context,

    /**
     * Wallet to be verified.
     */
    val walletCode: VPSupportedWalletCode,
)
