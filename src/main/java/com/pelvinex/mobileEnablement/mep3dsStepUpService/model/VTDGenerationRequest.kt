/*
 * Immutable request with encPayload and eventType, the same two fields VTDStepUpRequest carries.
 */
package com.pelvinex.mobileEnablement.mep3dsStepUpService.model

data class VTDGenerationRequest(val encPayload : String, val eventType : String)
