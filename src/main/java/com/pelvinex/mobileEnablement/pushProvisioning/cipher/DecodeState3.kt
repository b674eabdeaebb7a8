package com.pelvinex.mobileEnablement.pushProvisioning.cipher

/**
 * Hidden-string helper: state the decoders keep while they run. Only what lets the callers
 * compile; it decodes nothing.
 */
class DecodeState3 {
    @JvmField var index: Int = 0
    @JvmField var length: Int = 0
}
