/*
 * Request body fields sent when asking for app authorization.
 */
package com.pelvinex.mobileEnablement.authorization.model

internal data class AuthorizationRequest(
    val version: String,
    val os: String,
    val packageName: String
)
