/*
 * When a spinner resumes, logs the stored request and asks for supported wallets again with it,
 * handing the caller's listener through.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import com.pelvinex.mobileEnablement.pushProvisioning.repository.Callback2
import com.pelvinex.mobileFoundation.dataProvider.Logger

internal suspend fun onSpinnerResumeCalled(
    thisRef: VisaVCEHPushProvisioningInterfaceImpl,
    fetchWalletListener: Callback2
) {


    Logger.log(("getSupportedWallets from Spinner OnResume: " + thisRef.walletRequest))

    // This function returns nothing, so any wallet result can only reach the caller through
    // fetchWalletListener.
    thisRef.requestSupportedWallets(thisRef.walletRequest, fetchWalletListener)
}
