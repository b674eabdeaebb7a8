package com.pelvinex.mobileEnablement.pushProvisioning.util

/**
 * Hidden-string helper: state the decoders keep while they run. Only what lets the callers
 * compile; it decodes nothing.
 */
class DecodeState {
    @JvmField var current: Char = '\u0000'
    @JvmField var index: Int = 0
    @JvmField var offset: Int = 0
    @JvmField var position: Int = 0
    @JvmField var previous: Char = '\u0000'
}
