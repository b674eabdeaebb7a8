/*
 * Holds the device enrollment reply, which Gson fills from snake_case JSON keys through each
 * SerializedName. It carries the tenancy, app and subject identity, optional auth name and token
 * lists, and the subject keys.
 */
package com.pelvinex.mobileEnablement.dms.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson sets fields directly without calling this constructor, so a missing key leaves a field null
 * even where its type is non-null and its default is not applied.
 */
data class DeviceEnrollResponse(

    @SerializedName("tenancy_id") val tenancyId: String,
    @SerializedName("product_code") val productCode: String,
    @SerializedName("app_id") val appId: String,
    @SerializedName("subject_id") val subjectId: String,
    @SerializedName("subject_alias") val subjectAlias: String,
    @SerializedName("subject_type") val subjectType: String? = null,
    @SerializedName("subject_entity") val subjectEntity: String,
    @SerializedName("subject_auth_names") val subjectAuthNames: List<SubjectAuthName>? = null,
    @SerializedName("subject_auth_tokens") val subjectAuthTokens: List<SubjectAuthToken>? = null,
    @SerializedName("subject_preferred_name") val subjectPreferredName: String,
    @SerializedName("subject_keys") val subjectKeys: List<SubjectKey>,
    @SerializedName("client_id") val clientId: String? = null
) : Serializable
