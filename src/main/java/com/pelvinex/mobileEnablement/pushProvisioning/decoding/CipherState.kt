package com.pelvinex.mobileEnablement.pushProvisioning.decoding

/**
 * Hidden-string helper: state the decoders keep while they run. Only what lets the callers
 * compile; it decodes nothing.
 */
class CipherState {
    @JvmField var left: Int = 0
    @JvmField var position: Int = 0
    @JvmField var right: Int = 0

    companion object {
        @JvmStatic fun scramble(value: Int): Int = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun shuffleKeys(keys: IntArray): Unit = throw UnsupportedOperationException("hidden strings are not decoded")
    }
}
