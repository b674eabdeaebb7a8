/*
 * Carries the client nonce, server nonce and MAC tag values.
 */
package com.pelvinex.mobileEnablement.dms.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson maps each field from its snake_case JSON key.
 */
data class DmsAuthData(

    @SerializedName("nonce")
    val nonce: String,

    @SerializedName("server_nonce")
    val serverNonce: String,

    @SerializedName("mac_tag")
    val macTag: String

) : Serializable
