/*
 * Error value with code, VTLErrorType and correlation ID; description may be omitted.
 */
package com.pelvinex.mobileEnablement.tlcmFeature.model

data class VTLError(val code: String, val description: String = "", val type: VTLErrorType, val correlationId: String)
