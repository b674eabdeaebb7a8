/*
 * Holds key-establishment parameters read from JSON through Gson: an optional algorithm name and
 * two lists of agreement-party keys. At class load, the companion object builds the constant
 * ALG_ECDH_ES by running decryptString over a character payload and interning the result.
 * decryptString walks the payload one character at a time through a CharDecodeState. For each
 * character it calls four helper methods found by reflection, which are cached in ReflectionCache
 * and named by decodeName from the byte table. The init block must call initEncodedBytes and
 * initDecodeKeys before decryptString, because both set companion fields that it reads.
 */
package com.pelvinex.mobileEnablement.dms.model

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.cipher.runtime.CharDecodeState
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.lang.reflect.Method
import kotlin.math.sign
import unnamed.ReflectionCache

data class KeyEstablishmentParameters(
    @SerializedName("alg") val alg: String? = null,
    @SerializedName("apu_keys") val agreementPartyUKeys: List<AgreementPartyKey>,
    @SerializedName("apv_keys") val agreementPartyVKeys: List<AgreementPartyKey>
) : Serializable {
    companion object {
        /**
         * Byte table that decodeName reads after its first byte. A null table takes a separate
         * branch in decodeName.
         */
        private var encodedBytes: ByteArray? = null
        private var encodedSeed = 0
        private var xorKeyInt = 0
        private var xorKeyLong = 0L
        private var xorKeyChar = '\u0000'
        /**
         * Counters that init and decryptString each recompute modulo 128, so they stay in 0..127.
         */
        private var stateA = 0
        private var stateB = 0
        private var savedState = 0
        private var state = 0

        /**
         * Assigned exactly once, in the init block below, from the decoded string.
         */
        @JvmField val ALG_ECDH_ES: String

        init {
            initEncodedBytes()
            stateA = 0
            stateB = 1
            savedState = 0
            state = 1
            initDecodeKeys()
            // One-element out array, because decryptString returns Unit and writes its result into
            // slot 0.
            val out = arrayOfNulls<Any>(1)
            // Color.green(0) is 0, so the mask is the null character. The first argument adds the
            // sign (-1, 0 or 1) of the zoom-controls timeout to a fixed offset.
            decryptString(ViewConfiguration.getZoomControlsTimeout().sign + 1217116365,
                "\u0000\u0000\u0000\u0000", "", Color.green(0).toChar(), "", out)
            val tmp = out[0] as String
            // Interning makes this constant the JVM's canonical instance for its text.
            ALG_ECDH_ES = tmp.intern()
            // With savedState still 0 from above, check is 87 and state becomes 87.
            val check = savedState + 87
            state = check % 128
            if (check % 2 == 0) {
                val trap = 7 / 0
            }
        }

        @JvmStatic fun initEncodedBytes() { encodedBytes = ByteArray(0); encodedSeed = 138 }
        /**
         * Sets the three XOR keys that each decoding step combines into every output character.
         */
        @JvmStatic fun initDecodeKeys() { xorKeyLong = -713436547930466722L; xorKeyInt = -1686590468; xorKeyChar = '\ud65e' }

        // Decodes the encoded string into result[0], using reflectively looked-up helper methods
        private fun decryptString(shift: Int, alpha: String, beta: String, mask: Char, payload: String, result: Array<Any?>) {
            // Keys into ReflectionCache.methods, so each of the four helper Methods is looked up
            // only once and then reused.
            val k1 = 1973154483; val k2 = -1680580453; val k3 = 217123298; val k4 = -2065531874
            // stateB is 1 after init, so entry is 40 and stateA becomes 40.
            val entry = stateB + 39
            stateA = entry % 128
            if (entry % 2 != 0) {
                val trap = 1 / 0
            }
            val payChars = payload.toCharArray()
            val betaChars = beta.toCharArray()
            val alphaChars = alpha.toCharArray()
            val st = CharDecodeState()
            val betaBuf = CharArray(betaChars.size)
            val alphaBuf = CharArray(alphaChars.size)
            System.arraycopy(betaChars, 0, betaBuf, 0, betaChars.size)
            System.arraycopy(alphaChars, 0, alphaBuf, 0, alphaChars.size)
            betaBuf[0] = (betaBuf[0].code xor mask.code).toChar()
            // The alpha buffer must hold at least three characters; the init call passes four.
            alphaBuf[2] = (alphaBuf[2].code + shift).toChar()
            // Output length equals payload length, so an empty payload skips the loop and yields
            // an empty string.
            val n = payChars.size
            val out = CharArray(n)
            val intClass = Int::class.java
            st.index = 0
            // st.index drives the loop and advances only at the end of each successful step.
            while (st.index < n) {
                stateB = (stateA + 57) % 128
                try {
                    val cache = ReflectionCache.methods
                    var indexMethod = cache[k1]
                    if (indexMethod == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        // The fraction term collapses complexToFraction's result to -1, 0 or 1
                        // before it is added to the third argument.
                        val cls = ReflectionCache.classFor((ViewConfiguration.getEdgeSlop() shr 16) + 19,
                            (36053 - View.resolveSize(0, 0)).toChar(),
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 704) as Class<*>
                        indexMethod = cls.getMethod(decodeName(0, 0, 0), Any::class.java)
                        cache[k1] = indexMethod
                    }
                    // The first helper reads the state and returns the position in alphaBuf to
                    // read from.
                    val index = (indexMethod as Method).invoke(null, st) as Int
                    var nextMethod = cache[k2]
                    if (nextMethod == null) {
                        val friction = ViewConfiguration.getScrollFriction()
                        val cls = ReflectionCache.classFor(KeyEvent.normalizeMetaState(0) + 20,
                            ((if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 39330).toChar(),
                            944 - TextUtils.getCapsMode("", 0, 0)) as Class<*>
                        val nameLength = encodedBytes!!.size.toByte()
                        nextMethod = cls.getMethod(decodeName(0, 0, nameLength.toShort()), Any::class.java)
                        cache[k2] = nextMethod
                    }
                    val nextIndex = (nextMethod as Method).invoke(null, st) as Int
                    // st.index % 4 picks one of the first four beta characters, so beta needs at
                    // least four.
                    val mix = betaBuf[st.index % 4].code * 32718
                    val ch = alphaBuf[index]
                    var mixMethod = cache[k3]
                    if (mixMethod == null) {
                        val cls = ReflectionCache.classFor(20 - Color.green(0),
                            (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                            (android.os.Process.myTid() shr 22) + 1101) as Class<*>
                        // The third helper takes the state and two ints; its return value is
                        // ignored, so it works only through st.
                        mixMethod = cls.getMethod(decodeName(0, 0, 3), Any::class.java, intClass, intClass)
                        cache[k3] = mixMethod
                    }
                    (mixMethod as Method).invoke(null, st, mix, ch.code)
                    val nextMix = betaBuf[nextIndex].code * 32718
                    val nextCh = alphaBuf[index]
                    var charMethod = cache[k4]
                    if (charMethod == null) {
                        val cls = ReflectionCache.classFor(17 - android.os.Process.getGidForName(""),
                            (11492 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar(),
                            ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 204) as Class<*>
                        charMethod = cls.getMethod(decodeName(0, 0, 1), intClass, intClass)
                        cache[k4] = charMethod
                    }
                    val code = (charMethod as Method).invoke(null, nextMix, nextCh.code) as Char
                    // Writing back the new character and st.current changes the buffers that later
                    // iterations read.
                    alphaBuf[nextIndex] = code
                    betaBuf[nextIndex] = st.current
                    val keyChar = betaBuf[nextIndex]
                    val idx = st.index
                    // Combines the key character, the payload character and the three key fields,
                    // each XORed with the same 64-bit mask. The int and char terms are truncated
                    // to their own widths first.
                    val plain = (keyChar.code xor payChars[idx].code).toLong() xor
                            (xorKeyLong xor 0xf6195d3d56d2d65eUL.toLong()) xor
                            (xorKeyInt.toLong() xor 0xf6195d3d56d2d65eUL.toLong()).toInt().toLong() xor
                            (xorKeyChar.code.toLong() xor 0xf6195d3d56d2d65eUL.toLong()).toInt().toChar().code.toLong()
                    out[idx] = plain.toInt().toChar()
                    st.index = idx + 1
                } catch (e: Throwable) { throw (e.cause ?: e) }
            }
            result[0] = String(out)
        }

        // Builds a method name from the encoded byte table
        private fun decodeName(shiftByte: Byte, skipA: Short, skipB: Short): String {
            // With shiftByte 0, buf holds one byte and last is 0. The loop therefore writes value
            // once and returns before reading the table, so skipA and skipB only offset the
            // starting value.
            var value = 73 - skipB; var pos = 3 - skipA * 3; val buf = ByteArray(1 - (shiftByte * 4))
            val last = 0 - (shiftByte * 4); var k = -1; val bytes = encodedBytes
            if (bytes == null) { value += pos; k = -1 }
            // ISO_8859_1 maps each byte to exactly one character.
            while (true) { buf[++k] = value.toByte(); pos++; if (k == last) return String(buf, Charsets.ISO_8859_1); value = bytes!![pos] + value }
        }
    }
}
