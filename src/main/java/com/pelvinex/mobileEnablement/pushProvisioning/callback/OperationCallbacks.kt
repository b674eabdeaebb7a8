/*
 * Callbacks that the test-mode SDK's operations report to: a thrown error, a failure the SDK
 * reports as VPError, or the operation's response.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.callback

import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletResponse

/**
 * Every callback in this package extends this interface, so each one can receive a Throwable
 * alongside its own results.
 */
interface ThrowableCallback {
    fun onError(error: Throwable)
}

/**
 * T fixes the success response type, so each subinterface below only has to name its response.
 */
interface ResultCallback<T> : ThrowableCallback {
    fun onSuccess(response: T)
    fun onFailure(error: VPError)
}

interface InitializeCallback : ResultCallback<VPInitResponse>

interface SupportedWalletsCallback : ResultCallback<VPSupportedWalletResponse>

interface CardProvisioningCallback : ResultCallback<VPCardProvisioningResponse>

/**
 * ProvisionRequest receives a VPTokenDetailsResponse on success.
 */
interface ProvisionRequest : ResultCallback<VPTokenDetailsResponse>

interface VerifyWalletResultCallback : ResultCallback<VPVerifyWalletResponse>

/**
 * This interface extends ThrowableCallback directly, because a status update reports success
 * without a response, so onSuccess takes no argument.
 */
interface UpdateTokenStatusResultCallback : ThrowableCallback {
    fun onSuccess()
    fun onFailure(error: VPError)
}
