/*
 * Keeps user properties and default event parameters in two in-memory maps and forwards every
 * pushed event, together with both maps, to MepAnalyticsEngine, tagged CRASHLYTICS or ANALYTICS by
 * the event's runtime type. At construction a key string is decoded and passed with dmsId to
 * Utils.putIfNotNull on the default parameters. The companion's decodeString runs sixteen two-half
 * rounds over each pair of characters. Each half-round mix and the advance of the read position
 * are done by methods looked up through reflection and cached in ReflectionCache.methodCache under
 * fixed integer keys. decodeName builds the advance method's name from a byte table.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.impl

import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.cipher.runtime.DecodeState
import com.pelvinex.mobileEnablement.mepAnalytics.AnalyticsEvent
import com.pelvinex.mobileEnablement.mepAnalytics.EventType
import com.pelvinex.mobileEnablement.mepAnalytics.IMepAnalytics
import com.pelvinex.mobileEnablement.mepAnalytics.MepCrashlyticsEvent
import com.pelvinex.mobileEnablement.mepAnalytics.engines.MepAnalyticsEngine
import com.pelvinex.mobileEnablement.mepAnalytics.utils.Utils
import java.lang.reflect.Method
import unnamed.ReflectionCache

/**
 * The same two map objects are passed to every logEvent call, so setter calls change what later
 * events carry.
 */
class MepAnalyticsImpl(
    dmsId : String? = null
) : IMepAnalytics {
    private val userProperties = mutableMapOf<String, Any>()
    private val defaultParameters = mutableMapOf<String, Any>()

    init {
        // The sign of the maximum volume picks the length, for example 1.0f gives 1 + 11 = 12,
        // 0.0f gives 11 and a negative value gives 10.
        val maxVolume = AudioTrack.getMaxVolume()
        val keyLength = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 11
        val decoded = arrayOfNulls<Any>(1)
        // The decoded string is cut to keyLength characters, so keyLength must not exceed the
        // decoded length.
        decodeString("", keyLength, decoded)
        Utils.run { defaultParameters.putIfNotNull((decoded[0] as String).intern(), dmsId) }
    }

    /**
     * Exceptions from build() or logEvent are caught and printed, so a failed event never reaches
     * the caller.
     */
    override fun pushEvent(event: AnalyticsEvent) {
        try {
            if (event is MepCrashlyticsEvent) {
                MepAnalyticsEngine.logEvent(
                    event.build(),
                    userProperties,
                    defaultParameters,
                    EventType.CRASHLYTICS
                )
            } else {
                MepAnalyticsEngine.logEvent(
                    event.build(),
                    userProperties,
                    defaultParameters,
                    EventType.ANALYTICS
                )
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * A repeated key overwrites the earlier value.
     */
    override fun setDefaultEventParameter(key: String, value: Any) {
        defaultParameters[key] = value
    }

    override fun setUserProperty(key: String, value: Any) {
        userProperties[key] = value
    }

    companion object {
        /**
         * Each shift constant is XORed with a 64-bit constant and truncated to Int and then Char,
         * so only the low 16 bits of the XOR reach the mix.
         */
        private const val KEY_FIRST_SHIFT = '\u3e34'
        private const val KEY_FIRST_CALL = '\u438e'
        private const val KEY_SECOND_SHIFT = '\u32ee'
        private const val KEY_SECOND_CALL = '\u4303'

        /**
         * decodeName reads this table only when asked for more than one character.
         */
        private val nameBytes: ByteArray? = byteArrayOf()

        // Decodes an embedded string with a 16-round TEA-style cipher; the mixing step
        // of each half-round and the advance of the read position are resolved reflectively.
        private fun decodeString(s: String?, length: Int, out: Array<Any?>) {
            val advanceKey = -1759987462
            // Both half-rounds use this cache key, so the method stored by the first half is found
            // by the second, and the second loadClass runs only if the cache entry is gone.
            val roundKey = -1090182191
            val intType = Int::class.javaPrimitiveType
            val cs = s?.toCharArray()
            val state = DecodeState()
            // A null input throws here through the !! operator.
            val result = CharArray(cs!!.size)
            state.index = 0
            val pair = CharArray(2)
            // The loop itself never changes state.index and depends on the reflectively invoked
            // advance method to move it. The input is read in pairs, so an odd length runs past
            // the end at start + 1.
            while (state.index < cs.size) {
                val start = state.index
                pair[0] = cs[start]
                pair[1] = cs[start + 1]
                // sum drops by 40503 after each round, so after 16 rounds it is 58224 - 648048 =
                // -589824.
                var sum = 58224
                for (round in 0 until 16) {
                    val second = pair[1]
                    val first = pair[0]
                    // The first character is mixed with the running sum and its own 4-bit left
                    // shift plus the key. Together with its 5-bit right shift and the second
                    // character, this feeds the call that replaces pair[1].
                    val mixed = (first.code + sum) xor
                            ((first.code shl 4) + (KEY_FIRST_SHIFT.code.toLong() xor 0x25578d406a66e79cL).toInt().toChar().code)
                    val shifted = first.code ushr 5
                    pair[1] = try {
                        val cache = ReflectionCache.methodCache
                        var method: Any? = cache.get(roundKey)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                17 - TextUtils.getCapsMode("", 0, 0),
                                (TextUtils.indexOf("", '0', 0, 0) + 62093).toChar(),
                                100 - View.MeasureSpec.getMode(0)
                            ) as Class<*>).getMethod("", intType, intType, intType, intType)
                            cache.put(roundKey, method)
                        }
                        (method as Method).invoke(null, second.code, mixed, shifted, KEY_FIRST_CALL.code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps thrown exceptions, so the cause is rethrown and callers
                        // see the invoked method's own exception.
                        throw e.cause ?: e
                    }
                    // The second half reads the pair[1] just written, so the order of the two
                    // halves matters.
                    val updated = pair[1]
                    val current = pair[0]
                    val mixed2 = (updated.code + sum) xor
                            ((updated.code shl 4) + (KEY_SECOND_SHIFT.code.toLong() xor 0x25578d406a66e79cL).toInt().toChar().code)
                    val shifted2 = updated.code ushr 5
                    pair[0] = try {
                        val cache = ReflectionCache.methodCache
                        var method: Any? = cache.get(roundKey)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                17 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                (62140 - AndroidCharacter.getMirror('0').code).toChar(),
                                (ViewConfiguration.getWindowTouchSlop() shr 8) + 100
                            ) as Class<*>).getMethod("", intType, intType, intType, intType)
                            cache.put(roundKey, method)
                        }
                        (method as Method).invoke(null, current.code, mixed2, shifted2, KEY_SECOND_CALL.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    sum -= 40503
                }
                // Each decoded pair is written back at the same offset it was read from.
                result[state.index] = pair[0]
                result[state.index + 1] = pair[1]
                try {
                    val cache = ReflectionCache.methodCache
                    var method: Any? = cache.get(advanceKey)
                    if (method == null) {
                        // Only the sign of the uptime is used, so this argument is normally 1101.
                        val uptime = SystemClock.uptimeMillis()
                        val owner = ReflectionCache.loadClass(
                            View.combineMeasuredStates(0, 0) + 20,
                            KeyEvent.getDeadChar(0, 0).toChar(),
                            (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 1100
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        // The name comes from decodeName, and the found method is cached so the
                        // lookup runs once per cache lifetime.
                        decodeName(0, 0, 0, name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache.put(advanceKey, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // result is cut to length characters, and String throws if length is larger than the
            // input.
            out[0] = String(result, 0, length)
        }

        // Builds a method name from the running sum of the embedded byte table.
        private fun decodeName(first: Int, second: Int, third: Short, out: Array<Any?>) {
            // With the all-zero arguments used above, last is 0, so the loop writes the starting
            // value once and returns a one-character name without reading the table.
            val scaled = first * 4
            val bytes = nameBytes
            var value = third * 2 + 78
            var readIndex = 3 - second * 2
            val decoded = ByteArray(1 - scaled)
            val last = 0 - scaled
            var writeIndex = -1
            // With a null table the start value moves by last, which is 0 for the call above.
            if (bytes == null) {
                value = last + value
            }
            while (true) {
                readIndex++
                writeIndex++
                decoded[writeIndex] = value.toByte()
                if (writeIndex == last) {
                    // Each byte is read as unsigned (0 to 255) and becomes the char with that
                    // code.
                    out[0] = String(CharArray(decoded.size) { (decoded[it].toInt() and 0xff).toChar() })
                    return
                }
                // Only reached when more than one character is needed. With a null table the !!
                // operator throws here.
                value += bytes!![readIndex]
            }
        }
    }
}
