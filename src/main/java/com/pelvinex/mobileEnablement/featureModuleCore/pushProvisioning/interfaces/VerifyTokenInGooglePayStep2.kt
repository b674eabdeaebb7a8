/*
 * Reports a verification-not-allowed failure for the Google Pay token check. verify() builds the
 * mapped error, sends an analytics event whose three fixed text fields come from decodeString, and
 * then passes the error to the outer implementation's wallet-verification listener if one is set.
 * decodeString builds text from a key array and an optional flag string. It maps a shared
 * character table through a reflective method and copies a slice of it. It then transforms each
 * character against the previous output, rotates the result, and can also reverse and shift it.
 * Every reflective call goes through invokeCached, which stores resolved methods in
 * ByteTable.methodCache by a fixed id.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState
import java.lang.reflect.Method

internal class VerifyTokenInGooglePayStep2(
    private val outer: VisaVCEHPushProvisioningInterfaceImpl
) {

    /**
     * Returns null when outer has no listener registered, so a caller can tell whether the failure
     * was delivered; otherwise it returns Unit after the callback.
     */
    internal fun verify(): Unit? {
        // The error is built once and used for both the analytics event and the listener, so both
        // report the same type, description and code.
        val error = PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.VerificationNotAllowed, null)

        // The last argument falls back to an empty string when no card information or card brand
        // is stored.
        MepAnalyticsReporter.INSTANCE.trackFullEvent(
            decodeString(intArrayOf(), "", true).intern(),
            decodeString(intArrayOf(), "", false).intern(),
            error.type.description,
            decodeString(intArrayOf(), "", false).intern(),
            error.type.code,
            ProvisioningStore.cardInformation?.cardBrand?.name ?: ""
        )

        val listener = outer.verifyWalletListener ?: return null
        listener.verifyWalletFailure(outer, error)
        return Unit
    }

    private companion object {
        /**
         * This table holds the source characters for decodeString; every decoded string is a slice
         * of it after each character is mapped.
         */
        private val table = charArrayOf()

        // Looks up a cached reflective method (resolving it on a miss) and calls it,
        // rethrowing the underlying cause of any failure.
        private fun invokeCached(id: Int, args: Array<Any?>, lookup: () -> Method): Any? {
            try {
                // The cache is keyed by the fixed id, so each lookup lambda runs only on the first
                // call for that id, and later calls reuse the stored Method.
                var method = ByteTable.methodCache[id]
                if (method == null) {
                    method = lookup()
                    ByteTable.methodCache[id] = method
                }
                // The method is invoked with a null receiver, so every resolved method must be
                // static.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Reflection wraps failures of the called method, so rethrowing the cause surfaces
                // the original exception; a throwable with no cause is rethrown as is.
                throw e.cause ?: e
            }
        }

        // Decodes an obfuscated string: maps the character table, takes a slice of it,
        // transforms it against the byte mask, then rotates, optionally reverses and shifts it.
        private fun decodeString(key: IntArray, data: String?, reverse: Boolean): String {
            val bytes = data?.toByteArray(charset(""))
            val state = DecodeState()
            // key needs at least four entries: offset and length pick the slice, shift is
            // subtracted from every character at the end, and rotation moves characters left.
            val offset = key[0]
            val length = key[1]
            val shift = key[2]
            val rotation = key[3]

            // The whole table is mapped before slicing, even though only length characters are
            // kept.
            val mapped = CharArray(table.size)
            for (i in table.indices) {
                mapped[i] = invokeCached(880768612, arrayOf<Any?>(table[i].code)) {
                    (ByteTable.loadClass(
                        KeyEvent.keyCodeFromString(""),
                        49 - Color.argb(0, 0, 0, 0),
                        ((ViewConfiguration.getLongPressTimeout() shr 16) + 5569).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                } as Char
            }

            var chars = CharArray(length)
            // This throws if offset + length exceeds the table size.
            System.arraycopy(mapped, offset, chars, 0, length)

            // With null data the per-character transform is skipped; otherwise bytes is read at
            // every index below length, so data must encode at least length bytes.
            if (bytes != null) {
                val transformed = CharArray(length)
                state.index = 0
                // This is the chain value: each output character is computed from the current
                // input and the previous output, starting from U+0000.
                var previous = '\u0000'
                while (state.index < length) {
                    val index = state.index
                    // A flag byte of exactly 1 selects the first two-argument method; any other
                    // value selects the second.
                    if (bytes[index] == 1.toByte()) {
                        transformed[index] = invokeCached(-1498877757, arrayOf<Any?>(chars[index].code, previous.code)) {
                            val minVolume = AudioTrack.getMinVolume()
                            (ByteTable.loadClass(
                                if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1,
                                48 - TextUtils.lastIndexOf("", '0', 0, 0),
                                (5569 - Color.blue(0)).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        } as Char
                    } else {
                        transformed[index] = invokeCached(1908585858, arrayOf<Any?>(chars[index].code, previous.code)) {
                            val first = ViewConfiguration.getLongPressTimeout() shr 16
                            val second = 49 - ExpandableListView.getPackedPositionType(0L)
                            val uptimeMillis = SystemClock.uptimeMillis()
                            (ByteTable.loadClass(
                                first,
                                second,
                                ((if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 5568).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        } as Char
                    }
                    previous = transformed[state.index]
                    // Nothing else in this loop body increments state.index, so the loop only ends
                    // if this call on state advances it.
                    invokeCached(-2034608640, arrayOf<Any?>(state, state)) {
                        val first = ViewConfiguration.getWindowTouchSlop() shr 8
                        val second = ImageFormat.getBitsPerPixel(0) + 50
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        (ByteTable.loadClass(
                            first,
                            second,
                            ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 5568).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }
                }
                chars = transformed
            }

            // Left rotation, e.g. length 5 and rotation 2 turn "abcde" into "cdeab" (split is 3).
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }

            // The reversal uses a fresh array, e.g. "abc" becomes "cba".
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    state.index++
                }
                chars = reversed
            }

            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    // Lowers each char code by shift, e.g. shift 1 turns 'b' into 'a'.
                    chars[state.index] -= shift
                    state.index++
                }
            }

            return String(chars)
        }
    }
}
