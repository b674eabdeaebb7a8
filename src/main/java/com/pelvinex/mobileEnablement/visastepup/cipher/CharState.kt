/*
 * Hidden-string helper state that the step-up decoders call. Only what lets the callers compile:
 * it decodes nothing.
 */
package com.pelvinex.mobileEnablement.visastepup.cipher

class CharState {
    @JvmField var counter: Int = 0
    @JvmField var index: Int = 0
    @JvmField var current: Char = '\u0000'
    @JvmField var previous: Char = '\u0000'
}
