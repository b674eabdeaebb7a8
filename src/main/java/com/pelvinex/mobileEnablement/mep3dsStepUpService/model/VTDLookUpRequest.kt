/*
 * Carries the encPayload and eventType of VTDGenerationRequest, plus a sessionId.
 */
package com.pelvinex.mobileEnablement.mep3dsStepUpService.model

data class VTDLookUpRequest(val sessionId: String,
                            val encPayload: String,
                            val eventType : String)
