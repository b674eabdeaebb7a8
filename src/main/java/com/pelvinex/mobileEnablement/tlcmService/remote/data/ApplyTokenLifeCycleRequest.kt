/*
 * Lifecycle operation request where operation type and reason are strings, unlike the
 * integer-coded status request.
 */
package com.pelvinex.mobileEnablement.tlcmService.remote.data

data class ApplyTokenLifeCycleRequest(
    val tokenRequestorId: String,   // required
    val tokenReferenceId: String,   // required
    val operationType: String,    // required
    val operationReason: String,  // required
    val encPayload: String
)
