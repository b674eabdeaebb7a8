package com.pelvinex.mobileEnablement.pushProvisioning.callback

import com.pelvinex.mobileEnablement.pushProvisioning.core.ProvisioningService
import com.pelvinex.mobileEnablement.pushProvisioning.model.TLCMPlugTokenDetailsRequest
import com.pelvinex.mobileEnablement.pushProvisioning.model.TLCMPlugUpdateTokenStatusRequest

/**
 * `ProvisioningListener` is an interface that extends `ProvisioningService` and provides
 * methods to handle token requests and responses during provisioning operations
 */
internal interface ProvisioningListener : ProvisioningService {
    /**
     * Handles a token request
     *
     * @param tokenRequestParams The parameters of the token request
     * @param tokenStatusCallback The callback to handle token status responses
     */
    fun handleRequest(
        tokenRequestParams: TLCMPlugUpdateTokenStatusRequest,
        tokenStatusCallback: TokenStatusCallback,
    )

    /**
     * Handles a token response
     *
     * @param tokenDetailsEvent The details of the token event
     * @param tokenDetailsCallback The callback to handle token details responses
     */
    fun handleResponse(
        tokenDetailsEvent: TLCMPlugTokenDetailsRequest,
        tokenDetailsCallback: TokenDetailsCallback,
    )
}
