/*
 * Implements the push-provisioning interface by wrapping each public request in an operation
 * object and handing it to one PushProvisioningDispatcher, which is built from this instance and
 * the listener. Each operation carries a callback that reports to the shared listener or to a
 * listener the caller supplied, always naming this instance as the source. Errors that are thrown
 * are first mapped to VPError by SdkErrorMapper, so every caller sees one failure shape.
 * UI events come in through a callback that is registered in ListenerHolder during
 * construction and are forwarded to the same dispatcher. When testScenario is set, the
 * token-details and token-status listeners are wrapped before dispatch.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.content.Context
import android.content.Intent

import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPUpdateTokenStatusListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPUpdateTokenStatusRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.operation.CardProvisioningOperation
import com.pelvinex.mobileEnablement.pushProvisioning.operation.InitializeOperation
import com.pelvinex.mobileEnablement.pushProvisioning.operation.ProvisionRequestInput
import com.pelvinex.mobileEnablement.pushProvisioning.operation.SetupWalletOperation
import com.pelvinex.mobileEnablement.pushProvisioning.operation.SupportedWalletsOperation
import com.pelvinex.mobileEnablement.pushProvisioning.operation.UpdateTokenStatusOperation
import com.pelvinex.mobileEnablement.pushProvisioning.operation.VerifyWalletOperation
import com.pelvinex.mobileEnablement.pushProvisioning.callback.CardProvisioningCallback
import com.pelvinex.mobileEnablement.pushProvisioning.callback.InitializeCallback
import com.pelvinex.mobileEnablement.pushProvisioning.callback.ProvisionRequest
import com.pelvinex.mobileEnablement.pushProvisioning.callback.SupportedWalletsCallback
import com.pelvinex.mobileEnablement.pushProvisioning.callback.ThrowableCallback
import com.pelvinex.mobileEnablement.pushProvisioning.callback.UpdateTokenStatusResultCallback
import com.pelvinex.mobileEnablement.pushProvisioning.callback.VerifyWalletResultCallback
import com.pelvinex.mobileEnablement.pushProvisioning.dispatcher.PushProvisioningDispatcher
import com.pelvinex.mobileEnablement.pushProvisioning.dispatcher.ProvisioningDispatcher
import com.pelvinex.mobileEnablement.pushProvisioning.listeners.TokenDetailsListenerWrapper
import com.pelvinex.mobileEnablement.pushProvisioning.listeners.UpdateTokenStatusDelegate
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.ProvisionCallbacks
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.ListenerHolder
import com.pelvinex.mobileEnablement.pushProvisioning.repository.Callback2
import com.pelvinex.mobileFoundation.dataProvider.NetworkError

/**
 * testScenario is a public mutable field that is read again on each getTokenDetails or
 * updateTokenStatus call, so reassigning it only affects later calls.
 */
class VisaPushProvisioningImpl(
    override val listener: VisaPushProvisioningListener,
    @JvmField var testScenario: VPTestScenario? = null,
) : VisaPushProvisioningInterface {

    private val tag = "b"

    /**
     * This is initialized before uiCallback and the init block, because property initializers run
     * in declaration order, so the forwarding object always has a dispatcher to reach. The same
     * object serves as the ProvisioningDispatcher target and the ProvisionCallbacks target.
     */
    private val dispatcher: PushProvisioningDispatcher =
        PushProvisioningDispatcher(this, listener)

    /** Forwards UI events to the dispatcher. */
    private val uiCallback: ProvisionCallbacks = object : ProvisionCallbacks {

        // Every override here passes its arguments to the dispatcher unchanged; none of the codes,
        // flags or errors are inspected at this layer.
        override fun onActivityResult(code: Int, data: Intent?, firstFlag: Boolean, secondFlag: Boolean) {
            getUiCallback().onActivityResult(code, data, firstFlag, secondFlag)
        }

        override fun onMastercardProvisionFailure(type: VPErrorType, error: NetworkError?) {
            getUiCallback().onMastercardProvisionFailure(type, error)
        }

        override fun onSpinnerResumeCalled(walletListener: Callback2) {
            getUiCallback().onSpinnerResumeCalled(walletListener)
        }

        override fun onSpinnerScreenFailure(type: VPErrorType, error: NetworkError?) {
            getUiCallback().onSpinnerScreenFailure(type, error)
        }

        override fun onVCEHCardProvisionFailure(type: VPErrorType, error: NetworkError?) {
            getUiCallback().onVCEHCardProvisionFailure(type, error)
        }

        override fun onVCEHCardProvisionSuccess(flag: Boolean) {
            getUiCallback().onVCEHCardProvisionSuccess(flag)
        }
    }

    /**
     * This block must stay below the uiCallback declaration; if it came first, the registry would
     * receive the property before it had been assigned.
     */
    init {
        ListenerHolder.setListener(uiCallback)
    }

    /**
     * Both getters return the same dispatcher, typed to the role the caller needs: UI forwarding
     * or operation dispatch.
     */
    private fun getUiCallback(): ProvisionCallbacks {
        return dispatcher
    }

    private fun getDispatcher(): ProvisioningDispatcher {
        return dispatcher
    }

    /**
     * Results go to the shared listener. onError routes through onFailure, so a thrown error and a
     * VPError both reach supportedWalletFailure in the same mapped form.
     */
    override fun getSupportedWallets(request: VPSupportedWalletRequest) {
        getDispatcher().dispatch(
            SupportedWalletsOperation(
                request,
                object : SupportedWalletsCallback {

                    override fun onSuccess(response: VPSupportedWalletResponse) {
                        listener.supportedWalletSuccess(this@VisaPushProvisioningImpl, response)
                    }

                    override fun onError(error: Throwable) {
                        onFailure(SdkErrorMapper.toInternalError(error))
                    }

                    override fun onFailure(error: VPError) {
                        listener.supportedWalletFailure(this@VisaPushProvisioningImpl, error)
                    }
                }
            )
        )
    }

    override fun getTokenDetails(
        request: VPTokenDetailsRequest,
        detailsListener: VPTokenDetailsListener,
    ) {
        // The field is copied to a local so that the null check and the wrapping use one value
        // even if the field is reassigned in between; the copy also lets Kotlin smart-cast it.
        val scenario = testScenario
        val resolvedListener =
            if (scenario != null) {
                // With a scenario set, the caller's listener is wrapped using that scenario and
                // the request's wallet code, and TokenDetailsCallback then reports to the wrapper
                // instead of directly to the caller.
                TokenDetailsListenerWrapper.createListener(
                    scenario,
                    detailsListener,
                    request.walletCode,
                )
            } else {
                detailsListener
            }

        // This call uses ProvisionRequestInput rather than a named operation type, and results go
        // to resolvedListener rather than to the shared listener.
        getDispatcher().dispatch(
            ProvisionRequestInput(
                request,
                TokenDetailsCallback(resolvedListener, this@VisaPushProvisioningImpl),
            )
        )
    }

    /**
     * This reports to initializationSuccess or initializationFailure on the shared listener; a
     * thrown error is mapped and then sent through onFailure.
     */
    override fun initialize() {
        getDispatcher().dispatch(
            InitializeOperation(
                object : InitializeCallback {

                    override fun onSuccess(response: VPInitResponse) {
                        listener.initializationSuccess(this@VisaPushProvisioningImpl, response)
                    }

                    override fun onError(error: Throwable) {
                        onFailure(SdkErrorMapper.toInternalError(error))
                    }

                    override fun onFailure(error: VPError) {
                        listener.initializationFailure(this@VisaPushProvisioningImpl, error)
                    }
                }
            )
        )
    }

    /**
     * No listener hears about this call: SetupWalletCallback only handles errors and discards
     * them, so callers get neither a success nor a failure signal.
     */
    override fun setupWallet(walletCode: VPSupportedWalletCode) {
        getDispatcher().dispatch(
            SetupWalletOperation(
                walletCode,
                SetupWalletCallback(),
            )
        )
    }

    override fun startCardProvisioning(
        context: Context,
        request: VPCardProvisioningRequest,
    ) {
        getDispatcher().dispatch(
            CardProvisioningOperation(
                request,
                object : CardProvisioningCallback {

                    // onError below calls cardProvisioningFailure directly with the mapped error
                    // instead of going through this method; both paths end at the same listener
                    // call.
                    override fun onFailure(error: VPError) {
                        listener.cardProvisioningFailure(this@VisaPushProvisioningImpl, error)
                    }

                    override fun onSuccess(response: VPCardProvisioningResponse) {
                        listener.cardProvisioningSuccess(this@VisaPushProvisioningImpl, response)
                    }

                    override fun onError(error: Throwable) {
                        listener.cardProvisioningFailure(
                            this@VisaPushProvisioningImpl,
                            SdkErrorMapper.toInternalError(error),
                        )
                    }
                }
            )
        )
    }

    override fun updateTokenStatus(
        request: VPUpdateTokenStatusRequest,
        detailsListener: VPUpdateTokenStatusListener,
    ) {
        // This wraps the listener the same way getTokenDetails does, but through UpdateTokenStatusDelegate;
        // the local copy again fixes the scenario for the length of this call.
        val scenario = testScenario
        val resolvedListener =
            if (scenario != null) {
                UpdateTokenStatusDelegate.create(
                    scenario,
                    detailsListener,
                    request.walletCode,
                )
            } else {
                detailsListener
            }

        getDispatcher().dispatch(
            UpdateTokenStatusOperation(
                request,
                UpdateTokenStatusCallback(resolvedListener, this@VisaPushProvisioningImpl),
            )
        )
    }

    /**
     * No test-scenario wrapping is applied here, so walletListener always receives the result
     * directly.
     */
    override fun verifyWallet(
        request: VPVerifyWalletRequest,
        walletListener: VPVerifyWalletListener,
    ) {
        getDispatcher().dispatch(
            VerifyWalletOperation(
                request,
                VerifyWalletCallback(walletListener, this@VisaPushProvisioningImpl),
            )
        )
    }

    /**
     * Binds a caller-chosen listener to its owning instance so results are reported with the right
     * source; onError maps the throwable and reports it through the listener's failure method.
     */
    private class TokenDetailsCallback(
        private val listener: VPTokenDetailsListener,
        private val owner: VisaPushProvisioningImpl,
    ) : ProvisionRequest {

        override fun onSuccess(response: VPTokenDetailsResponse) {
            listener.getTokenDetailsSuccess(owner, response)
        }

        override fun onError(error: Throwable) {
            listener.getTokenDetailsFailure(owner, SdkErrorMapper.toInternalError(error))
        }

        override fun onFailure(error: VPError) {
            listener.getTokenDetailsFailure(owner, error)
        }
    }

    /**
     * This follows the same pattern as TokenDetailsCallback: success and failure go to
     * walletListener, and thrown errors are mapped to VPError first.
     */
    private class VerifyWalletCallback(
        private val listener: VPVerifyWalletListener,
        private val owner: VisaPushProvisioningImpl,
    ) : VerifyWalletResultCallback {

        override fun onSuccess(response: VPVerifyWalletResponse) {
            listener.verifyWalletSuccess(owner, response)
        }

        override fun onError(error: Throwable) {
            listener.verifyWalletFailure(owner, SdkErrorMapper.toInternalError(error))
        }

        override fun onFailure(error: VPError) {
            listener.verifyWalletFailure(owner, error)
        }
    }

    /**
     * Failures follow the same mapping as the other callbacks, but success carries no response, so
     * only the owner is passed on.
     */
    private class UpdateTokenStatusCallback(
        private val listener: VPUpdateTokenStatusListener,
        private val owner: VisaPushProvisioningImpl,
    ) : UpdateTokenStatusResultCallback {

        override fun onSuccess() {
            listener.updateTokenStatusSuccess(owner)
        }

        override fun onError(error: Throwable) {
            listener.updateTokenStatusFailure(owner, SdkErrorMapper.toInternalError(error))
        }

        override fun onFailure(error: VPError) {
            listener.updateTokenStatusFailure(owner, error)
        }
    }

    private class SetupWalletCallback : ThrowableCallback {
        override fun onError(error: Throwable) {
            /* Setup-wallet failures are ignored. */
        }
    }
}
