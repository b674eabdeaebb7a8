/*
 * Internal to the module; combines the transactionId and payload fields of VTDLookUpResponse with
 * encPayload and eventType.
 */
package com.pelvinex.mobileEnablement.mep3dsStepUpService.model

internal data class VTDValidationRequest(val transactionId: String,
                                val payload: String,
                                val encPayload: String,
                                val eventType : String)
