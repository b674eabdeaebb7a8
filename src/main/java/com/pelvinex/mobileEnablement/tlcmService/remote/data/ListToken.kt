/*
 * Describes one listed token: requestor, reference identifier, type and status, all as strings.
 */
package com.pelvinex.mobileEnablement.tlcmService.remote.data

data class ListToken (
    val tokenRequestorId: String, // required
    val tokenRequestorName: String,
    val tokenReferenceId: String, // required
    val tokenType: String,
    val tokenStatus: String,
)
