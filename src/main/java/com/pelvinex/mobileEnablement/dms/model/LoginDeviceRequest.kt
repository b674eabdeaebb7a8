/*
 * Carries a device login request's fields as a Gson-mapped, Serializable data class. Every field
 * is nullable and defaults to null; the array fields compare by reference in the generated equals.
 */
package com.pelvinex.mobileEnablement.dms.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LoginDeviceRequest(
    @SerializedName("grant_type") val grantType: String? = null,
    @SerializedName("assertion") val assertion: String? = null,
    @SerializedName("response_types") val responseTypes: Array<String>? = null,
    @SerializedName("response_type") val responseType: String? = null,
    @SerializedName("response_mode") val responseMode: Array<String>? = null,
    @SerializedName("software_statement") val softwareStatement: String? = null
) : Serializable
