/*
 * Describes one token: requestor ID and name, reference ID, type and status, all non-null strings.
 */
package com.pelvinex.mobileEnablement.tlcmFeature.model

data class VTLTokenDetails(
        val tokenRequestorId: String,
        val tokenRequestorName: String,
        val tokenReferenceId: String,
        val tokenType: String,
        val tokenStatus: String)
