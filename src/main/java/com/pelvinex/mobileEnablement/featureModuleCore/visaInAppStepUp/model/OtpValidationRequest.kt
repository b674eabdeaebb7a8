/*
 * Groups five non-null strings into one immutable value with generated equality and copy.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model

data class OtpValidationRequest
    (
    val nonce :String,
    val otp :String,
    val contactId :String,
    val eventType :String,
    val encPayload :String
)
