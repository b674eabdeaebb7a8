package com.pelvinex.mobileEnablement.service.utils

import android.util.Base64

/** Base64 of bytes with the given android.util.Base64 flags. */
object ByteEncoder {
    @JvmStatic
    fun encode(bytes: ByteArray, flags: Int): String = Base64.encodeToString(bytes, flags)

    @JvmStatic
    fun decode(text: String?, flags: Int): ByteArray = Base64.decode(text, flags)
}
