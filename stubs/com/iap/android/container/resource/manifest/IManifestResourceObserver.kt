// Stand-in for the Alipay+ container SDK's the manifest preload observer (not served), which its WebView resource cache uses.
package com.iap.android.container.resource.manifest

interface IManifestResourceObserver {
    fun onLoadStart(url: String)

    fun onLoadFinish(url: String)

    fun onLoadError(url: String, message: String)
}
