/*
 * Data class wrapping one list of card owner verification contacts, compared and copied by that
 * list.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model

data class OtpMethodsResponse(
    val cardOwnerVerificationContacts: List<CardOwnerVerificationContact>
)
