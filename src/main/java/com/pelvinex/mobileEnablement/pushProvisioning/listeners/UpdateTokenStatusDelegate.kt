/*
 * Supplies VPUpdateTokenStatusListener implementations for update-token-status calls. The base
 * class forwards both callbacks unchanged to its delegate. Factory.create picks a replacement
 * listener for three test scenarios and falls back to plain forwarding for a null or unlisted
 * scenario.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.listeners

import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VPUpdateTokenStatusListener
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.logging.StringDecoder

/**
 * The class is open so that subclasses can override either callback to alter results while reusing
 * delegate for delivery.
 */
open class UpdateTokenStatusDelegate(val delegate: VPUpdateTokenStatusListener) : VPUpdateTokenStatusListener {

    override fun updateTokenStatusFailure(
        visaPushProvisioning: VisaPushProvisioningInterface,
        error: VPError
    ) {
        delegate.updateTokenStatusFailure(visaPushProvisioning, error)
    }

    override fun updateTokenStatusSuccess(visaPushProvisioning: VisaPushProvisioningInterface) {
        delegate.updateTokenStatusSuccess(visaPushProvisioning)
    }

    companion object Factory {
        fun create(
            testScenario: VPTestScenario?, listener: VPUpdateTokenStatusListener, walletCode: VPSupportedWalletCode?
        ): VPUpdateTokenStatusListener = testScenario?.let {
            // A scenario is logged only when one is supplied. A null scenario skips both the log
            // and the when.
            StringDecoder.printLine("[TestScenario: $it] is initialized")
            when (it) {
                // Each matched scenario wraps the caller's listener together with walletCode,
                // which may be null.
                VPTestScenario.UpdateTokenStatusSuccessful -> SuccessReplacementListener(
                    listener,
                    walletCode
                )
                VPTestScenario.UpdateTokenStatusFailedWithInvalidOperationReason -> ErrorReplacementListener(
                    listener, walletCode
                )
                VPTestScenario.UpdateTokenStatusFailedWithTokenAlreadyExists -> ReplacingTokenStatusListener(
                    listener, walletCode
                )
                else -> UpdateTokenStatusDelegate(listener)
            }
        } ?: UpdateTokenStatusDelegate(listener)
    }
}
