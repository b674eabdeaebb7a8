package com.runtime.cipher

/**
 * Hidden-string helper: the block state a decoder keeps (IntegrityNonceHandler). Only what lets
 * its caller compile; it decodes nothing.
 */
class BlockCipher {
    @JvmField var index: Int = 0
    @JvmField var position: Int = 0
    @JvmField var left: Int = 0
    @JvmField var right: Int = 0

    companion object {
        @JvmStatic fun reverseKeys(keys: IntArray): Unit = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun mix(value: Int): Int = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun round(value: Int): Int = throw UnsupportedOperationException("hidden strings are not decoded")
    }
}
