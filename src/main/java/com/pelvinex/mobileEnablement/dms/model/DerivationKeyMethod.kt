package com.pelvinex.mobileEnablement.dms.model

import java.io.Serializable

/**
 * Key derivation method of the device authentication claim set: the method and algorithm names,
 * the salt, the keys to derive and the random entropy.
 */
data class DerivationKeyMethod(
    val method: String,
    val algorithm: String,
    val salt: String,
    val keys: List<DerivationKeyMethodParts>,
    val randomEntropy: String
) : Serializable
