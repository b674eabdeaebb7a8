package com.pelvinex.mobileEnablement.pushProvisioning.util

/**
 * Hidden-string helper: state the decoders keep while they run. Only what lets the callers
 * compile; it decodes nothing.
 */
class KeyStreamState {
    @JvmField var index: Int = 0
    @JvmField var relativeIndex: Int = 0

    companion object {
        @JvmStatic fun prepareBuffer(key: Long, chars: CharArray, seed: Int): CharArray = throw UnsupportedOperationException("hidden strings are not decoded")
    }
}
