package com.pelvinex.mobileEnablement.pushProvisioning.util

/**
 * Hidden-string helper: state the decoders keep while they run. Only what lets the callers
 * compile; it decodes nothing.
 */
class DecodeState4 {
    @JvmField var index: Int = 0
    @JvmField var key: Int = 0
    @JvmField var left: Int = 0
    @JvmField var right: Int = 0
}
