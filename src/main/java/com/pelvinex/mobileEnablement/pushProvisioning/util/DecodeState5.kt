package com.pelvinex.mobileEnablement.pushProvisioning.util

/**
 * Hidden-string helper: state the decoders keep while they run. Only what lets the callers
 * compile; it decodes nothing.
 */
class DecodeState5 {
    @JvmField var current: Char = '\u0000'
    @JvmField var i: Int = 0
    @JvmField var index: Int = 0
    @JvmField var keyChar: Char = '\u0000'
    @JvmField var nextChar: Char = '\u0000'
    @JvmField var position: Int = 0
    @JvmField var value: Char = '\u0000'
}
