/*
 * Immutable record of one token's requestor, reference id, type and status strings.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.model

data class TLCMPlugTokenDetails(
    val tokenRequestorId: String,
    val tokenRequestorName: String,
    val tokenReferenceId: String,
    val tokenType: String,
    val tokenStatus: String
)
