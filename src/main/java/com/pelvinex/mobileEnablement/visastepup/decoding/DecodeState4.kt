/*
 * Hidden-string helper state that the step-up decoders call. Only what lets the callers compile:
 * it decodes nothing.
 */
package com.pelvinex.mobileEnablement.visastepup.decoding

class DecodeState4 {
    @JvmField var index: Int = 0
    @JvmField var position: Int = 0
    @JvmField var currentChar: Char = '\u0000'
    @JvmField var previousChar: Char = '\u0000'
}
