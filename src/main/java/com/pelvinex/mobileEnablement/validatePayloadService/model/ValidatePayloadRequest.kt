/*
 * Request body holding sdkType and encPayload, both required non-null strings.
 */
package com.pelvinex.mobileEnablement.validatePayloadService.model

data class ValidatePayloadRequest(
    val sdkType: String,
    val encPayload: String
)
