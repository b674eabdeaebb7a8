package com.pelvinex.mobileEnablement.pushProvisioning.util

/**
 * Hidden-string helper: state the decoders keep while they run. Only what lets the callers
 * compile; it decodes nothing.
 */
class DecodeState6 {
    @JvmField var decodeSize: Int = 0
    @JvmField var decodeState1: Int = 0
    @JvmField var index: Int = 0
    @JvmField var left: Int = 0
    @JvmField var length: Int = 0
    @JvmField var limit: Int = 0
    @JvmField var position: Int = 0
    @JvmField var right: Int = 0

    companion object {
        @JvmStatic fun reorderKeys(keys: IntArray): Unit = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun roundFunction(value: Int): Int = throw UnsupportedOperationException("hidden strings are not decoded")
    }
}
