/*
 * Holds an API error response as Gson fills it from JSON keys; it is Serializable and nests
 * ErrorMessage items.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only reason and errorMessages may be null.
 */
data class APIErrorDetail(
    @SerializedName("httpStatus") val httpStatus: String,
    @SerializedName("message") val message: String,
    @SerializedName("reason") val reason: String?,
    @SerializedName("correlationId") val correlationId: String,
    @SerializedName("requestId") val requestId: String,
    @SerializedName("errorMessages") val errorMessages: List<ErrorMessage>?,
) : Serializable
