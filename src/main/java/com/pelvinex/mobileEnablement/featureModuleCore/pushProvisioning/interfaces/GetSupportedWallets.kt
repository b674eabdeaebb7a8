/*
 * Records the supported-wallets request on the owner and then passes the same request to
 * requestSupportedWallets, so the field already holds it while that call runs.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileFoundation.dataProvider.Logger

internal suspend fun VisaVCEHPushProvisioningInterfaceImpl.getSupportedWallets(request: VPSupportedWalletRequest) {
    Logger.log("getSupportedWallets : $request")
    walletRequest = request

    requestSupportedWallets(
        request = request
    )

}
