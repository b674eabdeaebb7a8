// Stand-in for the Alipay+ container SDK's the resource handle protocol (not served), which its WebView resource cache uses.
package com.iap.android.container.resource.protocol

interface IResourceHandle {
    fun preload()
}
