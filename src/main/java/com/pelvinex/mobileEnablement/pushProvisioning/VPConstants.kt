/*
 * Holds GENERIC_ERROR_DESCRIPTION, a string rebuilt at class load from an int table instead of a
 * literal. The companion's init loads the key schedule, then decode passes each schedule entry
 * through a reflectively loaded method, runs each pair of ints through a 16-round Feistel-style
 * block routine built on BlockCipher and two more reflected methods, and writes four chars per
 * pair. Reflected methods are looked up once and cached in ClassResolver.methodCache under fixed
 * int keys. The decoded text is cut to a computed length and interned.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration

import com.pelvinex.mobileEnablement.pushProvisioning.cipher.BlockCipher

import java.lang.reflect.Method

internal class VPConstants {
    companion object {
        private var cycleCount = 0
        private var cycleParity = 1
        private var initCount = 0
        private var keySchedule: IntArray? = null
        private var initParity = 1

        @JvmField
        internal val GENERIC_ERROR_DESCRIPTION: String

        init {
            // decode reads keySchedule, so it must be set first; the schedule!! in decode throws
            // if it is still null.
            initKeySchedule()
            val encoded = intArrayOf(
                17103627, -987439802, -110360193, -623338791, 1663024530, -680272199, -387408279, -1706200439,
                1597648855, -777573519, 603043494, -423419368, 683823732, 2074982528, 613801938, 1148058927, 1144705099,
                -505805769, 1096669409, -518637525, 2075999417, -54730919, -1041231520, 7297336, -1111143593,
                1283501479, 1187150861, -171579315, 2076222561, -163958926, 1366366893, -791490023, -676482611,
                -811991597, -1555681974, 460919212, -186972180, -96449029, -200952201, 987953734, 586034191, 395246845
            )
            // String(decoded, 0, length) in decode throws if this exceeds encoded.size * 2, so it
            // must stay within that bound.
            val length = 81 - KeyEvent.getModifierMetaStateMask().toByte()
            val result = arrayOfNulls<Any>(1)
            decode(encoded, length, result)
            // intern makes the constant the pooled String instance for its text.
            GENERIC_ERROR_DESCRIPTION = (result[0] as String).intern()
            val next = initCount + 35
            initParity = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }

        // Decodes the encoded blocks with the key schedule and stores the first [length] chars in out[0]
        private fun decode(encoded: IntArray, length: Int, out: Array<Any?>) {
            // Fixed cache keys, one per reflected method; keyTransformKey is shared by both
            // key-schedule loops, so the second loop reuses the method the first one cached.
            val roundKey = 2128299563
            val finishKey = 930918414
            val keyTransformKey = 881096313
            val block = BlockCipher()
            val halves = CharArray(4)
            // Each pair of ints yields four chars, so the buffer holds two chars per int.
            val decoded = CharArray(encoded.size * 2)
            var schedule = keySchedule
            // The primitive int class matches the int parameters in the getMethod lookups.
            val intType = Int::class.javaPrimitiveType

            if (schedule != null) {
                cycleParity = (cycleCount + 9) % 128
                val size = schedule.size
                val transformed = IntArray(size)
                for (i in 0 until size) {
                    val value = schedule[i]
                    // Each keySchedule entry goes through the reflected single-int method x; the
                    // method is found and cached on the first entry.
                    val result = try {
                        val cache = ClassResolver.methodCache
                        var method = cache[keyTransformKey]
                        if (method == null) {
                            method = (ClassResolver.loadClass(
                                ViewConfiguration.getKeyRepeatTimeout() shr 16,
                                49 - Color.blue(0),
                                ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 5569).toChar()
                            ) as Class<*>).getMethod("x", intType)
                            cache[keyTransformKey] = method
                        }
                        (method as Method).invoke(null, value) as Int
                    } catch (e: Throwable) {
                        // Reflection wraps errors from the target in InvocationTargetException;
                        // rethrowing the cause surfaces the original error, or the reflection
                        // error itself when there is no cause.
                        throw e.cause ?: e
                    }
                    transformed[i] = result
                }
                schedule = transformed
            }

            // size comes from the transformed schedule, which has the same length as keySchedule,
            // so the copy below fills keys exactly.
            val size = schedule!!.size
            val keys = IntArray(size)
            // keySchedule is read again and transformed afresh; this copy supplies the round keys.
            var source = keySchedule
            if (source != null) {
                val next = cycleCount + 33
                cycleParity = next % 128
                val sourceSize = source.size
                val transformed = IntArray(sourceSize)
                for (i in 0 until sourceSize) {
                    val value = source[i]
                    val result = try {
                        val cache = ClassResolver.methodCache
                        var method = cache[keyTransformKey]
                        if (method == null) {
                            method = (ClassResolver.loadClass(
                                TextUtils.indexOf("", "", 0, 0),
                                48 - TextUtils.lastIndexOf("", '0'),
                                ((ViewConfiguration.getJumpTapTimeout() shr 16) + 5569).toChar()
                            ) as Class<*>).getMethod("x", intType)
                            cache[keyTransformKey] = method
                        }
                        (method as Method).invoke(null, value) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    transformed[i] = result
                }
                source = transformed
            }
            // keys needs at least 18 entries: 16 for the rounds and two for the final step.
            System.arraycopy(source, 0, keys, 0, size)

            block.index = 0
            cycleParity = (cycleCount + 15) % 128
            // Each pass reads encoded[block.index] and the int after it, so encoded must have an
            // even length.
            while (block.index < encoded.size) {
                var position = block.index
                val first = encoded[position]
                // Each int is split into a high and a low 16-bit char; left and right are rebuilt
                // from those halves, so they equal the two input ints.
                val c1 = (first shr 16).toChar()
                halves[0] = c1
                val c2 = first.toChar()
                halves[1] = c2
                val c3 = (encoded[position + 1] shr 16).toChar()
                halves[2] = c3
                position++
                val c4 = encoded[position].toChar()
                halves[3] = c4
                block.left = (c1.code shl 16) + c2.code
                block.right = (c3.code shl 16) + c4.code
                BlockCipher.transformKeys(keys)
                // Each round XORs left with that round's key, passes it through roundFunction and
                // the reflected v method, then swaps: the old right becomes left and the v result
                // becomes right.
                for (round in 0 until 16) {
                    cycleCount = (cycleParity + 29) % 128
                    block.left = block.left xor keys[round]
                    val mixed = BlockCipher.roundFunction(block.left)
                    val result = try {
                        val cache = ClassResolver.methodCache
                        var method = cache[roundKey]
                        if (method == null) {
                            method = (ClassResolver.loadClass(
                                ViewConfiguration.getMaximumDrawingCacheSize() shr 24,
                                49 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                (5568 - TextUtils.indexOf("", '0')).toChar()
                            ) as Class<*>).getMethod("v", Any::class.java, intType, Any::class.java, Any::class.java)
                            cache[roundKey] = method
                        }
                        (method as Method).invoke(null, block, mixed, block, block) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block.left = block.right
                    block.right = result
                }
                // After the rounds the last swap is undone, then keys[16] and keys[17] are XORed
                // into the new right and left halves.
                val left = block.left
                val right = block.right
                block.left = right
                block.right = left
                val newRight = left xor keys[16]
                block.right = newRight
                val newLeft = right xor keys[17]
                block.left = newLeft
                // The results are split back into four 16-bit chars, high half first, and stored
                // at offset * 2, two chars per int.
                halves[0] = (newLeft ushr 16).toChar()
                halves[1] = newLeft.toChar()
                halves[2] = (newRight ushr 16).toChar()
                halves[3] = newRight.toChar()
                BlockCipher.transformKeys(keys)
                val offset = block.index
                decoded[offset * 2] = halves[0]
                decoded[offset * 2 + 1] = halves[1]
                decoded[offset * 2 + 2] = halves[2]
                decoded[offset * 2 + 3] = halves[3]
                try {
                    val cache = ClassResolver.methodCache
                    var method = cache[finishKey]
                    if (method == null) {
                        val argb = Color.argb(0, 0, 0, 0)
                        val bound = TextUtils.lastIndexOf("", '0', 0) + 50
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        method = (ClassResolver.loadClass(
                            argb,
                            bound,
                            (5570 - currentThreadTimeMillis.compareTo(-1L)).toChar()
                        ) as Class<*>).getMethod("z", Any::class.java, Any::class.java)
                        cache[finishKey] = method
                    }
                    (method as Method).invoke(null, block, block)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(decoded, 0, length)
        }

        @JvmStatic
        fun initKeySchedule() {
            // Eighteen entries, matching the 16 round keys plus the two final keys used by decode.
            keySchedule = intArrayOf(
                -1670670471, -1152875231, -1565652360, -2090680644, -753162420, 2025615173, 1651003414, 565185704,
                2040732530, -1042173370, -1659544264, -80422418, -421387409, -1022808492, -949702965, 460676102,
                1826779541, 2073460345
            )
        }
    }
}
