package com.pelvinex.mobileEnablement.pushProvisioning.cipher

/**
 * Hidden-string helper: the cursor ConfigStrings keeps while it decodes. Only what lets the
 * callers compile; it decodes nothing.
 */
class CharDecoder {
    @JvmField var position: Int = 0
    @JvmField var index: Int = 0

    companion object {
        @JvmStatic
        fun decodeChars(key: Long, chars: CharArray, seed: Int): CharArray =
            throw UnsupportedOperationException("hidden strings are not decoded")

        @JvmStatic
        fun decode(key: Long, chars: CharArray?, seed: Int): CharArray =
            throw UnsupportedOperationException("hidden strings are not decoded")
    }
}
