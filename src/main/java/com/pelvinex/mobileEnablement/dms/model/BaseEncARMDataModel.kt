/*
 * Wraps one request string as an immutable value with generated equality and copy.
 */
package com.pelvinex.mobileEnablement.dms.model

data class BaseEncARMDataModel(
    val request: String
)
