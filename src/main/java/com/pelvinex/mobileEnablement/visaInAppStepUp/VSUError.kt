/*
 * Reports a failure by error type and correlation id, description optional.
 */
package com.pelvinex.mobileEnablement.visaInAppStepUp

data class VSUError(
    val type: VSUErrorType,
    val correlationId: String,
    val description: String = ""
)
