/*
 * Two-level cache of WebView responses keyed by URL. The first level is an in-memory LruCache
 * holding [body, serialized header] byte pairs. It is backed by a DiskLruCache whose entries,
 * keyed by the MD5 of the URL, hold the body at index 0 and the serialized CachedResponse at index
 * 1. saveResource drains the response body, serializes status, MIME type, encoding and headers,
 * and writes both levels; getResource checks memory first, then disk, and promotes fresh disk hits
 * into memory. Freshness is judged on every read from the stored Date and Cache-Control max-age
 * headers.
 */
package com.iap.android.container.resource.manifest.impl

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.util.LruCache
import android.webkit.WebResourceResponse
import com.iap.android.container.resource.cache.DiskLruCache
import com.iap.android.container.resource.cache.IoUtil
import com.iap.android.container.resource.offline.CachedResponse
import com.iap.android.container.resource.protocol.IResourceCache
import com.iap.android.container.resource.storage.FileUtil2
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.ObjectOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

class ManifestResourceCache(context: Context, cacheMemoryCapacity: Int?, cacheDiskCapacity: Int?, cacheDiskPath: String?) : IResourceCache {

    private var memoryCapacity: Int? = null
    private var diskCapacity: Int? = null
    private var diskPath: String? = null
    private val context: Context
    private val memoryCache: LruCache<String, Array<ByteArray>>
    private lateinit var diskLruCache: DiskLruCache

    /**
     * An entry counts as fresh only when both a parseable RFC 1123 Date header and a max-age value
     * exist and Date plus max-age seconds is not before now. Null headers, a missing or malformed
     * Date, no max-age, or any exception all count as expired. Only the exact keys Cache-Control,
     * cache-control and Date are looked up. Example: Date 10:00:00 GMT with max-age=60 stays fresh
     * until 10:01:00.
     */
    private fun isExpired(headers: Map<String, String>?): Boolean {
        if (headers != null) {
            val cacheKey = if (headers.containsKey("Cache-Control")) "Cache-Control" else "cache-control"
            val cacheControlString = headers[cacheKey]
            val dateString = headers["Date"]
            var date: Date? = null
            try {
                date = if (dateString == null) null else SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US).parse(dateString)
                val createdAt = date?.time
                val pattern = Pattern.compile("max-age=(\\d+)")
                val matcher = if (cacheControlString == null) null else pattern.matcher(cacheControlString)
                if (createdAt != null && matcher != null && matcher.find()) {
                    // group() returns the whole match, such as "max-age=60", so stripping the
                    // prefix leaves the seconds, which are multiplied by 1000 to compare with
                    // epoch milliseconds.
                    val maxAge = matcher.group().replace("max-age=", "").toLong()
                    val currentTime = System.currentTimeMillis()
                    if(maxAge * 1000 + createdAt >= currentTime) return false
                }
            } catch (e: Exception) {
            }
        }
        return true
    }

    init {
        // A null or non-positive capacity falls back to 10 * 1024 * 1024 for memory and 50 * 1024
        // * 1024 for disk.
        memoryCapacity = if (cacheMemoryCapacity == null || cacheMemoryCapacity <= 0){
            10 * 1024 * 1024
        }else{
            cacheMemoryCapacity
        }
        diskCapacity = if (cacheDiskCapacity == null || cacheDiskCapacity <= 0){
            50 * 1024 * 1024
        }else{
            cacheDiskCapacity
        }
        diskPath = cacheDiskPath
        this.context = context
        memoryCache = object : LruCache<String, Array<ByteArray>>(memoryCapacity!!) {
            override fun sizeOf(key: String, value: Array<ByteArray>): Int = value[0].size + value[1].size
        }

        // With no path given, an IAP_MANIFEST folder under the app's files directory is created if
        // needed and used for the disk cache.
        if (TextUtils.isEmpty(diskPath)){
            val parent: File = this.context.filesDir
            val file = File(parent, "IAP_MANIFEST")
            if (!file.exists()) {
                file.mkdir()
            }
            diskPath = file.absolutePath
        }

        try {
            val directory = File(diskPath!!)
            // Two values per entry match the stream indexes 0 (body) and 1 (header) used by
            // getResource and saveResource. If opening throws, the error is swallowed and
            // diskLruCache is left unassigned.
            diskLruCache = DiskLruCache.open(directory, 1, 2, diskCapacity!!)
        } catch (e: Exception) {
        }

    }


    /**
     * Each hit returns a new WebResourceResponse over a fresh ByteArrayInputStream, so the same
     * cached bytes can be served repeatedly. An expired or unreadable memory entry is not removed;
     * the lookup simply falls through to disk.
     */
    override fun getResource(url: String?): WebResourceResponse? {
        if (TextUtils.isEmpty(url)) return null

        // 先从缓存中获取resource信息，如果存在的话则直接返回
        val data: Array<ByteArray>? = memoryCache[url]
        if (data != null) {
            val content = data[0]
            val headerBytes = data[1]
            val header = FileUtil2.readObject(ByteArrayInputStream(headerBytes)) as CachedResponse?
            if (header != null && !isExpired(header.responseHeaders)) {
                return WebResourceResponse(header.mimeType, header.encoding, header.statusCode!!, header.reasonPhrase!!, header.responseHeaders, ByteArrayInputStream(content))
            }
        }

        // 内存中不存在，则从硬盘中读取，如果硬盘中也没有，则返回空
        val md5 = FileUtil2.md5(url)
        try {
            val snapShot = diskLruCache.get(md5) ?: return null
            val streams = snapShot.streams
            val contentStream = streams[0]
            val headerStream = streams[1]
            var contentData: ByteArray? = null
            var headerData: ByteArray? = null
            try {
                contentData = FileUtil2.readBytes(contentStream, false)
                headerData = FileUtil2.readBytes(headerStream, false)
            } finally {
                for (stream in streams) {
                    try { stream.close() } catch (e: IOException) { }
                }
            }
            val header = FileUtil2.readObject(ByteArrayInputStream(headerData)) as? CachedResponse
            // An empty body, an empty or unreadable header, or an expired entry returns null
            // without touching memory. Any exception along the way also ends in null.
            return if (contentData == null || contentData.isEmpty() || headerData == null || headerData.isEmpty() || header == null) {
                null
            } else {
                if (!isExpired(header.responseHeaders)) {
                    // A fresh disk hit is copied into memory so the next lookup for this URL skips
                    // the disk.
                    memoryCache.put(url, arrayOf<ByteArray>(contentData, headerData))
                    WebResourceResponse(header.mimeType, header.encoding, header.statusCode!!, header.reasonPhrase!!, header.responseHeaders, ByteArrayInputStream(contentData))
                } else {
                    null
                }
            }
        } catch (e: Exception) { }

        return null
    }

    @Synchronized
    override fun removeAllResources() {
        // Clears every memory entry, then closes the disk cache and its journal; nothing in this
        // class reopens the disk cache afterwards.
        memoryCache.evictAll()
        try {
            diskLruCache.close()
            IoUtil.closeQuietly(diskLruCache.journal)
        } catch (e: Exception) {
        }
    }

    @Synchronized
    override fun removeResource(url: String?) {
        // Removes the URL from both levels using the same MD5 key as the writes; a disk
        // error is ignored.
        if (TextUtils.isEmpty(url)) return
        memoryCache.remove(url)
        val md5 = FileUtil2.md5(url)
        try {
            diskLruCache.remove(md5)
        } catch (e: Exception) {
        }
    }

    @Synchronized
    override fun saveResource(url: String?, resource: WebResourceResponse?) {
        if (TextUtils.isEmpty(url)) return
        resource ?: return
        val mimeType = resource.mimeType
        val encoding = resource.encoding
        // This holds the response headers, which isExpired later reads for Date and Cache-Control
        // when the entry is served.
        val requestHeaders = resource.responseHeaders
        val statusCode = resource.statusCode
        val reasonPhrase = resource.reasonPhrase

        // 数据写入内存缓存
        var contentData = FileUtil2.readBytes(resource.data, true)
        var headerData: ByteArray? = null
        val header = CachedResponse(mimeType, encoding, requestHeaders, statusCode, reasonPhrase)
        try {
                val bos = ByteArrayOutputStream()
                val oos = ObjectOutputStream(bos)
                oos.writeObject(header)
                headerData = bos.toByteArray()
                FileUtil2.closeQuietly(bos)
                FileUtil2.closeQuietly(oos)

        } catch (e: IOException) {
            Log.e("FileUtil", "object2Byte error, error = $e")
        }

        // Nothing is cached unless both the body and the serialized header are non-empty, so empty
        // responses and headers that failed to serialize are never stored.
        if (contentData != null && contentData.isNotEmpty() && headerData != null && headerData.isNotEmpty()) {
            memoryCache.put(url, arrayOf<ByteArray>(contentData, headerData))
            try {
                // 使用diskLruCache，采用LRU算法维护缓存
                val md5 = FileUtil2.md5(url)
                val editor = diskLruCache.edit(md5, -1)
                try {
                    // 把响应的数据写入硬盘缓存
                    editor.newOutputStream(0).use { it.write(contentData) }
                    // 把响应请求头写入硬盘缓存
                    editor.newOutputStream(1).use { it.write(headerData) }
                } catch (e: Exception) {
                    editor.cache.completeEdit(editor, false)
                    throw e
                }
                // If a stream write reported an error, the edit is completed as unsuccessful and
                // the key removed from the disk cache; otherwise the edit is committed. Either
                // way, the memory entry written above stays.
                val hasErrors = editor.hasErrors
                val cache = editor.cache
                if (hasErrors) {
                    cache.completeEdit(editor, false)
                    cache.remove(editor.entry.key)
                } else {
                    cache.completeEdit(editor, true)
                }
            } catch (e: Exception) {
            }
        }
    }
}
