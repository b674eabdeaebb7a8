/*
 * Immutable result pairing a transactionId with a payload string.
 */
package com.pelvinex.mobileEnablement.mep3dsStepUpService.model

data class VTDLookUpResponse(
    val transactionId: String,
    val payload: String
)
