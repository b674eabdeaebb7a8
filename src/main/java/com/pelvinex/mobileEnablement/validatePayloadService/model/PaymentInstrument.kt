/*
 * Card details in the validation response; nameOnAccount defaults to empty but accepts null.
 */
package com.pelvinex.mobileEnablement.validatePayloadService.model

data class PaymentInstrument(
    val cardBrand: String,
    val last4: String,
    val cardArtUrl: String,
    val nameOnAccount: String? = ""
)
