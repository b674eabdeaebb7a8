/*
 * Hidden-string helper state that the step-up decoders call. Only what lets the callers compile:
 * it decodes nothing.
 */
package com.pelvinex.mobileEnablement.visastepup.decode

class CipherState {
    @JvmField var index: Int = 0
    @JvmField var key: Int = 0
}
