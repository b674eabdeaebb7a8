/*
 * Pairs a UEBA source with an optional session id.
 */
package com.pelvinex.mobileEnablement.dms.model

data class Ueba(
    val source: UebaSource,
    val sessionId: String? = null
)
