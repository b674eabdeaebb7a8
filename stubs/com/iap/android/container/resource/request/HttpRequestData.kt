// Stand-in for the Alipay+ container SDK's the HTTP request record (not served), which its WebView resource cache uses.
package com.iap.android.container.resource.request

class HttpRequestData {
    var url: String? = null
    var method: String = "GET"
}
