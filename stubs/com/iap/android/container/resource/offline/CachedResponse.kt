// Stand-in for the Alipay+ container SDK's the cached response header record (not served), which its WebView resource cache uses.
package com.iap.android.container.resource.offline

import java.io.Serializable

/**
 * What the resource cache keeps of a response besides its body; stored serialized next to it.
 */
class CachedResponse(
    val mimeType: String?,
    val encoding: String?,
    val responseHeaders: Map<String, String>?,
    val statusCode: Int?,
    val reasonPhrase: String?,
) : Serializable
