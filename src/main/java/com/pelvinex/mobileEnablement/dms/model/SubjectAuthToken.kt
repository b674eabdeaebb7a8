/*
 * A Gson-mapped, Serializable pair of an auth token and its type, with JSON keys set by
 * @SerializedName.
 */
package com.pelvinex.mobileEnablement.dms.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SubjectAuthToken(
    @SerializedName("auth_token")
    val authToken: String,
    @SerializedName("auth_token_type")
    val authTokenType: String
) : Serializable
