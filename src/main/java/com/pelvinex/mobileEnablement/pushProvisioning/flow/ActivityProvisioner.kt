/*
 * Adapts Provisioner calls onto a TokenProvisioningController, always passing the Activity given
 * at construction plus a request code chosen per operation. It holds no state beyond those two
 * references and imposes no call order itself.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.flow

import android.app.Activity
import com.pelvinex.mobileEnablement.pushProvisioning.tapAndPay.TokenProvisioningController
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels

class ActivityProvisioner(
    private val activity: Activity,
    private val service: TokenProvisioningController
) : Provisioner {

    override fun provision(
        sliptData: ByteArray,
        primaryAccountData: PushProvisioningModels.BillingAddress,
        generalConsentVersion: String,
        encryptedTokenEpvAccountData: PushProvisioningModels.CardBrand
    ) {
        // Request code 1000 marks this call, and the four arguments are passed through unchanged
        // and in the same order.
        service.cancelProvisioning(
            activity,
            1000,
            sliptData,
            primaryAccountData,
            generalConsentVersion,
            encryptedTokenEpvAccountData
        )
    }

    override fun stop(
        generalConsentVersion: String,
        encryptedTokenEpvAccountData: PushProvisioningModels.CardBrand,
        encryptedTokenEpv: String
    ) {
        // Static entry point of the controller, invoked with request code 1003
        TokenProvisioningController.dispatch(
            arrayOf(
                service,
                activity,
                1003,
                generalConsentVersion,
                encryptedTokenEpvAccountData,
                encryptedTokenEpv
            ), -1796985783, 1796985783, 1003
        )
    }

    override fun start(
        token: String,
        encryptedTokenEpv: PushProvisioningModels.CardBrand,
        redirectUrl: Int
    ) {
        // Unlike the other operations, the code here is not a fixed constant: the caller's
        // redirectUrl Int is forwarded in that position.
        service.startWithCode(activity, token, encryptedTokenEpv, redirectUrl)
    }

    override fun stop() {
        // Uses request code 1001, distinct from the 1000 and 1003 used by the other calls in this
        // class.
        service.onExit(activity, 1001)
    }
}
