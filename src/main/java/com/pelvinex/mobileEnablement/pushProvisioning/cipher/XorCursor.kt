package com.pelvinex.mobileEnablement.pushProvisioning.cipher

/**
 * Hidden-string helper: state the decoders keep while they run. Only what lets the callers
 * compile; it decodes nothing.
 */
class XorCursor {
    @JvmField var index: Int = 0
    @JvmField var offset: Int = 0
    @JvmField var position: Int = 0

    companion object {
        @JvmStatic fun prepare(key: Long, chars: CharArray, seed: Int): CharArray = throw UnsupportedOperationException("hidden strings are not decoded")
    }
}
