/*
 * Request for fetching the available OTP contact methods, made of an encrypted payload string and
 * the event type.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model

data class OtpMethodsRequest(
        val encPayload: String, //JSON Web Encryption using JSON Web Algorithms for Content Encryption
        val eventType: String //Event type is string value that represent the contact destination that End User are shown.
)
