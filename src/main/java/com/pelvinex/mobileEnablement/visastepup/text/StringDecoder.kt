/*
 * Declares decoding of a string into text, or into an Int using an offset.
 */
package com.pelvinex.mobileEnablement.visastepup.text

interface StringDecoder {
    fun decodeText(text: String): String
    fun decodeInt(text: String, offset: Int): Int
}
