// Stand-in for the Alipay+ container SDK's the resource downloader protocol (not served), which its WebView resource cache uses.
package com.iap.android.container.resource.protocol

interface IResourceDownloader {
    fun downLoadResourceFiles(urls: List<String>, callback: IResourceDownLoaderCallback?)
}
