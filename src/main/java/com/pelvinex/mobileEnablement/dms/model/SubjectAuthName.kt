/*
 * A Gson-mapped, Serializable record of an auth name, its name type and an auth token, each
 * declared non-null.
 */
package com.pelvinex.mobileEnablement.dms.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SubjectAuthName(
    @SerializedName("auth_name")
    val authName: String,
    @SerializedName("auth_name_type")
    val authNameType: String,
    @SerializedName("auth_token")
    val authToken: String
) : Serializable
