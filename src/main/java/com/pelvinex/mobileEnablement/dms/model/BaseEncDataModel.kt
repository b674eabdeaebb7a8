/*
 * Wraps one string of encrypted data as an immutable value with generated equality.
 */
package com.pelvinex.mobileEnablement.dms.model

data class BaseEncDataModel(
    val encryptedData: String
)
