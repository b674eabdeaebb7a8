// Stand-in for the Alipay+ container SDK's the HTTP response record (not served), which its WebView resource cache uses.
package com.iap.android.container.resource.http.model

class HttpResponse(
    val data: ByteArray,
    val headers: Map<String, String>?,
    val statusCode: Int?,
    val reasonPhrase: String?,
)
