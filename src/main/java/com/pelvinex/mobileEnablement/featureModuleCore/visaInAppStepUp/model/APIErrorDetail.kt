/*
 * Carries an API error's status, message, request identifiers and optional per-field ErrorMessage
 * list; it is Serializable, so ErrorMessage must be too.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model

import java.io.Serializable

data class APIErrorDetail(
    val httpStatus: String,
    val message: String,
    val reason: String?,
    val correlationId: String,
    val requestId: String,
    val errorMessages: List<ErrorMessage>?
) : Serializable
