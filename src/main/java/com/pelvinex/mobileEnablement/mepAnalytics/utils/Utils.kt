/*
 * Adds a map extension that stores an entry only when the value is non-null.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.utils

internal object Utils {
    fun MutableMap<String, in Any>.putIfNotNull(key: String, value: Any?) = value?.let { put(key, it) }
}
