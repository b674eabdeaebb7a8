package com.pelvinex.mobileEnablement.validatePayloadService.orchestrator

import com.pelvinex.mobileEnablement.validatePayloadService.data.ValidatePayloadState
import com.pelvinex.mobileEnablement.validatePayloadService.model.ValidatePayloadRequest
import com.pelvinex.mobileEnablement.validatePayloadService.model.ValidatePayloadResponse

/**
 * Orchestrator layer for payload validation.
 */
internal interface ValidatePayloadOrchestrator {
    /**
     * Validates the payload described by the given request.
     * @param request object containing params for payload validation
     * @param locale string representing the locale, null if not provided
     * @return ValidatePayloadState with ValidatePayloadResponse.
     */
    suspend fun validatePayload(
        request: ValidatePayloadRequest,
        locale: String? = null
    ): ValidatePayloadState<ValidatePayloadResponse>
}
