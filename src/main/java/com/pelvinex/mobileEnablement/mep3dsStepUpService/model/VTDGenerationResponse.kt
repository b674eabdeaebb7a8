/*
 * Immutable wrapper around a single payload string; data class equality compares that payload
 * alone.
 */
package com.pelvinex.mobileEnablement.mep3dsStepUpService.model

data class VTDGenerationResponse(val payload: String)
