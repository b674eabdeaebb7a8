/*
 * Hidden-string helper state that the step-up decoders call. Only what lets the callers compile:
 * it decodes nothing.
 */
package com.pelvinex.mobileEnablement.visastepup.decode

class BlockCipher {
    @JvmField var index: Int = 0
    @JvmField var left: Int = 0
    @JvmField var right: Int = 0

    companion object {
        @JvmStatic fun expandKey(vararg args: Any?): Unit = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun feistel(value: Int): Int = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun reverseKeys(keys: IntArray): Unit = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun substitute(value: Int): Int = throw UnsupportedOperationException("hidden strings are not decoded")
    }
}
