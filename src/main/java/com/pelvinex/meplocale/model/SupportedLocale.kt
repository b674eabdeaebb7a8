/*
 * Holds a locale string with its default and splits the locale into language and country parts
 * around a delimiter built at runtime. Each getter calls decode, which shifts each character, maps
 * it through a method looked up by reflection and cached in ReflectionCache, then optionally
 * rotates and reverses the result. The names for those lookups come from unpackString reading the
 * companion's encodedBytes, so the companion init must run first, which happens on first class
 * use. Any exception inside a getter makes it return an empty string.
 */
package com.pelvinex.meplocale.model

import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.strings.cipher.DecodeState
import java.lang.reflect.Method
import unnamed.ReflectionCache

data class SupportedLocale(
    val locale: String,
    val defaultLocale: String
) {
    /**
     * The part after the delimiter; a locale with no delimiter splits into one part, so index 1
     * throws and the catch leaves the empty result.
     */
    val countryId: String
        get() {
            var result = ""
            try {
                val delimiter = arrayOfNulls<Any>(1)
                decode(
                    1 - View.resolveSizeAndState(0, 0, 0),
                    false,
                    126 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                    (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1,
                    "",
                    delimiter
                )
                // Kotlin's split matches the delimiter literally, not as a regex, and only the
                // second part is kept even when more follow.
                result = locale.split((delimiter[0] as String).intern())[1]
            } catch (e: Exception) {
            }
            return result
        }
    /**
     * The part before the first delimiter, or the whole locale when no delimiter occurs.
     */
    val languageId: String
        get() {
            var result = ""
            try {
                // The sign of uptime, as -1, 0 or 1, becomes decode's length argument.
                val uptime = SystemClock.uptimeMillis()
                val delimiter = arrayOfNulls<Any>(1)
                decode(
                    View.resolveSizeAndState(0, 0, 0) + 1,
                    false,
                    126 - TextUtils.getTrimmedLength(""),
                    if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1,
                    "",
                    delimiter
                )
                result = locale.split((delimiter[0] as String).intern())[0]
            } catch (e: Exception) {
            }
            return result
        }


    companion object {
        private var seed = 0
        private var encodedBytes: ByteArray? = null
        private var keySeed = 0

        /**
         * Order matters: seed is reset, then initEncodedBytes sets the byte table and overrides
         * seed, then keySeed; decode reads all three.
         */
        init {
            seed = 0
            initEncodedBytes()
            keySeed = 2020538070
        }

        // Builds a reflectively looked-up member name from encodedBytes.
        private fun unpackString(
            base: Short,
            start: Int,
            count: Byte,
            out: Array<Any?>
        ) {
            // Sizing example: count -1 gives scaled -3, a 4-byte result and last 3, so four bytes
            // are written before returning.
            val scaled = count * 3
            val bytes = encodedBytes
            var index = 3 - start * 3
            var value = 106 - base
            val result = ByteArray(1 - scaled)
            val last = 0 - scaled
            var position = 0
            // Without a byte table the starting value comes from index and last instead of base.
            if (bytes == null) {
                value = index + last
            }
            // Each pass stores the running value, returns once position reaches last, and
            // otherwise adds the byte at the next index.
            while (true) {
                index++
                result[position] = value.toByte()
                if (position == last) {
                    // ISO-8859-1 maps each byte to exactly one char.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                position++
                value += bytes!![index]
            }
        }

        // Decodes an encoded string; the per-character transform and the index step
        // are methods resolved through ReflectionCache.
        private fun decode(
            shift: Int,
            reverse: Boolean,
            offset: Int,
            length: Int,
            encoded: String?,
            out: Array<Any?>
        ) {
            // A null encoded leaves source null, so the !! below throws.
            val source = encoded?.toCharArray()
            val state = DecodeState()
            var chars = CharArray(length)
            state.index = 0
            // The loop never changes state.index itself; progress relies on the second reflected
            // method, which receives state.
            while (state.index < length) {
                val position = state.index
                state.current = source!![position].code
                // Each char is first offset, then replaced by the first reflected method's result
                // for its code and keySeed.
                chars[position] = (offset + state.current).toChar()
                val transformed: Char
                try {
                    // The resolved Method is stored under a fixed key, so later calls skip class
                    // resolution and the name lookup.
                    var method = ReflectionCache.methodCache[-1164012139]
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                            (ViewConfiguration.getScrollBarSize() shr 8) + 18,
                            Gravity.getAbsoluteGravity(0, 0).toChar(),
                            594 - ExpandableListView.getPackedPositionType(0L)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        unpackString(0, 0, 0, name)
                        method = owner.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[-1164012139] = method
                    }
                    // A null receiver means the looked-up method must be static.
                    transformed = (method as Method).invoke(null, chars[position].code, keySeed) as Char
                } catch (e: Throwable) {
                    // Reflection wraps thrown errors in InvocationTargetException; rethrowing its
                    // cause surfaces the original exception to the getter.
                    throw e.cause ?: e
                }
                chars[position] = transformed
                try {
                    var method = ReflectionCache.methodCache[76688621]
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val owner = ReflectionCache.resolveClass(
                            18 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                            TextUtils.getTrimmedLength("").toChar(),
                            484 - (KeyEvent.getMaxKeyCode() shr 16)
                        ) as Class<*>
                        // flag is seed's low bit and previous is one less; both shape the name
                        // unpackString builds.
                        val flag = (seed and 1).toByte()
                        val previous = (flag - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        unpackString(flag.toShort(), previous.toInt(), previous, name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[76688621] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by shift: for length 5 and shift 2, "abcde" becomes "cdeab"; a shift
            // above length makes arraycopy throw.
            if (shift > 0) {
                state.shift = shift
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, chars, 0, length - state.shift)
            }
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    // Fills reversed from the end of chars; the index again advances only through
                    // the reflected call.
                    reversed[state.index] = chars[length - state.index - 1]
                    try {
                        // Uses the same cache key as the main loop, so whichever path resolves the
                        // method first supplies it here.
                        var method = ReflectionCache.methodCache[76688621]
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                View.MeasureSpec.getMode(0) + 18,
                                (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                                484 - (android.os.Process.myTid() shr 22)
                            ) as Class<*>
                            val flag = (seed and 1).toByte()
                            val previous = (flag - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            unpackString(flag.toShort(), previous.toInt(), previous, name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[76688621] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = reversed
            }
            // The result goes through out[0] because decode returns nothing.
            out[0] = String(chars)
        }

        /**
         * Sets an empty byte table and a seed whose value replaces the reset done in init.
         */
        private fun initEncodedBytes() {
            encodedBytes = byteArrayOf()
            seed = 135
        }
    }
}
