/*
 * Turns a JSON manifest string into an OfflineManifest. The only part it fills is the
 * offlineResources block. parse returns null when the text is not a JSON object; otherwise it
 * returns an object whose resources stay null unless the offlineResources key is present. Inside
 * that block, cacheControl and the non-empty sync and async arrays are copied into
 * OfflineResources, and missing or empty arrays leave the matching list null.
 */
package com.iap.android.container.resource.offline

import org.json.JSONException
import org.json.JSONObject

class OfflineManifest {
    var resources: OfflineResources? = null

    companion object {
        fun parse(data: String): OfflineManifest? {
            val json = try {
                JSONObject(data)
            } catch (e: JSONException) {
                return null
            }
            val manifest = OfflineManifest()

            // parse version
            json.optString("version")

            // parse offline resources
            if (json.has("offlineResources")) {
                val resourcesJson = json.optJSONObject("offlineResources")
                // If offlineResources is present but not an object, resourcesJson is null and every read is
                // null-guarded, so resources is still set, with all three fields null.
                OfflineResources().let { resources ->
                    resources.cacheControl = resourcesJson?.optString("cacheControl")
                    resourcesJson?.optJSONArray("sync")?.takeIf { it.length() > 0 }?.let { array ->
                        resources.syncUrls = mutableListOf<String>().apply {
                            for (i in 0 until array.length()) {
                                add(array.optString(i))
                            }
                        }
                    }
                    resourcesJson?.optJSONArray("async")?.takeIf { it.length() > 0 }?.let { array ->
                        resources.asyncUrls = mutableListOf<String>().apply {
                            for (i in 0 until array.length()) {
                                add(array.optString(i))
                            }
                        }
                    }
                    manifest.resources = resources
                }
            }

            // parse link pages
            json.optJSONArray("linkPages")?.takeIf { it.length() > 0}?.let { array ->
                mutableListOf<String>().apply {
                    for (i in 0 until array.length()) {
                        add(array.optString(i))
                    }
                }
            }
            return manifest
        }
    }

    /**
     * Holds the copied cacheControl text and the sync and async URL lists; each may be null when
     * its key was absent or its array was empty.
     */
    class OfflineResources {
        var cacheControl: String? = null
        var syncUrls: List<String>? = null
        var asyncUrls: List<String>? = null
    }
}
