package com.pelvinex.mobileEnablement.pushProvisioning.util

/**
 * Hidden-string helper: state the decoders keep while they run. Only what lets the callers
 * compile; it decodes nothing.
 */
class ShiftCipherState {
    @JvmField var index: Int = 0
    @JvmField var rotation: Int = 0
    @JvmField var sourceChar: Char = '\u0000'
}
