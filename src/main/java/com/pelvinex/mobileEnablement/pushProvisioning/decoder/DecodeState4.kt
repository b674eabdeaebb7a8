package com.pelvinex.mobileEnablement.pushProvisioning.decoder

/**
 * Hidden-string helper: the cursor and characters the card-network encrypt-payload service's
 * decoder keeps. Only what lets the callers compile; it decodes nothing.
 */
class DecodeState4 {
    @JvmField var index: Int = 0
    @JvmField var position: Int = 0
    @JvmField var currentChar: Char = '\u0000'
    @JvmField var lastChar: Char = '\u0000'
}
