/*
 * Hidden-string helper state that the step-up decoders call. Only what lets the callers compile:
 * it decodes nothing.
 */
package com.pelvinex.mobileEnablement.visastepup.crypto

class LongCipherState {
    @JvmField var index: Int = 0
    @JvmField var offset: Int = 0
    @JvmField var key: Long = 0L
}
