/*
 * All fields start at zero or the null character and are @JvmField, so Java callers read and write
 * them directly without getters or setters. Each call site needs its own instance to keep its
 * state separate.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.cipher

/**
 * Hidden-string helper: state the decoders keep while they run. Only what lets the callers
 * compile; it decodes nothing.
 */
class CipherState {
    @JvmField var firstChar: Char = '\u0000'
    @JvmField var firstColumn: Int = 0
    @JvmField var firstRow: Int = 0
    @JvmField var index: Int = 0
    @JvmField var left: Int = 0
    @JvmField var position: Int = 0
    @JvmField var right: Int = 0
    @JvmField var secondChar: Char = '\u0000'
    @JvmField var secondColumn: Int = 0
    @JvmField var secondRow: Int = 0

    companion object {
        @JvmStatic fun permuteKeys(keys: IntArray): Unit = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun roundFunction(value: Int): Int = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun toggleKeyOrder(keys: IntArray): Unit = throw UnsupportedOperationException("hidden strings are not decoded")
    }
}
