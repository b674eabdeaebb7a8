/*
 * Relays the result of a device authorization to the initialization listener and records the
 * outcome in the result holder. On success, the response's encNonce is stored through
 * InAppCoreManager.setAppVersion and also passed to the listener inside a VICInitResponse. On
 * failure, the NetworkError is mapped to a DeviceAuthorizationFailed error.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

import com.pelvinex.mobileEnablement.authorization.AuthorizationClient
import com.pelvinex.mobileEnablement.authorization.AuthorizationListener
import com.pelvinex.mobileEnablement.authorization.model.AuthorizationResponse
import com.pelvinex.mobileEnablement.inAppCore.VICErrorType
import com.pelvinex.mobileEnablement.inAppCore.VICInitResponse
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreListener
import com.pelvinex.mobileEnablement.module.inAppCore.error.ErrorMapper
import com.pelvinex.mobileFoundation.dataProvider.NetworkError

import unnamed.ResultHolder

/**
 * Callback handler for the authorization response.
 */
class AuthorizationCallback(
    private val listener: VisaInAppCoreListener,
    private val viaInterface: VisaInAppCoreInterface,
    private val resultHolder: ResultHolder
) : AuthorizationListener {

    override fun onSuccess(
        requestInfo: AuthorizationClient,
        response: AuthorizationResponse
    ) {
        InAppCoreInitializer.getTag()
        InAppCoreManager.setAppVersion(response.encNonce)

        listener.initializationSuccess(
            viaInterface,
            VICInitResponse(response.encNonce)
        )

        // The holder is set only after the listener has been called: true here, and false on the
        // failure path.
        resultHolder.setResult(true)
    }

    override fun onFailure(
        requestInfo: AuthorizationClient,
        error: NetworkError
    ) {
        InAppCoreInitializer.getTag()
        listener.initializationFailure(
            viaInterface,
            ErrorMapper.createError(
                VICErrorType.DeviceAuthorizationFailed,
                error
            )
        )

        resultHolder.setResult(false)
    }
}
