/*
 * Holds an API error: HTTP status, message, optional reason, correlation and request IDs, and
 * optional ErrorMessage list.
 */
package com.pelvinex.mobileEnablement.tlcmFeature.model

import java.io.Serializable

data class APIErrorDetail(
        val httpStatus: String,
        val message: String,
        val reason: String?,
        val correlationId: String,
        val requestId: String,
        val errorMessages: List<ErrorMessage>?) : Serializable
