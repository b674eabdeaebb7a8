/*
 * Public mutable int fields that start at zero and carry no logic, together with companion
 * functions. Every companion function throws UnsupportedOperationException whatever its argument,
 * so any caller that reaches one fails at once.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.util

/**
 * Hidden-string helper: state the decoders keep while they run. Only what lets the callers
 * compile; it decodes nothing.
 */
class CipherState {
    /**
     * Plain fields: nothing here reads or updates them, so their values are whatever callers last
     * wrote.
     */
    @JvmField var blockIndex: Int = 0
    @JvmField var index: Int = 0
    @JvmField var key: Int = 0
    @JvmField var left: Int = 0
    @JvmField var length: Int = 0
    @JvmField var next: Int = 0
    @JvmField var right: Int = 0
    @JvmField var round: Int = 0

    /**
     * All ten functions, including both mix overloads, throw before looking at value or keys, so a
     * keys array passed in is never changed.
     */
    companion object {
        @JvmStatic fun expandKey(keys: IntArray): Unit = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun mix(value: Int): Int = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun mix(keys: IntArray): Unit = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun mixKeys(keys: IntArray): Unit = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun permuteKeys(keys: IntArray): Unit = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun roundFunction(value: Int): Int = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun scramble(value: Int): Int = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun step(value: Int): Int = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun transform(value: Int): Int = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun transformKeys(keys: IntArray): Unit = throw UnsupportedOperationException("hidden strings are not decoded")
    }
}
