// Stand-in for the Alipay+ container SDK's the downloader's per-resource callback (not served), which its WebView resource cache uses.
package com.iap.android.container.resource.protocol

import com.iap.android.container.resource.http.model.HttpResponse

interface IResourceDownLoaderCallback {
    /**
     * Asked before each download; true skips the URL.
     */
    fun onSingleResourceShouldInterceptor(url: String): Boolean

    fun onSingleResourceSuccess(url: String, httpResponse: HttpResponse)

    fun onSingleResourceFail(url: String)

    fun onFinish()
}
