// Stand-in for the Alipay+ container SDK's the HTTP request settings (not served), which its WebView resource cache uses.
package com.iap.android.container.resource.call

import okhttp3.OkHttpClient

class RequestConfig(val isAsync: Boolean = true, val client: OkHttpClient = defaultClient) {
    companion object {
        private val defaultClient = OkHttpClient()
    }
}
