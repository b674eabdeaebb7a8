/*
 * Request body asking for a nonce for an app, package and device, serialised by Gson under the
 * annotated names.
 */
package com.pelvinex.security.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetNonceRequest(
    @SerializedName("appId")
    val appId: String,
    @SerializedName("packageName")
    val packageName: String,
    @SerializedName("deviceId")
    val deviceId: String
) : Serializable
