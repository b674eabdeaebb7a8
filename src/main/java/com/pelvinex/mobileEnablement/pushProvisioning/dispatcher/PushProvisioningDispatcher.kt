/*
 * The test-mode SDK's dispatcher: it reaches no server and no wallet, and answers each operation at
 * once on the calling thread. Initialization gives a random nonce; the supported-wallets lookup
 * finds no wallets; provisioning a card marks its wallet as provisioned, and the token lifecycle
 * (token details, status updates) then answers for that wallet; a wallet without token lifecycle
 * (Click to Pay, card-network click to pay) gets TLCMUnsupportedWallet, and a wallet that was not
 * provisioned TLCMTokenNotFound. The test scenarios' listeners replace these answers as each
 * VPTestScenario defines. UI events (ProvisionCallbacks) go to the shared listener.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.dispatcher

import android.app.Activity
import android.content.Intent

import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.ProvisionCallbacks
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.operation.CardProvisioningOperation
import com.pelvinex.mobileEnablement.pushProvisioning.operation.InitializeOperation
import com.pelvinex.mobileEnablement.pushProvisioning.operation.ProvisionRequestInput
import com.pelvinex.mobileEnablement.pushProvisioning.operation.ProvisioningOperation
import com.pelvinex.mobileEnablement.pushProvisioning.operation.SetupWalletOperation
import com.pelvinex.mobileEnablement.pushProvisioning.operation.SupportedWalletsOperation
import com.pelvinex.mobileEnablement.pushProvisioning.operation.UpdateTokenStatusOperation
import com.pelvinex.mobileEnablement.pushProvisioning.operation.VerifyWalletOperation
import com.pelvinex.mobileEnablement.pushProvisioning.repository.Callback2
import com.pelvinex.mobileFoundation.dataProvider.NetworkError

import java.util.UUID

/**
 * Implements both the dispatcher and ProvisionCallbacks, so UI results and dispatched operations
 * share one provisionedWallets set: a Google Pay result reported through onActivityResult makes
 * later token-details and status-update calls for that wallet succeed. Every listener call passes
 * owner as its interface argument.
 */
class PushProvisioningDispatcher(
    private val owner: VisaPushProvisioningInterface,
    private val listener: VisaPushProvisioningListener,
) : ProvisioningDispatcher, ProvisionCallbacks {

    /**
     * Held only in memory for this instance, so a new dispatcher starts empty and its token
     * lifecycle calls report TLCMTokenNotFound until a card is provisioned again. Adding a wallet
     * that is already there changes nothing.
     */
    private val provisionedWallets = mutableSetOf<VPSupportedWalletCode>()

    /**
     * Runs answer synchronously and sends any exception thrown while answering to the operation's
     * onError instead of the caller. This includes an exception thrown by the callback's own
     * onSuccess or onFailure.
     */
    override fun dispatch(operation: ProvisioningOperation) {
        try {
            answer(operation)
        } catch (e: Exception) {
            operation.callback.onError(e)
        }
    }

    /**
     * Has one branch for each of the seven ProvisioningOperation subclasses, and a new subclass
     * needs its own branch here. SetupWalletOperation gets no answer at all: none of its
     * callback's methods is called.
     */
    private fun answer(operation: ProvisioningOperation) {
        when (operation) {
            is InitializeOperation ->
                operation.callback.onSuccess(VPInitResponse(UUID.randomUUID().toString()))
            is SupportedWalletsOperation ->
                operation.callback.onFailure(sdkError(VPErrorType.NoWallets))
            is SetupWalletOperation -> {}
            is CardProvisioningOperation -> {
                // The wallet is recorded before token() is built, so the returned token already
                // reads AlreadyProvisioned. For example, a first Google Pay push returns one
                // CurrentDevice token with both statuses set to AlreadyProvisioned.
                provisionedWallets += operation.request.walletCode
                operation.callback.onSuccess(
                    VPCardProvisioningResponse(listOf(token(operation.request.walletCode)))
                )
            }
            is VerifyWalletOperation ->
                operation.callback.onSuccess(VPVerifyWalletResponse(token(operation.request.walletCode)))
            is ProvisionRequestInput -> {
                // Example: Google Pay before any CardProvisioningOperation fails with
                // TLCMTokenNotFound; after one it succeeds with the status name
                // "AlreadyProvisioned"; Click to Pay always fails with TLCMUnsupportedWallet.
                val failure = tokenLifecycleFailure(operation.request.walletCode)
                if (failure != null) {
                    operation.callback.onFailure(failure)
                } else {
                    operation.callback.onSuccess(VPTokenDetailsResponse(VPTokenStatus.AlreadyProvisioned.name))
                }
            }
            is UpdateTokenStatusOperation -> {
                val failure = tokenLifecycleFailure(operation.request.walletCode)
                // Uses the same check as token details, and a successful update carries no
                // payload.
                if (failure != null) operation.callback.onFailure(failure) else operation.callback.onSuccess()
            }
        }
    }

    /**
     * The wallet kind is tested before membership. Because of this order, a Click to Pay wallet
     * gets TLCMUnsupportedWallet even after onVCEHCardProvisionSuccess has recorded it. Only the
     * Google Pay and Samsung Pay codes can reach the membership test.
     */
    private fun tokenLifecycleFailure(walletCode: VPSupportedWalletCode): VPError? = when {
        walletCode != VPSupportedWalletCode.GooglePayPushProvision &&
            walletCode != VPSupportedWalletCode.SamsungPayPushProvision -> sdkError(VPErrorType.TLCMUnsupportedWallet)
        walletCode !in provisionedWallets -> sdkError(VPErrorType.TLCMTokenNotFound)
        else -> null
    }

    /** The wallet's token on this device (on the web for Click to Pay), provisioned or ready to be. */
    private fun token(walletCode: VPSupportedWalletCode): VPToken {
        // Token status and provision status always move together. Before provisioning both read
        // ReadyToProvision, and after it both read AlreadyProvisioned.
        val provisioned = walletCode in provisionedWallets
        // Click to Pay is the only code placed on Web with no device detail. Every other code,
        // provisioned or not, gets CurrentDevice and a new VPDeviceDetail.
        val web = walletCode == VPSupportedWalletCode.VCEHPushProvision
        return VPToken(
            if (web) VPDeviceType.Web else VPDeviceType.CurrentDevice,
            if (web) null else VPDeviceDetail(),
            if (provisioned) VPTokenStatus.AlreadyProvisioned else VPTokenStatus.ReadyToProvision,
            if (provisioned) VPProvisionStatus.AlreadyProvisioned else VPProvisionStatus.ReadyToProvision,
        )
    }

    /**
     * Every error, including the ones the dispatcher creates itself, goes through the mapper. For
     * those, networkError defaults to null.
     */
    private fun sdkError(type: VPErrorType, networkError: NetworkError? = null): VPError =
        PushProvisioningErrorMapper.INSTANCE.fromNetworkError(type, networkError)

    /**
     * Only the result code is read; data and both flags are ignored. Any RESULT_OK is credited to
     * Google Pay, whichever flow launched the screen, so SpinnerActivity's identity-verification
     * result also marks Google Pay provisioned.
     */
    override fun onActivityResult(code: Int, data: Intent?, firstFlag: Boolean, secondFlag: Boolean) {
        when (code) {
            Activity.RESULT_OK -> {
                provisionedWallets += VPSupportedWalletCode.GooglePayPushProvision
                listener.cardProvisioningSuccess(
                    owner, VPCardProvisioningResponse(listOf(token(VPSupportedWalletCode.GooglePayPushProvision)))
                )
            }
            // Any code other than OK or CANCELED, such as a custom result code, becomes
            // UnknownErrorOccured.
            Activity.RESULT_CANCELED -> listener.cardProvisioningFailure(owner, sdkError(VPErrorType.CancelledByUser))
            else -> listener.cardProvisioningFailure(owner, sdkError(VPErrorType.UnknownErrorOccured))
        }
    }

    /**
     * The type and network error pass unchanged to the mapper, and the listener hears a
     * provisioning failure.
     */
    override fun onMastercardProvisionFailure(type: VPErrorType, error: NetworkError?) {
        listener.cardProvisioningFailure(owner, sdkError(type, error))
    }

    /**
     * No wallet fetch happens here, so the spinner's resume is told at once that it has finished.
     */
    override fun onSpinnerResumeCalled(walletListener: Callback2) {
        walletListener.onFinished()
    }

    /**
     * Reported the same way as the other failures, as a card provisioning failure with the mapped
     * error.
     */
    override fun onSpinnerScreenFailure(type: VPErrorType, error: NetworkError?) {
        listener.cardProvisioningFailure(owner, sdkError(type, error))
    }

    /**
     * Click to Pay failures reach the listener in the same form as the others.
     */
    override fun onVCEHCardProvisionFailure(type: VPErrorType, error: NetworkError?) {
        listener.cardProvisioningFailure(owner, sdkError(type, error))
    }

    /** A synchronous direct flow leaves the token ready to provision, as the full SDK reports it. */
    override fun onVCEHCardProvisionSuccess(flag: Boolean) {
        // With flag false the wallet is recorded first, so the returned token reads
        // AlreadyProvisioned; with flag true nothing is recorded. In both cases token lifecycle
        // calls for this wallet still fail with TLCMUnsupportedWallet.
        if (!flag) provisionedWallets += VPSupportedWalletCode.VCEHPushProvision
        // The response always holds one Web token with no device detail.
        listener.cardProvisioningSuccess(
            owner, VPCardProvisioningResponse(listOf(token(VPSupportedWalletCode.VCEHPushProvision)))
        )
    }
}
