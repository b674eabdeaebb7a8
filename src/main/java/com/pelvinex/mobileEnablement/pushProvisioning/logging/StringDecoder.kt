/*
 * Produces a name string for a wallet code by passing an encoded text and a small selector value
 * to a private decoder keyed by one shared long. The key is set by initKey from the object
 * initializer, so it is in place before any decode runs. The decoder expands its input with
 * CharDecodeState.decodeChars, then rewrites each character after the first four using a method
 * found by reflection and cached in ByteTable.methodCache, and advances its state with a second
 * cached method.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.logging

import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.util.CharDecodeState
import java.lang.reflect.Method

object StringDecoder {
    /**
     * Shared decode key, read by decrypt both raw and xored with a mask.
     */
    private var key: Long = 0L

    init {
        initKey()
    }

    @JvmStatic
    fun initKey() {
        // Calling this again after init resets the key to the same value.
        key = -4380842461330108733L
    }

    fun printLine(message: String) {
        println(message)
    }

    /**
     * Each branch interns its result, so equal names share one String instance; a non-null code
     * with no branch of its own takes the else branch, where a tap timeout below 65536 gives a
     * selector of 1.
     */
    fun getDecodedName(code: VPSupportedWalletCode?): String {
        return when (code) {
            // Process.myPid() shr 22 is 0 for any pid below 4194304, so such pids pass a selector
            // of 1.
            VPSupportedWalletCode.GooglePayPushProvision -> decrypt("", (Process.myPid() shr 22) + 1).intern()
            // A packed position of 0L has the group type, 0, so the selector here is 1.
            VPSupportedWalletCode.SamsungPayPushProvision -> decrypt("", ExpandableListView.getPackedPositionType(0L) + 1).intern()
            null -> {
                val scrollFriction = ViewConfiguration.getScrollFriction()
                // A positive friction gives 1, zero gives 0 and a negative one gives -1.
                decrypt("", if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1).intern()
            }
            else -> decrypt("", (ViewConfiguration.getTapTimeout() shr 16) + 1).intern()
        }
    }

    // Decodes an obfuscated string; the per-character steps are resolved reflectively and cached by id.
    private fun decrypt(encoded: String, deviceId: Int): String {
        val chars = encoded.toCharArray()
        val state = CharDecodeState()
        // The decoded array needs more than four characters to yield any output, since the loop
        // starts at index 4 and uses indexes 0 to 3 as a repeating mask.
        val decoded = CharDecodeState.decodeChars(key xor 0x45cb7489945add98L, chars, deviceId)
        state.position = 4
        while (state.position < decoded.size) {
            val position = state.position
            val outputIndex = position - 4
            state.outputIndex = outputIndex
            // Each character from index 4 on is xored with one of the first four, picked by
            // position % 4; at position 9 that is index 1.
            val mixed = (decoded[position].code xor decoded[position % 4].code).toLong()
            try {
                // The transform is resolved once and stored under a fixed id, so later characters
                // and later calls skip the reflective lookup.
                var transform = ByteTable.methodCache[-1827509860]
                if (transform == null) {
                    transform = (ByteTable.resolveClass(
                        -1 - TextUtils.indexOf("", '0', 0, 0),
                        ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 48,
                        (Color.alpha(0) + 5569).toChar()
                    ) as Class<*>).getMethod(
                        "",
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType
                    )
                    ByteTable.methodCache[-1827509860] = transform
                }
                // The character is replaced in place by the transform's result for the mixed
                // value, the output index and the raw key.
                decoded[position] = (transform as Method).invoke(null, mixed, outputIndex.toLong(), key) as Char
                // The loop body never changes state.position, so the loop depends on this call to
                // move it forward.
                var advance = ByteTable.methodCache[1171991813]
                if (advance == null) {
                    advance = (ByteTable.resolveClass(
                        ViewConfiguration.getKeyRepeatDelay() shr 16,
                        49 - TextUtils.getOffsetBefore("", 0),
                        (5569 - KeyEvent.normalizeMetaState(0)).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ByteTable.methodCache[1171991813] = advance
                }
                (advance as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                // Reflective calls wrap failures in InvocationTargetException; rethrowing the
                // cause surfaces the underlying error.
                throw e.cause ?: e
            }
        }
        // The first four characters only served as the mask, so they are dropped from the result.
        return String(decoded, 4, decoded.size - 4)
    }
}
