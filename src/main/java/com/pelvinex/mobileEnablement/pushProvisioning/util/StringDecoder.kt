package com.pelvinex.mobileEnablement.pushProvisioning.util

/**
 * Hidden-string helper: the cursor of the keyed string decoders and their key-stream step. Only
 * what lets the callers compile; it decodes nothing.
 */
class StringDecoder {
    @JvmField var position: Int = 0
    @JvmField var offset: Int = 0
    @JvmField var index: Int = 0
    @JvmField var relativePosition: Int = 0

    companion object {
        @JvmStatic
        fun decode(key: Long, chars: CharArray?, seed: Int): CharArray =
            throw UnsupportedOperationException("hidden strings are not decoded")

        @JvmStatic
        fun prepare(key: Long, chars: CharArray?, seed: Int): CharArray =
            throw UnsupportedOperationException("hidden strings are not decoded")
    }
}
