/*
 * One entry of APIErrorDetail.errorMessages, with a required location and an optional message read
 * by Gson.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ErrorMessage(
    @SerializedName("message") val message: String?,
    @SerializedName("location") val location: String
) : Serializable
