/*
 * Reports a wallet check to the verify-wallet listener of the shared interface implementation,
 * deciding success or failure from the given token's status alone.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper

internal class VerifyTokenStatusAction(
    private val impl: VisaVCEHPushProvisioningInterfaceImpl,
    private val vpToken: VPToken?
) {
    fun run() {
        // A null token makes the safe call yield null, which is not the active state, so it takes
        // the failure path; inside this branch the token is smart-cast to non-null.
        if (vpToken?.tokenStatus == VPTokenStatus.GoogleTokenStateActive) {
            // Success wraps a copy rebuilt for the current device with an empty device detail,
            // keeping status, provision status and reason.
            impl.verifyWalletListener?.verifyWalletSuccess(
                impl,
                VPVerifyWalletResponse(
                    VPToken(
                        VPDeviceType.CurrentDevice,
                        VPDeviceDetail(),
                        vpToken.tokenStatus,
                        vpToken.provisionStatus,
                        vpToken.reason
                    )
                )
            )
        } else {
            // Any status other than active means the payment method is gone from the wallet
            val error = PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.PaymentMethodRemoved, null)
            // If no verify-wallet listener is set, both outcomes are silently discarded.
            impl.verifyWalletListener?.verifyWalletFailure(impl, error)
        }
    }
}
