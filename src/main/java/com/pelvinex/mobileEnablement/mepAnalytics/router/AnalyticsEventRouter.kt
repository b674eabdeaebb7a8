/*
 * Sends analytics and crash events to MepAnalyticsEngine and attaches two maps that the router
 * owns: user properties and default event parameters. The constructor passes apiKey to
 * Utils.putIfNotNull for the default parameters, under a key name that decodeString builds.
 * pushEvent picks the event type from the event's class and hands the same two maps to every
 * logEvent call. The setters write into those maps between events. decodeString runs a
 * two-character, sixteen-round cipher whose step and cursor-advance methods are found by
 * reflection and kept in ReflectionCache.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.router

import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.stringguard.cipher.CharCursor
import com.pelvinex.mobileEnablement.mepAnalytics.AnalyticsEvent
import com.pelvinex.mobileEnablement.mepAnalytics.EventType
import com.pelvinex.mobileEnablement.mepAnalytics.IMepAnalytics
import com.pelvinex.mobileEnablement.mepAnalytics.MepCrashlyticsEvent
import com.pelvinex.mobileEnablement.mepAnalytics.engines.MepAnalyticsEngine
import com.pelvinex.mobileEnablement.mepAnalytics.utils.Utils
import java.lang.reflect.Method
import unnamed.ReflectionCache

class AnalyticsEventRouter(apiKey: String? = null) : IMepAnalytics {

    /**
     * The same map instance goes to every logEvent call, so a property set once stays for the
     * router's lifetime, and setting the same name again replaces its value.
     */
    private val userProperties = mutableMapOf<String, Any>()
    private val defaultParameters = mutableMapOf<String, Any>()

    init {
        // The sign of the maximum volume (1, 0 or -1) is added to 11, so a positive volume such as
        // 1.0f gives a length of 12. That length sets how many decoded characters form the
        // parameter name.
        val maxVolume = AudioTrack.getMaxVolume()
        val keyLength = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 11
        // The decoded name is interned, so repeated constructions share one String instance for
        // the map key.
        Utils.putIfNotNull(defaultParameters, decodeString("", keyLength).intern(), apiKey)
    }

    override fun pushEvent(event: AnalyticsEvent) {
        try {
            // MepCrashlyticsEvent instances go out as CRASHLYTICS and every other event goes out
            // as ANALYTICS. Both calls get the same property and parameter maps.
            if (event is MepCrashlyticsEvent) {
                MepAnalyticsEngine.logEvent(event.build(), userProperties, defaultParameters, EventType.CRASHLYTICS)
            } else {
                MepAnalyticsEngine.logEvent(event.build(), userProperties, defaultParameters, EventType.ANALYTICS)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A parameter with the same name as the one set in init overwrites that value for all later
     * events.
     */
    override fun setDefaultEventParameter(parameterName: String, parameterValue: Any) {
        defaultParameters[parameterName] = parameterValue
    }

    override fun setUserProperty(paramName: String, paramValue: Any) {
        userProperties[paramName] = paramValue
    }

    companion object {
        private const val KEY_MASK = 0x25578d406a66e79cL
        private const val FIRST_MIX_KEY = '\u3e34'
        private const val FIRST_ARG_KEY = '\u438e'
        private const val SECOND_MIX_KEY = '\u32ee'
        private const val SECOND_ARG_KEY = '\u4303'

        private val nameData: ByteArray? = byteArrayOf()

        // Decrypts an obfuscated string two characters at a time in 16 rounds;
        // each round step is resolved reflectively and cached by id.
        private fun decodeString(encoded: String, length: Int): String {
            // Each pass of the outer loop reads two characters, so the input must have an even
            // length.
            val chars = encoded.toCharArray()
            val cursor = CharCursor()
            val result = CharArray(chars.size)
            cursor.index = 0
            val pair = CharArray(2)
            val intType = Int::class.javaPrimitiveType
            // The loop body never moves the cursor itself. Only the reflective advance call at the
            // end of each pass does that.
            while (cursor.index < chars.size) {
                var position = cursor.index
                pair[0] = chars[position]
                position++
                pair[1] = chars[position]
                // The sum starts at 58224 and drops by 40503 after each round, for example to
                // 17721 after round one and -22782 after round two. Each round therefore mixes in
                // a different value.
                var sum = 58224
                for (round in 0 until 16) {
                    val low = pair[1]
                    val high = pair[0]
                    // The high character plus the sum is XORed with the high character shifted
                    // left by 4 plus the low 16 bits of FIRST_MIX_KEY XOR KEY_MASK.
                    val highMixed = (high.code + sum) xor
                            ((high.code shl 4) + ((FIRST_MIX_KEY.code.toLong() xor KEY_MASK).toInt() and 0xFFFF))
                    val newLow = try {
                        val cache = ReflectionCache.cache
                        // Both half-rounds look up the same cache id, so the method loaded in
                        // either branch is reused by the other.
                        var method = cache[-1090182191]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                17 - TextUtils.getCapsMode("", 0, 0),
                                (TextUtils.indexOf("", '0', 0, 0) + 62093).toChar(),
                                100 - View.MeasureSpec.getMode(0)
                            ) as Class<*>).getMethod("", intType, intType, intType, intType)
                            cache[-1090182191] = method
                        }
                        (method as Method).invoke(null, low.code, highMixed, high.code ushr 5, FIRST_ARG_KEY.code) as Char
                    } catch (t: Throwable) {
                        // This unwraps the reflective wrapper so the step's own exception reaches
                        // the caller. It rethrows the throwable unchanged when there is no cause.
                        throw t.cause ?: t
                    }
                    // The new low character is stored before lowMixed is computed, so the second
                    // half-round works on the updated value. Swapping the order would change the
                    // output.
                    pair[1] = newLow
                    val oldHigh = pair[0]
                    val lowMixed = (newLow.code + sum) xor
                            ((newLow.code shl 4) + ((SECOND_MIX_KEY.code.toLong() xor KEY_MASK).toInt() and 0xFFFF))
                    val newHigh = try {
                        val cache = ReflectionCache.cache
                        var method = cache[-1090182191]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                17 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                (62140 - AndroidCharacter.getMirror('0').code).toChar(),
                                (ViewConfiguration.getWindowTouchSlop() shr 8) + 100
                            ) as Class<*>).getMethod("", intType, intType, intType, intType)
                            cache[-1090182191] = method
                        }
                        (method as Method).invoke(null, oldHigh.code, lowMixed, newLow.code ushr 5, SECOND_ARG_KEY.code) as Char
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    pair[0] = newHigh
                    sum -= 40503
                }
                // The result pair is written at the cursor's current index, before the advance
                // call moves it on.
                val index = cursor.index
                result[index] = pair[0]
                result[index + 1] = pair[1]
                // Advances the cursor to the next pair.
                try {
                    val cache = ReflectionCache.cache
                    var method = cache[-1759987462]
                    if (method == null) {
                        val uptime = SystemClock.uptimeMillis()
                        val cursorClass = ReflectionCache.loadClass(
                            View.combineMeasuredStates(0, 0) + 20,
                            KeyEvent.getDeadChar(0, 0).toChar(),
                            (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 1100
                        ) as Class<*>
                        // The advance method takes the cursor twice as Object arguments. Its name
                        // comes from decodeName(0, 0, 0).
                        method = cursorClass.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                        cache[-1759987462] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // Only the first length characters are returned, so length must not exceed the input
            // size.
            return String(result, 0, length)
        }

        // Rebuilds a short member name from the running sum of the name data bytes.
        private fun decodeName(first: Int, second: Int, third: Int): String {
            // With all-zero arguments the byte array has one slot and the loop returns on its
            // first pass without reading nameData.
            val scaled = first * 4
            val data = nameData
            var value = third * 2 + 78
            var position = 3 - second * 2
            val bytes = ByteArray(1 - scaled)
            val last = 0 - scaled
            var index = -1
            // When nameData is null, last is folded into the starting value and the loop never
            // reads the data array.
            if (data == null) {
                value = last + value
            }
            while (true) {
                position++
                index++
                bytes[index] = value.toByte()
                if (index == last) {
                    // Each byte becomes one Latin-1 character.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
                }
                // For longer names, each further byte is the previous byte plus the next data
                // byte. The first read is at 4 minus twice second.
                value += data!![position]
            }
        }
    }
}
