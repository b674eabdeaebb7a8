package com.pelvinex.mobileEnablement.pushProvisioning.util

/**
 * Hidden-string helper: state the decoders keep while they run. Only what lets the callers
 * compile; it decodes nothing.
 */
class CipherState {
    @JvmField var blockIndex: Int = 0
    @JvmField var index: Int = 0
    @JvmField var key: Int = 0
    @JvmField var left: Int = 0
    @JvmField var length: Int = 0
    @JvmField var next: Int = 0
    @JvmField var right: Int = 0
    @JvmField var round: Int = 0

    companion object {
        @JvmStatic fun expandKey(vararg args: Any?): Nothing = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun mix(vararg args: Any?): Nothing = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun mixKeys(vararg args: Any?): Nothing = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun permuteKeys(vararg args: Any?): Nothing = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun roundFunction(vararg args: Any?): Nothing = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun scramble(vararg args: Any?): Nothing = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun step(vararg args: Any?): Nothing = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun transform(vararg args: Any?): Nothing = throw UnsupportedOperationException("hidden strings are not decoded")
        @JvmStatic fun transformKeys(vararg args: Any?): Nothing = throw UnsupportedOperationException("hidden strings are not decoded")
    }
}
