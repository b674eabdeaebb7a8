/*
 * Response carrying the nonce, read by Gson from the JSON field named nonce.
 */
package com.pelvinex.security.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetNonceResponse(
    @SerializedName("nonce")
    var nonce: String
) : Serializable
