/*
 * Request for generating a one-time code; all four fields are non-null strings with no defaults,
 * so callers must supply nonce, contactId, locale and eventType together.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model

data class OtpGenerationRequest(
   val nonce: String, //String value correlate In App Step Up Otv Contacts Request and Otv Code Verify Request.
   val contactId: String, //Contact ID is string value that points to certain contact that is available for End User.
   val locale: String, //locale tag that provide information about OTP language preference.
   val eventType: String, //Event type is string value that represent the contact destination that End User are shown.
)
