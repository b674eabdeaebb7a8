package com.pelvinex.mobileEnablement.pushProvisioning.util

/**
 * Hidden-string helper: the cursor StringDecoder keeps while it decodes. Only what lets the
 * callers compile; it decodes nothing.
 */
class CharDecodeState {
    @JvmField var position: Int = 0
    @JvmField var outputIndex: Int = 0

    companion object {
        @JvmStatic
        fun decodeChars(key: Long, chars: CharArray, seed: Int): CharArray =
            throw UnsupportedOperationException("hidden strings are not decoded")
    }
}
