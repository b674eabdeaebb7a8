package com.pelvinex.mobileEnablement.pushProvisioning.util

/**
 * Hidden-string helper: the cursor of the keyed string decoders and their key-stream step. Only
 * what lets the callers compile; it decodes nothing and hands the characters back as given.
 */
class StringDecoder {
    @JvmField var position: Int = 0
    @JvmField var offset: Int = 0
    @JvmField var index: Int = 0
    @JvmField var relativePosition: Int = 0

    companion object {
        @JvmStatic
        fun decode(key: Long, chars: CharArray?, seed: Int): CharArray = chars ?: CharArray(0)

        @JvmStatic
        fun prepare(key: Long, chars: CharArray?, seed: Int): CharArray = chars ?: CharArray(0)
    }
}
