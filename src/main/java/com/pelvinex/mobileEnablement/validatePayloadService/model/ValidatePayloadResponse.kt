/*
 * Validation response: features, locales, card, confirmation and a display lifetime in seconds;
 * only supportedProperties may be null, and it defaults to null.
 */
package com.pelvinex.mobileEnablement.validatePayloadService.model

import com.pelvinex.meplocale.model.SupportedLocale

data class ValidatePayloadResponse(
    val supportedFeatures: List<SupportedFeature>,
    val supportedLocales: List<SupportedLocale>,
    val supportedProperties: List<SupportedProperty>? = null,
    val paymentInstrument: PaymentInstrument,
    val confirmation: String,
    val cardDisplayExpiresInSec: Int,
)
