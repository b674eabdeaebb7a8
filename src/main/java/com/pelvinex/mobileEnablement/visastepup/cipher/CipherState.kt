/*
 * Hidden-string helper state that the step-up decoders call. Only what lets the callers compile:
 * it decodes nothing.
 */
package com.pelvinex.mobileEnablement.visastepup.cipher

class CipherState {
    @JvmField var firstColumn: Int = 0
    @JvmField var firstRow: Int = 0
    @JvmField var index: Int = 0
    @JvmField var secondColumn: Int = 0
    @JvmField var secondRow: Int = 0
    @JvmField var firstChar: Char = '\u0000'
    @JvmField var secondChar: Char = '\u0000'
    @JvmField var output: Char = '\u0000'
}
