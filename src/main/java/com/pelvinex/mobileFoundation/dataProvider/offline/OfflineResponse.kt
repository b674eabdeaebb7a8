/*
 * Pairs response headers and content with a status code, and leaves the code out of both equality
 * and hashing so the two stay consistent.
 */
package com.pelvinex.mobileFoundation.dataProvider.offline

import com.pelvinex.mobileFoundation.dataProvider.Content
import com.pelvinex.mobileFoundation.dataProvider.Headers

data class OfflineResponse(
    val headers: Headers,
    val content: Content,
    val code: Int
) {
    // The status code takes no part in equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OfflineResponse) return false
        return headers == other.headers && content == other.content
    }

    /**
     * Hashes only the two compared fields, so equal responses with different codes also hash
     * alike.
     */
    override fun hashCode(): Int = 31 * headers.hashCode() + content.hashCode()
}
