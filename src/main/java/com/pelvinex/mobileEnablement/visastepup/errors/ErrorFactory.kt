package com.pelvinex.mobileEnablement.visastepup.errors

/** error.ErrorFactory under the name the 3-D Secure spinner calls it by: instance.createError makes its VTDError. */
internal object ErrorFactory {
    val instance = com.pelvinex.mobileEnablement.visastepup.error.ErrorFactory
}
