/*
 * Sends the validate-payload call through the data provider inherited from BaseService. The
 * request is serialised with Gson and posted, with defaultHeaders, to environmentConfig.baseUrl
 * itself, with no path appended. ResponseType supplies the response type.
 */
package com.pelvinex.mobileEnablement.validatePayloadService.service

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileEnablement.validatePayloadService.model.ValidatePayloadRequest
import com.pelvinex.mobileEnablement.validatePayloadService.model.ValidatePayloadResponse
import com.pelvinex.mobileFoundation.dataProvider.Content
import com.pelvinex.mobileFoundation.dataProvider.Endpoint
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult

/**
 * Posts the validate-payload request as JSON to the environment's base URL with the default
 * service headers and reads the validation response.
 */
internal class PayloadValidationService(
    environmentConfiguration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : BaseService(environmentConfiguration, httpConfiguration) {

    /**
     * Suspends until the post finishes. The caller always receives a NetworkResult, never null.
     */
    suspend fun validatePayload(request: ValidatePayloadRequest): NetworkResult<ValidatePayloadResponse> {
        // If the data provider returns null, the call becomes
        // NetworkResult.Failure(NetworkError.Unknown()), so callers handle one result type. A new
        // Gson instance is built on each call.
        return dataProvider.post(
            Endpoint(environmentConfig.baseUrl),
            defaultHeaders,
            Content(Gson().toJson(request)),
            ResponseType().type
        ) ?: NetworkResult.Failure(NetworkError.Unknown())
    }

    /**
     * Subclassing TypeToken captures the generic ValidatePayloadResponse type, and its type
     * property passes that java.lang.reflect.Type to the post call.
     */
    private class ResponseType : TypeToken<ValidatePayloadResponse>()
}
