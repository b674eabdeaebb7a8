package com.pelvinex.mobileEnablement.pushProvisioning.cipher

/**
 * Hidden-string helper: state the decoders keep while they run. Only what lets the callers
 * compile; it decodes nothing.
 */
class BlockCipher {
    @JvmField var index: Int = 0
    @JvmField var left: Int = 0
    @JvmField var right: Int = 0

    companion object {
        @JvmStatic fun mix(value: Int): Int = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun mix(keys: IntArray): Unit = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun reorderKeys(keys: IntArray): Unit = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun roundFunction(value: Int): Int = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun transformKeys(keys: IntArray): Unit = throw UnsupportedOperationException("hidden strings are not decoded")
    }
}
