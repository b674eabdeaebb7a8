/*
 * Error record whose code, description and correlation id are mutable, while type is fixed.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.model

data class TLCMPlugError(
    var code: String,
    var description: String,
    val type: ErrorType,
    var correlationId: String
)
