/*
 * Holds one error detail, an optional message and the field it refers to; it is Serializable so
 * APIErrorDetail can carry it.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model

import java.io.Serializable

data class ErrorMessage(
    val message: String?, //The error message returned in this field will provide the details of the error..
    val location: String //The location indicates the field name that caused the error.
) : Serializable
