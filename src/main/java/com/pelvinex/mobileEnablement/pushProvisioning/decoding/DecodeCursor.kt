package com.pelvinex.mobileEnablement.pushProvisioning.decoding

/**
 * Hidden-string helper: state the decoders keep while they run. Only what lets the callers
 * compile; it decodes nothing.
 */
class DecodeCursor {
    @JvmField var index: Int = 0
}
