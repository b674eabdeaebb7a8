package com.pelvinex.mobileEnablement.pushProvisioning.decoding

/**
 * Hidden-string helper: state the decoders keep while they run. Only what lets the callers
 * compile; it decodes nothing.
 */
class DecodeState7 {
    @JvmField var count: Int = 0
    @JvmField var current: Char = '\u0000'
    @JvmField var position: Int = 0
    @JvmField var previous: Char = '\u0000'
}
