/*
 * Token status update request: requestor and reference ids, integer operation type and reason, and
 * an encPayload string.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.model

data class TLCMPlugUpdateTokenStatusRequest(
    val tokenRequestorId: String,
    val tokenReferenceId: String,
    val operationType: Int,
    val operationReason: Int,
    val encPayload: String
)
