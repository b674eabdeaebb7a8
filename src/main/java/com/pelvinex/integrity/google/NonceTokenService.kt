package com.pelvinex.integrity.google

import com.google.gson.reflect.TypeToken
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileEnablement.service.JsonUtil
import com.pelvinex.mobileFoundation.dataProvider.Content
import com.pelvinex.mobileFoundation.dataProvider.Endpoint
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import com.pelvinex.security.model.GetNonceRequest
import com.pelvinex.security.model.GetNonceResponse

/**
 * Asks the backend for the nonce a Play Integrity token request is made with; the token is then
 * verified through [GoogleIntegrityService] on the same base URL.
 */
class NonceTokenService(
    environmentConfig: EnvironmentConfiguration,
    httpConfig: HttpConfiguration
) : BaseService(environmentConfig, httpConfig) {
    private class GetNonceResponseType : TypeToken<GetNonceResponse>()

    suspend fun postNonce(request: GetNonceRequest): NetworkResult<GetNonceResponse>? =
        dataProvider.post(
            Endpoint("${environmentConfig.baseUrl}/api/mep/integrity/google/nonce"),
            defaultHeaders,
            Content(JsonUtil.convertObjectToJson(request)),
            GetNonceResponseType().type
        )
}
