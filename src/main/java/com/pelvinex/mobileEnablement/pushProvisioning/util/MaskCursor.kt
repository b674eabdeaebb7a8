package com.pelvinex.mobileEnablement.pushProvisioning.util

/**
 * Hidden-string helper: state the decoders keep while they run. Only what lets the callers
 * compile; it decodes nothing.
 */
class MaskCursor {
    @JvmField var index: Int = 0
}
