package com.pelvinex.mobileEnablement.pushProvisioning

/**
 * Hidden-string helper: state the decoders keep while they run. Only what lets the callers
 * compile; it decodes nothing.
 */
object CipherSupport {
    @JvmField val methodCache: MutableMap<Any?, Any?> = HashMap()
    @JvmStatic fun loadClass(vararg args: Any?): Nothing = throw UnsupportedOperationException("hidden strings are not decoded")
}
