/*
 * Models one device subject read from JSON through Gson key annotations.
 */
package com.pelvinex.mobileEnablement.dms.model

import com.google.gson.annotations.SerializedName

/**
 * subjectAuthStatus is an array, so the generated equals and hashCode compare it by reference.
 */
data class DeviceSubject(

    @SerializedName("subject_id")
    val subjectId: String,

    @SerializedName("subject_entity")
    val subjectEntity: String,

    @SerializedName("subject_alias")
    val subjectAlias: String,

    @SerializedName("subject_auth_status")
    val subjectAuthStatus: Array<String>


)
