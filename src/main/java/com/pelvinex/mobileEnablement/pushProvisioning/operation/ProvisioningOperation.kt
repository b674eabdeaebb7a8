/*
 * One request of the test-mode SDK with the callback its result goes to; the impl hands each to
 * its ProvisioningDispatcher.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.operation

import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPUpdateTokenStatusRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.callback.CardProvisioningCallback
import com.pelvinex.mobileEnablement.pushProvisioning.callback.InitializeCallback
import com.pelvinex.mobileEnablement.pushProvisioning.callback.ProvisionRequest
import com.pelvinex.mobileEnablement.pushProvisioning.callback.SupportedWalletsCallback
import com.pelvinex.mobileEnablement.pushProvisioning.callback.ThrowableCallback
import com.pelvinex.mobileEnablement.pushProvisioning.callback.UpdateTokenStatusResultCallback
import com.pelvinex.mobileEnablement.pushProvisioning.callback.VerifyWalletResultCallback

/**
 * Each subclass narrows callback with override val to its own callback type, so the dispatcher can
 * call the typed onSuccess after a smart cast. The base keeps it as a ThrowableCallback so that
 * onError works for any operation; both names refer to the same object.
 */
sealed class ProvisioningOperation(open val callback: ThrowableCallback)

/**
 * Carries no request; the test dispatcher answers with a random UUID string.
 */
class InitializeOperation(override val callback: InitializeCallback) : ProvisioningOperation(callback)

/**
 * The test dispatcher never reads request and always fails with NoWallets.
 */
class SupportedWalletsOperation(
    val request: VPSupportedWalletRequest,
    override val callback: SupportedWalletsCallback,
) : ProvisioningOperation(callback)

/** Asks for the token details of request's wallet. */
class ProvisionRequestInput(
    val request: VPTokenDetailsRequest,
    override val callback: ProvisionRequest,
) : ProvisioningOperation(callback)

/**
 * Holds only a wallet code and a plain ThrowableCallback, and the test dispatcher calls nothing on
 * it.
 */
class SetupWalletOperation(
    val walletCode: VPSupportedWalletCode,
    override val callback: ThrowableCallback,
) : ProvisioningOperation(callback)

/**
 * request.walletCode is the code recorded as provisioned, which later token lifecycle calls depend
 * on.
 */
class CardProvisioningOperation(
    val request: VPCardProvisioningRequest,
    override val callback: CardProvisioningCallback,
) : ProvisioningOperation(callback)

/**
 * Succeeds only for a Google Pay or Samsung Pay wallet that has already been provisioned.
 */
class UpdateTokenStatusOperation(
    val request: VPUpdateTokenStatusRequest,
    override val callback: UpdateTokenStatusResultCallback,
) : ProvisioningOperation(callback)

/**
 * The answer's token reads ReadyToProvision or AlreadyProvisioned depending on whether the
 * request's wallet was provisioned earlier.
 */
class VerifyWalletOperation(
    val request: VPVerifyWalletRequest,
    override val callback: VerifyWalletResultCallback,
) : ProvisioningOperation(callback)
