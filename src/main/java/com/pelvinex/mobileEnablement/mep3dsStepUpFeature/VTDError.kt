/*
 * Immutable error value pairing a VTDErrorType with a correlationId; callers may omit
 * errorDescription.
 */
package com.pelvinex.mobileEnablement.mep3dsStepUpFeature

data class VTDError(val type: VTDErrorType,
               val correlationId: String,
               val errorDescription: String = ""
)
