/*
 * Maps an environment name to one of the analytics environment types. The name is lowercased with
 * Locale.US and compared in turn against strings that decode builds at run time; the first match
 * is returned, and QAEnvironment is returned when none match. decode rebuilds each string from
 * charTable through static methods found by reflection, which are looked up once and then kept in
 * ReflectionCache.cache under fixed integer keys. fillBuffer builds those method names from
 * keyBytes. The init block must run initKeys before any lookup, and the counters stepA, stepB,
 * index and count are shared mutable state, kept in 0..127 by modulo 128, that persists across
 * calls.
 */
package com.pelvinex.mobileEnablement.module.inAppCore.environment

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cipher.state.DecodeState4
import com.pelvinex.mobileEnablement.mepAnalytics.environment.AAcertEnvironment
import com.pelvinex.mobileEnablement.mepAnalytics.environment.BaseEnvironment
import com.pelvinex.mobileEnablement.mepAnalytics.environment.CustomEnvironment
import com.pelvinex.mobileEnablement.mepAnalytics.environment.ProductionEnvironment
import com.pelvinex.mobileEnablement.mepAnalytics.environment.QAEnvironment
import com.pelvinex.mobileEnablement.mepAnalytics.environment.SandboxEnvironment
import java.lang.reflect.Method
import java.util.Locale
import unnamed.ReflectionCache

/**
 * Has no instance state; every member lives in the companion object, so callers use
 * EnvironmentResolver.resolve without constructing anything.
 */
class EnvironmentResolver {
    companion object {
        private  var state = 1
        private  var seed = 0
        private  var keyBytes: ByteArray? = null
        private  var keyOffset: Int = 0
        private  var stepA = 0
        private  var stepB = 1
        private  var index: Int = 0
        private  var count = 1
        /**
         * Starts empty; decode maps it char by char into a grid that it reads row-major, with rows
         * key chars wide.
         */
        private  var charTable: CharArray? = CharArray(0)
        /**
         * Passed through the same int-to-char method as charTable to give key, the grid width used
         * by all the row and column arithmetic in decode.
         */
        private  var xorKey: Char = '\u253d'

        /**
         * Runs once, on first use of the companion, and so always before resolve. The
         * ViewConfiguration, TypedValue and SystemClock results are discarded, so only initKeys
         * and the seed assignment change state.
         */
        init {
            initialize()
            ViewConfiguration.getMaximumDrawingCacheSize()
            TypedValue.complexToFraction(0, 0.0f, 0.0f)
            SystemClock.elapsedRealtime()
            initKeys()
            // With state at 1, seed becomes (1 + 19) % 128 = 20.
            seed = (state + 19) % 128
        }

        @JvmStatic
        fun initialize() {}

        fun initKeys() {
            keyBytes = ByteArray(0)
            // Sets keyOffset to 70; decode masks it with 0xb, which keeps bits 0, 1 and 3, so 70
            // and 0xb gives a name key of 2.
            keyOffset = 42 + 28
        }

        // Builds a reflective member name from keyBytes into out[0].
        private fun fillBuffer(offset: Int, skip: Short, len: Int, out: Array<Any?>) {
            // The output length is four bytes per unit of len plus one, so a len of 0 still yields
            // a single byte.
            val total = len * 4 + 1
            var current = 116 - offset
            // index is incremented before each key read, so reads from keyBytes begin at skip + 5.
            var index = skip + 4

            val k = keyBytes
            var pos = 0
            val buffer = ByteArray(total)

            if (k == null) {
                pos = 0
                current = index + total
            }

            // Each byte after the first is the previous value plus the next key byte; toByte keeps
            // only the low 8 bits, so the running sum wraps.
            do {
                buffer[pos++] = current.toByte()
                index++
                if (pos == total) break
                current += k!![index]
            } while (true)

            // ISO_8859_1 maps every byte to exactly one char, so the name has exactly total chars.
            out[0] = String(buffer, Charsets.ISO_8859_1)
        }

        // Reverses a digraph substitution over charTable, then XORs every char, writing the result to dest[0].
        private fun decode( substituteOffset: Byte, base: String, count: Int, dest: Array<Any?>) {
            val s = base.toCharArray()
            val decoder = DecodeState4()
            // The primitive int class lets getMethod match parameters declared as int rather than
            // Integer.
            val intType = Int::class.javaPrimitiveType
            var data = charTable

            if (data != null) {
                val pos = data.size
                val arr = CharArray(pos)
                // Each charTable char is replaced by the reflective method's result, so the pair
                // rules below index into the mapped grid rather than the raw table.
                for (i in 0..<pos) {
                    stepB = 33 + stepA
                    stepB %= 128
                    val x = data[i].code
                    val mapped = try {
                        val args = arrayOf<Any?>(x)
                        val cache = ReflectionCache.cache
                        // The Method is looked up only on the first miss and then served from the
                        // cache; the key lookup further down uses the same cache entry.
                        var method = cache[1387035727]
                        if (method == null) {
                            val complexToFloat = TypedValue.complexToFloat(0)
                            // complexToFloat(0) is 0.0 and a timeout shifted right by 16 is 0 for
                            // any value below 65536, so these arguments reduce to fixed values.
                            val type = ReflectionCache.loadClass(
                                (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 19,
                                (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                                904 - TextUtils.indexOf("", '0')
                            ) as Class<*>
                            val nameKey = (keyOffset and 0xb).toByte()
                            val nameSkip = (nameKey - 3).toByte()
                            val name = arrayOfNulls<Any>(1)
                            fillBuffer(nameKey.toInt(), nameSkip.toShort(), (nameSkip + 1).toByte().toInt(), name)
                            method = type.getMethod(name[0] as String, intType)
                            cache[1387035727] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflective calls wrap the target's exception in
                        // InvocationTargetException, so throwing the cause lets the invoked
                        // method's own exception reach the caller.
                        throw e.cause ?: e
                    }
                    arr[i] = mapped
                }
                data = arr
            }

            // The mapped xorKey becomes key, the grid width; every index below is computed as row
            // * key + column.
            val key = try {
                val args = arrayOf<Any?>(xorKey.code)
                val cache = ReflectionCache.cache
                var method = cache[1387035727]
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        View.getDefaultSize(0, 0) + 19,
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                        Drawable.resolveOpacity(0, 0) + 905
                    ) as Class<*>
                    val nameKey = (keyOffset and 0xb).toByte()
                    val nameSkip = (nameKey - 3).toByte()
                    val name = arrayOfNulls<Any>(1)
                    fillBuffer(nameKey.toInt(), nameSkip.toShort(), (nameSkip + 1).toByte().toInt(), name)
                    method = type.getMethod(name[0] as String, intType)
                    cache[1387035727] = method
                }
                ((method as Method).invoke(null, *args) as Char).code
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val parts = CharArray(count)

            // With an odd count the last char has no partner, so it is shifted back by
            // substituteOffset on its own and pairing stops before it; for example, a count of 7
            // pairs indices 0 to 5.
            val dataLen = if (count % 2 != 0) {
                val idx = count - 1
                parts[idx] = (s[idx].code - substituteOffset).toChar()
                idx
            } else {
                count
            }

            if (dataLen > 1) {
                decoder.position = 0
                // Walks the input two chars at a time; decoder.position always points at the first
                // char of the current pair.
                while (decoder.position < dataLen) {
                    val first = s[decoder.position]
                    decoder.firstChar = first
                    val second = s[decoder.position + 1]
                    decoder.secondChar = second

                    // A pair of identical chars skips the grid entirely: both are shifted back by
                    // substituteOffset.
                    if (first == second) {
                        parts[decoder.position] = (first.code - substituteOffset).toChar()
                        parts[decoder.position + 1] = (second.code - substituteOffset).toChar()
                    } else {
                        // Calls a 13-argument static method with the decoder state and key; its
                        // result l, compared with secondColumn, picks which of the three grid
                        // rules applies.
                        val l = try {
                            val args = arrayOf<Any?>(
                                decoder, decoder, key, decoder, decoder, key,
                                decoder, decoder, key, decoder, decoder, key, decoder
                            )
                            val cache = ReflectionCache.cache
                            var method = cache[1741628534]
                            if (method == null) {
                                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                val type = ReflectionCache.loadClass(
                                    Color.red(0) + 17,
                                    (Color.red(0) + 36301).toChar(),
                                    (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 649
                                ) as Class<*>
                                val nameKey = 0.toByte()
                                val nameSkip = (nameKey - 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                fillBuffer(nameKey.toInt(), nameSkip.toShort(), (nameSkip + 1).toByte().toInt(), name)
                                val types = arrayOf<Class<*>?>(
                                    Any::class.java, Any::class.java, intType, Any::class.java,
                                    Any::class.java, intType, Any::class.java, Any::class.java,
                                    intType, Any::class.java, Any::class.java, intType, Any::class.java
                                )
                                method = type.getMethod(name[0] as String, *types)
                                cache[1741628534] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }

                        // On a match, the first char comes from the grid index hh returned by a
                        // second reflective method, and the second from row-major index key *
                        // secondRow + secondColumn.
                        if (l == decoder.secondColumn) {
                            val hh = try {
                                val args = arrayOf<Any?>(
                                    decoder, decoder, key, key, decoder, decoder,
                                    key, key, decoder, key, decoder
                                )
                                val cache = ReflectionCache.cache
                                var method = cache[-1799701290]
                                if (method == null) {
                                    val type = ReflectionCache.loadClass(
                                        19 - (ViewConfiguration.getTapTimeout() shr 16),
                                        TextUtils.indexOf("", "", 0, 0).toChar(),
                                        539 - Gravity.getAbsoluteGravity(0, 0)
                                    ) as Class<*>
                                    val nameKey = 1.toByte()
                                    val nameSkip = (-nameKey).toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    fillBuffer(nameKey.toInt(), nameSkip.toShort(), (nameSkip + 1).toByte().toInt(), name)
                                    val types = arrayOf<Class<*>?>(
                                        Any::class.java, Any::class.java, intType, intType,
                                        Any::class.java, Any::class.java, intType, intType,
                                        Any::class.java, intType, Any::class.java
                                    )
                                    method = type.getMethod(name[0] as String, *types)
                                    cache[-1799701290] = method
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val second = key * decoder.secondRow + decoder.secondColumn
                            parts[decoder.position] = data!![hh]
                            parts[decoder.position + 1] = data[second]
                        } else {
                            val ff = decoder.firstRow
                            val gg = decoder.secondRow
                            // For a pair in the same row, both columns step one to the left with
                            // wraparound. Adding key - 1 instead of subtracting 1 keeps the
                            // operand non-negative: with key 5, column 0 becomes 4 and column 3
                            // becomes 2.
                            if (ff == gg) {
                                decoder.firstColumn = (decoder.firstColumn + key - 1) % key
                                decoder.secondColumn = (decoder.secondColumn + key - 1) % key
                                val first = ff * key + decoder.firstColumn
                                val second = gg * key + decoder.secondColumn
                                parts[decoder.position] = data!![first]
                                parts[decoder.position + 1] = data[second]
                            } else {
                                // For a pair in different rows, the rows stay and the columns
                                // swap: with key 5, row 1 column 4 and row 3 column 0 read indices
                                // 1*5+0 = 5 and 3*5+4 = 19.
                                val first = ff * key + decoder.secondColumn
                                val second = gg * key + decoder.firstColumn
                                parts[decoder.position] = data!![first]
                                parts[decoder.position + 1] = data[second]
                            }
                        }
                    }
                    // Moves on to the next pair and updates the shared stepB counter.
                    decoder.position += 2
                    stepB = 79 + stepA
                    stepB %= 128
                }
            }

            // The XOR with 0x359a runs over every position, including an unpaired last char, and
            // only after all substitution is done.
            for (i in 0..<count) {
                parts[i] = (parts[i].code xor 0x359a).toChar()
                stepA = 101 + stepB
                stepA %= 128
            }

            dest[0] = String(parts)
        }

        /**
         * Checks the names in a fixed order and returns on the first match, so the earlier checks
         * take precedence over the later ones.
         */
        fun resolve(envName: String): BaseEnvironment {
            // With count at its starting value of 1, index becomes (15 + 1) % 128 = 16; count
            // changes only in the sandbox branch.
            index = 15+ count
            index %=128
            // Locale.US makes the lowercasing independent of the device locale, so locale-specific
            // case rules such as the Turkish dotted i cannot change the match.
            val v = envName.lowercase(Locale.US)

            val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val uptime = SystemClock.uptimeMillis()
            val dest = arrayOfNulls<Any>(1)
            decoder@ run {
                // convertQuartSecToDecDegrees(0) is 0.0, so substituteOffset is 52; a positive
                // uptime makes count 11 - 1 = 10.
                decode(
                    (52 - (if (quartSecDegrees > 0.0) 1 else if (quartSecDegrees == 0.0) 0 else -1)).toByte(),
                    "",
                    11 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1),
                    dest
                )
            }
            val s=dest[0] as String

            // The decoded name is also lowercased here, so this check ignores case on both sides.
            if (v == s.intern().lowercase(Locale.US)) {
                val next = count + 1
                index = next % 128
                if (next % 2 != 0) {
                    val environment = ProductionEnvironment
                    val trap = 93 / 0
                    return environment
                } else {
                    return ProductionEnvironment

                }
            }

            // getMaxVolume returns 1.0, so the sign term is 1 and substituteOffset is 35.
            val maxVolume = AudioTrack.getMaxVolume()
            val dest1 = arrayOfNulls<Any>(1)
            decode(
                ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 34).toByte(),
                "",
                7 - ExpandableListView.getPackedPositionType(0L),
                dest1
            )
            val ss=dest1[0] as String
            if (v == ss.intern().lowercase(Locale.US)) {
                // count persists across calls. For example, with index 16 count becomes 109, so
                // the next call computes index as (15 + 109) % 128 = 124.
                count = index+93
                count%=128
                return SandboxEnvironment
            }

            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            val dest2 = arrayOfNulls<Any>(1)
            decode(
                (31 - ExpandableListView.getPackedPositionType(0L)).toByte(),
                "",
                (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 5,
                dest2
            )
            val sss=dest2[0] as String
            // Unlike the first two checks, the decoded name is not lowercased here, so only a name
            // that decodes to all lowercase can match the lowercased input.
            if (v ==sss.intern()) {
                return AAcertEnvironment
            }

            val dest3 = arrayOfNulls<Any>(1)
            decode((62 - View.MeasureSpec.getSize(0)).toByte(), "", TextUtils.lastIndexOf("", '0', 0, 0) + 9, dest3)
            val ssss=dest3[0] as String
            // On a match, two more strings are decoded for the URL and auth value, and a new
            // CustomEnvironment is built on every call, whereas the other branches return shared
            // objects.
            if (v == ssss.intern()) {
                val dest4 = arrayOfNulls<Any>(1)
                decode(
                    (61 - TextUtils.indexOf("", '0', 0, 0)).toByte(),
                    "",
                    8 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                    dest4
                )
                val envUrl=(dest4[0] as String).intern()
                val dest5 = arrayOfNulls<Any>(1)
                decode(
                    (37 - Color.alpha(0)).toByte(),
                    "",
                    29 - (ViewConfiguration.getLongPressTimeout() shr 16),
                    dest5
                )
                val envAuth=(dest5[0] as String).intern()
                return CustomEnvironment(envUrl, envAuth)
            } else {
                val dest6 = arrayOfNulls<Any>(1)
                // Reached only when every earlier check has failed; this name leads to a second
                // CustomEnvironment branch.
                decode(
                    (108 - (ViewConfiguration.getPressedStateDuration() shr 16)).toByte(),
                    "",
                    Color.alpha(0) + 8,
                    dest6
                )
                val nine=(dest6[0] as String).intern()
                if (v == nine) {
                    val dest7 = arrayOfNulls<Any>(1)
                    decode(
                        (View.combineMeasuredStates(0, 0) + 108).toByte(),
                        "",
                        8 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                        dest7
                    )
                    val envUrl=(dest7[0] as String).intern()
                    val elapsedCpuTime = Process.getElapsedCpuTime()
                    val dest8 = arrayOfNulls<Any>(1)
                    // Process.getElapsedCpuTime is positive once the process has used CPU time,
                    // which gives a substituteOffset of 52.
                    decode(
                        (53 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toByte(),
                        "",
                        Color.red(0) + 29,
                        dest8
                    )
                    val envAuth=(dest8[0] as String).intern()
                    return CustomEnvironment(envUrl, envAuth)
                }
                // Any name that matches none of the decoded names falls back to QAEnvironment.
                return QAEnvironment
            }
        }
    }
}
