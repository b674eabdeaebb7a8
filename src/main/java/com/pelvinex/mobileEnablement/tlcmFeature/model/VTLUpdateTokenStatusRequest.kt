/*
 * Holds token identifiers, integer operation codes and an encrypted payload for status updates.
 */
package com.pelvinex.mobileEnablement.tlcmFeature.model

data class VTLUpdateTokenStatusRequest(

    val tokenRequestorId: String,

    val tokenReferenceId: String,

    val operationType: Int,

    val operationReason: Int,

    val encPayload: String
)
