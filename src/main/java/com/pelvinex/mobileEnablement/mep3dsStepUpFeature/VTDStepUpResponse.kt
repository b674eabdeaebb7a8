/*
 * Immutable result holding a transactionId with its verificationToken; as a data class, two
 * results are equal when both fields match.
 */
package com.pelvinex.mobileEnablement.mep3dsStepUpFeature

data class VTDStepUpResponse(val transactionId : String, val verificationToken: String)
