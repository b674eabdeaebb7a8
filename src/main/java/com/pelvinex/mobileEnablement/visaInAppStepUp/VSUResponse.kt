/*
 * Holds the result: an OTP request id and verification token.
 */
package com.pelvinex.mobileEnablement.visaInAppStepUp

data class VSUResponse(val otpRequestId: String, val verificationToken: String)
