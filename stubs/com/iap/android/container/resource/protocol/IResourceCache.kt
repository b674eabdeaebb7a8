// Stand-in for the Alipay+ container SDK's the resource cache protocol (not served), which its WebView resource cache uses.
package com.iap.android.container.resource.protocol

import android.webkit.WebResourceResponse

interface IResourceCache {
    fun getResource(url: String?): WebResourceResponse?

    fun saveResource(url: String?, resource: WebResourceResponse?)

    fun removeResource(url: String?)

    fun removeAllResources()
}
