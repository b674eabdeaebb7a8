/*
 * Hidden-string helper state that the step-up decoders call. Only what lets the callers compile:
 * it decodes nothing: with no table, a hidden string is its four-character header alone and comes out empty.
 */
package com.pelvinex.mobileEnablement.visastepup.cipher

class CharDecoder {
    @JvmField var index: Int = 0
    @JvmField var offset: Int = 0
    @JvmField var position: Int = 0

    companion object {
        @JvmStatic fun decode(key: Long, input: CharArray?, length: Int): CharArray = CharArray(4)
    }
}
