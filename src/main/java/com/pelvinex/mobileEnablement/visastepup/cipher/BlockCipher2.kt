/*
 * Hidden-string helper state that the step-up decoders call. Only what lets the callers compile:
 * it decodes nothing.
 */
package com.pelvinex.mobileEnablement.visastepup.cipher

/**
 * Five Int fields, all zero at construction, make up the per-call state a caller holds while it
 * works.
 */
class BlockCipher2 {
    @JvmField var index: Int = 0
    @JvmField var left: Int = 0
    @JvmField var position: Int = 0
    @JvmField var right: Int = 0
    @JvmField var seed: Int = 0

    companion object {
        @JvmStatic fun mix(value: Int): Int = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun mixBlock(vararg args: Any?): Int = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun mixKeys(vararg args: Any?): Unit = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun reverseKeys(keys: IntArray): Unit = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun roundFunction(value: Int): Int = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun swapSubkeys(vararg args: Any?): Unit = throw UnsupportedOperationException("hidden strings are not decoded")
    }
}
