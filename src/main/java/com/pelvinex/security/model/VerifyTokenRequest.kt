/*
 * Request body sending a token with its nonce and package name; Gson maps each field to its
 * annotated key.
 */
package com.pelvinex.security.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class VerifyTokenRequest(
    @SerializedName("token")
    val token: String,
    @SerializedName("nonce")
    val nonce: String,
    @SerializedName("packageName")
    val packageName: String
) : Serializable
