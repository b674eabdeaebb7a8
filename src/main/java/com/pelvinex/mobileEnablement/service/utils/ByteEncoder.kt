/*
 * Thin wrappers over android.util.Base64 in which the caller passes the flags on every call.
 * encodeBytes forwards to encode, decodeString forwards to decode, and decodeBytes decodes a byte
 * array.
 */
package com.pelvinex.mobileEnablement.service.utils

import android.util.Base64

/** Base64 of bytes with the given android.util.Base64 flags. */
object ByteEncoder {
    @JvmStatic
    fun encode(bytes: ByteArray, flags: Int): String = Base64.encodeToString(bytes, flags)

    /**
     * Base64.decode throws IllegalArgumentException when the text is not valid Base64 for the
     * given flags.
     */
    @JvmStatic
    fun decode(text: String?, flags: Int): ByteArray = Base64.decode(text, flags)

    @JvmStatic
    fun encodeBytes(bytes: ByteArray, flags: Int): String = encode(bytes, flags)

    @JvmStatic
    fun decodeBytes(bytes: ByteArray, flags: Int): ByteArray = Base64.decode(bytes, flags)

    @JvmStatic
    fun decodeString(text: String?, flags: Int): ByteArray = decode(text, flags)
}
