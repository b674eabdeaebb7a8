/*
 * Hidden-string helper state that the step-up decoders call. Only what lets the callers compile:
 * it decodes nothing.
 */
package com.pelvinex.mobileEnablement.visastepup.cipher

class CharCipher {
    @JvmField var dataIndex: Int = 0
    @JvmField var index: Int = 0

    companion object {
        @JvmStatic fun decode(vararg args: Any?): CharArray = throw UnsupportedOperationException("hidden strings are not decoded")
    }
}
