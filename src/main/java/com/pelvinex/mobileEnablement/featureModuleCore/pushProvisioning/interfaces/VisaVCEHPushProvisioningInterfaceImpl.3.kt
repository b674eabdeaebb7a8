package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.TokenProvisioner

// Legacy push provisioning implementation. Holds the static branch counters and the small
// accessors that hand out the provisioning delegate, the supported wallet request and the
// in-app core interface.
@Deprecated(
    message = "This is deprecated in favor of new impl with crash handling. New feature addition is this impl is strictly not advised.",
    replaceWith = ReplaceWith(
        "VisaPushProvisioningInterfaceImpl",
        "com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.VisaPushProvisioningInterfaceImpl"
    )
)
class VisaVCEHPushProvisioningInterfaceImpl : VisaPushProvisioningInterface {
    /**
     * The counters live in the companion, so every instance shares them; each accessor takes the
     * instance because the fields it reads are private.
     */
    companion object {

        private var flowState: Int = 1
        /**
         * Only getProvisioningDelegate writes flowSeed, always as an even value below 128, so from
         * this start of 0 it stays even.
         */
        private var flowSeed: Int = 0

        @JvmStatic
        fun getProvisioningDelegate(impl: VisaVCEHPushProvisioningInterfaceImpl): TokenProvisioner? {
            // Worked numbers from the start: flowSeed 0 gives seed 111 and next 144, so flowSeed
            // becomes 16.
            val seed = (flowSeed + 111) % 128
            flowState = seed
            val cardVerifier = impl.cardVerifier
            val next = seed + 33
            flowSeed = next % 128
            if (next % 2 != 0) {
                // Deliberate trap on odd counter values
                30 / 0
            }
            return cardVerifier
        }

        @JvmStatic
        fun getSupportedWalletRequest(impl: VisaVCEHPushProvisioningInterfaceImpl): VPSupportedWalletRequest? {
            val isBrowserAvailable = flowSeed + 81
            flowState = isBrowserAvailable % 128
            // Reading this lateinit property before it is assigned throws
            // UninitializedPropertyAccessException.
            val walletRequest: VPSupportedWalletRequest? = impl.walletRequest
            return if (isBrowserAvailable % 2 == 0) {
                throw NullPointerException()
            } else {
                walletRequest
            }
        }

        @JvmStatic
        fun getInAppCoreInterface(impl: VisaVCEHPushProvisioningInterfaceImpl): VisaInAppCoreInterface {
            val seed: Int = flowSeed
            flowState = (seed + 85) % 128
            // Same lateinit rule: throws UninitializedPropertyAccessException if not yet assigned.
            val j2: VisaInAppCoreInterface = impl.inAppCoreInterface
            val next = seed + 57
            flowState = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return j2
        }

    }

    private lateinit var walletRequest: VPSupportedWalletRequest
    private lateinit var inAppCoreInterface: VisaInAppCoreInterface

    /**
     * Starts null, so getProvisioningDelegate returns null unless a provisioner is assigned.
     */
    private var cardVerifier: TokenProvisioner? = null


}
