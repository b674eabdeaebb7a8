package com.pelvinex.mobileEnablement.pushProvisioning

/**
 * Hidden-string helper the SDK's decoders call: caches of looked-up methods and the class lookups
 * they start from. Only what lets the callers compile; it decodes nothing, so a lookup fails.
 */
object ByteTable {
    @JvmField val cache: MutableMap<Any?, Any?> = HashMap()
    @JvmField val methodCache: MutableMap<Any?, Any?> = HashMap()

    @JvmStatic fun loadClass(vararg args: Any?): Any? = notDecoded()
    @JvmStatic fun resolveClass(vararg args: Any?): Any? = notDecoded()
    @JvmStatic fun loadDecoderClass(vararg args: Any?): Any? = notDecoded()
    @JvmStatic fun decode(vararg args: Any?): Any? = notDecoded()
    @JvmStatic fun invokeMixedMethod(vararg args: Any?): Any? = notDecoded()

    private fun notDecoded(): Nothing = throw UnsupportedOperationException("hidden strings are not decoded")
}
