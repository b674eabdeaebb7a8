package com.pelvinex.mobileEnablement.pushProvisioning.cipher

/**
 * Hidden-string helper: state the decoders keep while they run. Only what lets the callers
 * compile; it decodes nothing.
 */
class CharCipherState {
    @JvmField var index: Int = 0
    @JvmField var position: Int = 0
    @JvmField var seed: Int = 0
    @JvmField var value: Char = '\u0000'
    @JvmField var output: Char = '\u0000'
}
