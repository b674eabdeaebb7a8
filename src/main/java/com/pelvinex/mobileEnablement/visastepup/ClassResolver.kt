package com.pelvinex.mobileEnablement.visastepup

/**
 * Hidden-string helper the step-up decoders call: caches of looked-up methods and the class lookups
 * they start from. Only what lets the callers compile; it decodes nothing, so a lookup fails.
 */
object ClassResolver {
    @JvmField val methodCache: MutableMap<Any?, Any?> = HashMap()

    @JvmStatic fun loadClass(vararg args: Any?): Any? = notDecoded()
    @JvmStatic fun resolveClass(vararg args: Any?): Any? = notDecoded()

    private fun notDecoded(): Nothing = throw UnsupportedOperationException("hidden strings are not decoded")
}
