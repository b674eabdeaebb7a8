/*
 * Turns page URLs into manifest URLs, downloads each manifest, parses it and then downloads and
 * caches the resources it lists. manifestPreload maps the URLs through buildManifestUrls and
 * fetches the manifests with the shared ResourceManager downloader. For each parsed manifest, sync
 * URLs are fetched with observer start and finish notices, and async URLs are fetched without
 * them. Both paths store results through cacheResponse, which builds a WebResourceResponse, puts
 * the manifest's Cache-Control value on it and saves it in the shared resource cache. Observers
 * registered before the call are told of invalid URLs, failed manifest downloads and manifests
 * that fail to parse.
 */
package com.iap.android.container.resource.manifest.impl

import android.text.TextUtils
import android.webkit.WebResourceResponse
import com.iap.android.container.resource.ResourceManager
import com.iap.android.container.resource.http.model.HttpResponse
import com.iap.android.container.resource.manifest.IManifestResourceObserver
import com.iap.android.container.resource.offline.OfflineManifest
import com.iap.android.container.resource.protocol.IResourceDownLoaderCallback
import com.iap.android.container.resource.protocol.IResourceHandle
import com.iap.android.container.resource.storage.FileUtil2
import java.net.URL
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ManifestResourceHandle : IResourceHandle {

    /**
     * Read by every download callback and by buildManifestUrls, so an observer must be registered
     * before manifestPreload to hear about that call.
     */
    var observers: MutableList<IManifestResourceObserver> = CopyOnWriteArrayList()

    /**
     * Does nothing, because preloading needs page URLs, which only manifestPreload takes.
     */
    override fun preload() = Unit

    fun manifestPreload(urls:List<String>) {
        val resourceDownloader = ResourceManager.getInstance().resourceDownloader

        val manifestUrls = buildManifestUrls(urls)

        // Null or empty when no usable URL was given or every URL was invalid; the invalid ones
        // were already reported to observers.
        if (manifestUrls.isNullOrEmpty()){
            return
        }

        resourceDownloader.downLoadResourceFiles(manifestUrls, object : IResourceDownLoaderCallback{
            override fun onSingleResourceSuccess(url: String, httpResponse: HttpResponse) {
                // A success with null data is dropped without notifying any observer.
                if (httpResponse.data != null) {
                    val offlineManifest = OfflineManifest.parse(String(httpResponse.data!!, Charsets.UTF_8))
                    if (offlineManifest == null) {
                        observers.forEach {
                            it.onLoadError(url, "parse manifestConfig error, url = $url")
                        }
                        return
                    }else {
                        // If the manifest has no resources section, both lists are null and
                        // nothing more is downloaded or reported.
                        val cacheControl = offlineManifest.resources?.cacheControl

                        var syncUrls = offlineManifest.resources?.syncUrls

                        if (syncUrls != null) {
                            // Sync downloads are started before async ones and are the only ones
                            // that fire onLoadStart and onLoadFinish.
                            downLoadResourcesWithObservers(url, syncUrls, cacheControl)
                        }

                        val asyncUrls = offlineManifest.resources?.asyncUrls
                        if (asyncUrls != null) {
                            downLoadAsyncResources(asyncUrls, cacheControl)
                            return
                        }
                    }
                }
            }

            // Manifests are never reported as intercepted, unlike the resource downloads below,
            // which check the cache first.
            override fun onSingleResourceShouldInterceptor(url: String): Boolean {
                return false
            }

            override fun onSingleResourceFail(url: String) {
                observers.forEach {
                    it.onLoadError(url, "download manifest file error, url = $url")
                }
            }

            override fun onFinish() {

            }

        })
    }

    fun registerObserver(observer: IManifestResourceObserver?) {
        observer?.let {
            observers.add(observer)
        }
    }

    fun unRegisterObserver(observer: IManifestResourceObserver?) {
        observer?.let {
            observers.remove(observer)
        }
    }

    /**
     * download async urls
     */
    private fun downLoadAsyncResources(asyncUrls: List<String>, cacheControl: String?) {
        val resourceDownloader = ResourceManager.getInstance().resourceDownloader
        val cache = ResourceManager.getInstance().resourceCache

        resourceDownloader.downLoadResourceFiles(asyncUrls, object : IResourceDownLoaderCallback {
            override fun onSingleResourceSuccess(url: String, httpResponse: HttpResponse) {
                cacheResponse(url, httpResponse, cacheControl)
            }

            override fun onSingleResourceShouldInterceptor(url: String): Boolean {
                // True when the cache already holds an entry for this URL.
                return cache.getResource(url) != null
            }

            override fun onSingleResourceFail(url: String) {
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * cache http response with cache-control
     */
    private fun cacheResponse(url: String?, httpResponse: HttpResponse, cacheControl: String?) {
        val parseContentType = FileUtil2.parseContentType(httpResponse.headers)
        // Index 0 is the MIME type and index 1 is the encoding from the response's content type
        // header.
        val mimeType = parseContentType[0]
        val encoding = parseContentType[1]
        // A response missing either value is not cached at all.
        if (TextUtils.isEmpty(mimeType) || TextUtils.isEmpty(encoding)) {
            return
        }
        val data = httpResponse.data ?: return
        val webResourceResponse = WebResourceResponse(mimeType, encoding,
            data.inputStream()
        )

        // Copying the headers means the Cache-Control override below leaves httpResponse.headers
        // unchanged.
        val headers = httpResponse.headers?.let {
            LinkedHashMap<String, String>(it)
        }
        // Only a non-empty manifest value replaces the server's header, for example "max-age=60";
        // with no response headers, no override is made.
        if (!TextUtils.isEmpty(cacheControl) && headers != null) {
            headers["Cache-Control"] = cacheControl!!
        }
        webResourceResponse.responseHeaders = headers

        // Falls back to 200 "OK" when either the status code or the reason phrase is missing.
        if (httpResponse.statusCode != null && httpResponse.reasonPhrase != null) {
            webResourceResponse.setStatusCodeAndReasonPhrase(
                httpResponse.statusCode!!,
                httpResponse.reasonPhrase!!
            )
        } else {
            webResourceResponse.setStatusCodeAndReasonPhrase(200, "OK")
        }

        ResourceManager.getInstance().resourceCache.saveResource(url, webResourceResponse)
    }

    /**
     * download synchronize resources
     */
    private fun downLoadResourcesWithObservers(manifestUrl: String, syncUrls: List<String>, cacheControl: String?) {
        val resourceDownloader = ResourceManager.getInstance().resourceDownloader
        val cache = ResourceManager.getInstance().resourceCache

        // Fired once per manifest before its sync downloads start; onFinish below sends the
        // matching onLoadFinish.
        observers.forEach {
            it.onLoadStart(manifestUrl)
        }

        resourceDownloader.downLoadResourceFiles(syncUrls, object : IResourceDownLoaderCallback {
            override fun onSingleResourceSuccess(url: String, httpResponse: HttpResponse) {
                cacheResponse(url, httpResponse, cacheControl)
            }

            override fun onSingleResourceShouldInterceptor(url: String): Boolean {
                return cache.getResource(url) != null
            }

            override fun onSingleResourceFail(url: String) {
            }

            override fun onFinish() {
                observers.forEach {
                    it.onLoadFinish(manifestUrl)
                }
            }
        })
    }

    /**
     * convert htmlurls -> manifestUrls
     */
    private fun buildManifestUrls(urls: List<String>?): List<String>? {
        if (urls.isNullOrEmpty()){
            return null
        }
        val manifestUrls = mutableListOf<String>()
        urls.forEach {
            if (TextUtils.isEmpty(it)) return@forEach

            try {
                // Drops the query string and fragment so that the manifest path is built from the bare URL.
                val realUrl = it.split("?", "#")[0]
                val urlPath = URL(realUrl).path
                // Text after the last slash of the path, for example "index.html" for a path
                // ending in /app/index.html.
                val fileName = urlPath.substring(urlPath.lastIndexOf('/') + 1)
                // A file name with a dot gives ".../app/index.html.manifest.json", while a path
                // ending in /app gives ".../app/manifest.json". A trailing slash gives an empty
                // name, so "manifest.json" is appended after that slash.
                if (fileName.contains(".")) {
                    manifestUrls.add(realUrl + ".manifest.json")
                } else if (realUrl.endsWith("/")) {
                    manifestUrls.add(realUrl + "manifest.json")
                } else {
                    manifestUrls.add(realUrl + "/manifest.json")
                }
            } catch (e: Exception) {
                // A URL the URL constructor rejects is skipped, and each observer gets an error
                // carrying the original string.
                observers.forEach { observer ->
                    observer.onLoadError(it, "h5 Url is not valid, url = $it")
                }
            }
        }

        // May be empty when every entry was blank or invalid; manifestPreload then stops, just as
        // it does for null.
        return manifestUrls.toList()
    }
}
