/*
 * Holds one process-wide resource cache, resource downloader and registry of named resource
 * handles. One of the companion init overloads must run first. It builds the single instance once,
 * filling a null cache or downloader with a manifest-based default, and later init calls are
 * ignored. getInstance then returns that instance, whose cache, downloader and handle map can
 * still be replaced or extended.
 */
package com.iap.android.container.resource

import android.content.Context
import com.iap.android.container.resource.manifest.impl.ManifestResourceCache
import com.iap.android.container.resource.manifest.impl.ManifestResourceDownload
import com.iap.android.container.resource.manifest.impl.ManifestResourceHandle
import com.iap.android.container.resource.protocol.IResourceCache
import com.iap.android.container.resource.protocol.IResourceDownloader
import com.iap.android.container.resource.protocol.IResourceHandle

class ResourceManager {
    var resourceCache: IResourceCache
    var resourceDownloader: IResourceDownloader
    /**
     * Handles are keyed by name. The default handle is stored under ManifestResourceHandle's
     * simple class name, and a later put with the same key overwrites it.
     */
    val handleProtocolMap: MutableMap<String, IResourceHandle> = HashMap()

    constructor(
        context: Context?,
        downloader: IResourceDownloader?,
        cache: IResourceCache?,
        cacheMemoryCapacity: Int?,
        cacheDiskCapacity: Int?,
        cacheDiskPath: String?,
    ) {
        // context is only dereferenced when no cache is passed. A null context with a supplied
        // cache is therefore accepted, while a null context without one throws
        // NullPointerException.
        resourceCache = cache ?: ManifestResourceCache(
            context!!.applicationContext,
            cacheMemoryCapacity,
            cacheDiskCapacity,
            cacheDiskPath
        )
        resourceDownloader = downloader ?: ManifestResourceDownload()
        addDefaultHandle()
    }

    /**
     * add default resource handle.
     */
    private fun addDefaultHandle() {
        handleProtocolMap[ManifestResourceHandle::class.java.simpleName] =
            ManifestResourceHandle()
    }

    /**
     * A null map does nothing, and duplicate keys replace existing handles, including the default
     * one.
     */
    fun addResourceHandles(handles: Map<String, IResourceHandle>?) {
        if (handles != null) {
            handleProtocolMap.putAll(handles)
        }
    }

    fun getHandle(className: String): IResourceHandle? {
        return handleProtocolMap[className]
    }

    /**
     * The JvmName avoids a JVM signature clash with the getter generated for the var property of
     * the same name.
     */
    @JvmName("getResourceCache1")
    fun getResourceCache(): IResourceCache {
        return resourceCache
    }

    @JvmName("getResourceDownloader1")
    fun getResourceDownloader(): IResourceDownloader {
        return resourceDownloader
    }

    fun removeResourceHandle(name: String) {
        handleProtocolMap.remove(name)
    }

    @JvmName("setResourceCache1")
    fun setResourceCache(resourceCache: IResourceCache) {
        this.resourceCache = resourceCache
    }

    @JvmName("setResourceDownloader1")
    fun setResourceDownloader(resourceDownloader: IResourceDownloader) {
        this.resourceDownloader = resourceDownloader
    }

    companion object {
        @JvmField
        var INSTANCE: ResourceManager? = null

        /**
         * Delegates with no custom downloader or cache, so both defaults are built.
         */
        @Synchronized
        fun init(context: Context) {
            init(context, null, null)
        }

        @Synchronized
        fun init(
            context: Context,
            resourceDownloaderProtocol: IResourceDownloader?,
            resourceCache: IResourceCache?,
        ) {
            init(
                context,
                resourceDownloaderProtocol,
                resourceCache,
                null,
                null,
                null
            )
        }

        @Synchronized
        fun init(
            context: Context,
            resourceDownloaderProtocol: IResourceDownloader?,
            resourceCache: IResourceCache?,
            cacheMemoryCapacity: Int?,
            cacheDiskCapacity: Int?,
            cacheDiskPath: String?,
        ) {
            // The first call wins, and a second init with other arguments leaves the existing
            // instance unchanged.
            if (INSTANCE == null) {
                INSTANCE = ResourceManager(
                    context,
                    resourceDownloaderProtocol,
                    resourceCache,
                    cacheMemoryCapacity,
                    cacheDiskCapacity,
                    cacheDiskPath
                )
            }
        }

        @JvmStatic
        fun getInstance(): ResourceManager {
            // Throws until one of the init overloads has created the instance.
            if (INSTANCE == null) {
                throw IllegalStateException("You should call init before getInstance")
            }
            return INSTANCE!!
        }
    }
}
