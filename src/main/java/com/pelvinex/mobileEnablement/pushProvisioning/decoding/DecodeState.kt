package com.pelvinex.mobileEnablement.pushProvisioning.decoding

/**
 * Hidden-string helper: state the decoders keep while they run. Only what lets the callers
 * compile; it decodes nothing.
 */
class DecodeState {
    @JvmField var count: Int = 0
    @JvmField var current: Char = '\u0000'
    @JvmField var index: Int = 0
    @JvmField var last: Char = '\u0000'
    @JvmField var offset: Int = 0
    @JvmField var shift: Int = 0
}
