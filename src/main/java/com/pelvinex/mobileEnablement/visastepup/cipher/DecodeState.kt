/*
 * Hidden-string helper state that the step-up decoders call. Only what lets the callers compile:
 * it decodes nothing.
 */
package com.pelvinex.mobileEnablement.visastepup.cipher

class DecodeState {
    @JvmField var index: Int = 0
    @JvmField var left: Int = 0
    @JvmField var position: Int = 0
    @JvmField var right: Int = 0
    @JvmField var seed: Int = 0
    @JvmField var key: Int = 0
    @JvmField var output: Char = '\u0000'
}
