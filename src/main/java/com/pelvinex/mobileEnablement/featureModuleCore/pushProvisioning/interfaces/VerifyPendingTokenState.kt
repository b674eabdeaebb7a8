/*
 * Routes a pending-token check by wallet code, storing the listener on the provisioning
 * implementation first. Google Pay goes to verifyTokenInGooglePay, and every other code suspends
 * until VerifyPendingTokenBlock finishes on the main dispatcher.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletListener
import com.pelvinex.mobileFoundation.dataProvider.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun
VisaVCEHPushProvisioningInterfaceImpl.runVerifyPendingToken(
    walletCode: VPSupportedWalletCode,
    listener: VPVerifyWalletListener
) {
    Logger.log("verifyPendingToken : $walletCode")
    // The listener is set before either branch runs, so it is already in place when verification
    // starts.
    setVerifyWalletListener(listener)

    when (walletCode) {
        VPSupportedWalletCode.GooglePayPushProvision -> {
            verifyTokenInGooglePay(walletCode)
        }

        // Every other wallet is handled by a block run on the main dispatcher
        else -> {
            withContext(
                Dispatchers.Main,
                VerifyPendingTokenBlock(
                    listener,
                    this
                )
            )
        }
    }
}
