package com.pelvinex.mobileEnablement.visastepup.otp

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

/**
 * TypeToken for the OTP validation response
 */
class OtpValidationResponseType : TypeToken<JsonElement>()
