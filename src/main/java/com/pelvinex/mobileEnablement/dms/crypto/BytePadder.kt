/*
 * Left-pads a byte array to a target length, filling the leading slots with padChar and copying
 * the input after them.
 */
package com.pelvinex.mobileEnablement.dms.crypto

object BytePadder {

    fun padLeft(input: ByteArray, length: Int, padChar: Byte): ByteArray {
        // An input already at or past the target length is returned as the same array, uncut.
        if (length <= input.size) {
            return input
        }
        val pad = length - input.size
        val result = ByteArray(length)
        for (i in 0 until pad) {
            result[i] = padChar
        }
        for (i in input.indices) {
            result[pad + i] = input[i]
        }
        return result
    }
}
