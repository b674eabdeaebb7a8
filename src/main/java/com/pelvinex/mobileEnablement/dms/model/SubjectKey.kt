package com.pelvinex.mobileEnablement.dms.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Key.
 * @param keyFun key function.
 * @param kidKnd key kind .
 * @param jwk JSON Web Key.
 */
data class SubjectKey(
    @SerializedName("key_fun")
    val keyFun: String,
    @SerializedName("kid_knd")
    val kidKnd: String? = null,
    @SerializedName("jwk")
    val jwk: Jwk
) : Serializable {

    override fun toString(): String = "SubjectKey(keyFun=" + keyFun + "" + kidKnd + "" + jwk + ")"
}
