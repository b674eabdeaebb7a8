package com.pelvinex.mobileEnablement.pushProvisioning.cipher

/**
 * Hidden-string helper: state the decoders keep while they run. Only what lets the callers
 * compile; it decodes nothing.
 */
class DecodeState2 {
    @JvmField var first: Char = '\u0000'
    @JvmField var firstChar: Char = '\u0000'
    @JvmField var firstColumn: Int = 0
    @JvmField var firstRow: Int = 0
    @JvmField var position: Int = 0
    @JvmField var second: Char = '\u0000'
    @JvmField var secondChar: Char = '\u0000'
    @JvmField var secondColumn: Int = 0
    @JvmField var secondRow: Int = 0
}
