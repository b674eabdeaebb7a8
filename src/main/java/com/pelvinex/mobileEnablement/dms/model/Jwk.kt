/*
 * Defines an immutable key record of six optional strings and builds three string constants when
 * the companion object is initialized. Each constant comes from decodeString, which takes a seed
 * and runs every character after the first four through a helper method found by reflection.
 * decodeName builds that helper's name from the stringBytes table. The companion also keeps
 * rolling counters modulo 128 that init, decodeString, equals, hashCode and toString all read and
 * update, so these members share mutable static state.
 */
package com.pelvinex.mobileEnablement.dms.model

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.base.encoding.CharDecoder
import java.io.Serializable
import java.lang.reflect.Method
import unnamed.ExprUtil
import unnamed.ReflectionCache

/**
 * Six nullable strings named after JSON Web Key members; the defaults make every field optional,
 * and Serializable lets instances travel as serialized objects.
 */
data class Jwk(val use: String? = null, val kid: String? = null, val kty: String? = null, val crv: String? = null, val x: String? = null, val y: String? = null) : Serializable {
    companion object {
        @JvmField
        val KEY_FUNC_AUTHENTICITY: String
        /**
         * Filled by initStringTable and read by decodeName; it must be set before the first
         * decodeString call.
         */
        private var stringBytes: ByteArray? = null
        private var stringSeed = 0
        /**
         * Mixed into the CharDecoder key and passed to every per-character helper call, so it must
         * hold its final value before any decoding.
         */
        private var xorKey: Long = 0L
        /**
         * These four counters are kept in the range 0 to 127 by the % 128 steps, and their parity
         * picks branches throughout the class.
         */
        private var scrambleStateA: Int = 0
        private var scrambleStateB: Int = 0
        private var tempIndex: Int = 0
        private var tempCounter: Int = 0
        @JvmField
        val EC: String
        @JvmField
        val CURVE_256: String

        /**
         * Order matters here: the table and key have to exist before the three decodeString calls,
         * and each constant is read from slot 0 of its own one-element result array.
         */
        init {
            initStringTable()
            scrambleStateA = 0
            scrambleStateB = 1
            tempIndex = 0
            tempCounter = 1
            xorKey = 4642158977244608543L
            // Each seed is worked out from a platform call at load time rather than written as a
            // literal, and it becomes the len argument of decodeString.
            val keySeed = -(ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L))
            val keyResult = arrayOfNulls<Any>(1)
            decodeString("", keySeed, keyResult)
            // intern makes equal strings share one instance, so later identity comparisons against
            // these constants hold.
            KEY_FUNC_AUTHENTICITY = (keyResult[0] as String).intern()
            val ecSeed = -TextUtils.indexOf("", '0', 0)
            val ecResult = arrayOfNulls<Any>(1)
            decodeString("", ecSeed, ecResult)
            EC = (ecResult[0] as String).intern()
            // Color.argb with all zero components is 0, so this seed is 1.
            val curveSeed = Color.argb(0, 0, 0, 0) + 1
            val curveResult = arrayOfNulls<Any>(1)
            decodeString("", curveSeed, curveResult)
            CURVE_256 = (curveResult[0] as String).intern()
            val check = tempCounter + 119
            tempIndex = check % 128
            if (check % 2 != 0) {
                val junk = 4 / 0
            }
        }

        @JvmStatic
        private fun initStringTable() {
            stringBytes = byteArrayOf()
            stringSeed = 132
        }

        // Decodes an encoded string constant through reflectively resolved helper methods.
        @JvmStatic
        private fun decodeString(encoded: String?, len: Int, res: Array<Any?>) {
            // The working buffer is null when encoded is null and is handed to CharDecoder.decode
            // as is.
            val array: CharArray?
            try {
                var compareValue = 1685748596
                var polyHash = 248809907
                array = if (encoded != null) {
                    val check = scrambleStateA + 53
                    scrambleStateB = check % 128
                    if (check % 2 == 0) {
                        encoded.toCharArray()
                        throw NullPointerException()
                    }
                    encoded.toCharArray()
                } else {
                    null
                }
                val decoder = CharDecoder()
                // The decoded array starts with four characters that act as a key; decoding of the
                // real content starts at position 4.
                val deobfuscated = CharDecoder.decode(xorKey xor 0x68ad9e8ed656ca98L, array, len)
                decoder.position = 4
                val cache = ReflectionCache.cache
                // The loop has no step of its own; it ends only because the second reflective call
                // moves decoder.position forward each pass.
                while (decoder.position < deobfuscated.size) {
                    scrambleStateA = (scrambleStateB + 1) % 128
                    val offset = decoder.position
                    val index = offset - 4
                    decoder.index = index
                    // Each character is XORed with one of the four leading key characters, cycling
                    // through them by position % 4.
                    val mixed = (deobfuscated[offset].code.toLong() xor deobfuscated[decoder.position % 4].code.toLong())
                    val newC: Char
                    try {
                        // The resolved Method is cached under an integer key, so the class lookup
                        // and name building run only once per key across all calls.
                        var m = cache[polyHash]
                        if (m == null) {
                            val typeIndex = AudioTrack.getMinVolume().compareTo(0.0f) + 18
                            val typeTag = PointF.length(0.0f, 0.0f).compareTo(0.0f).toChar()
                            val typeOffset = 521 + View.MeasureSpec.getSize(0)
                            val cls = ReflectionCache.findClass(typeIndex, typeTag, typeOffset) as Class<*>
                            val decodedNameString = arrayOfNulls<String>(1)
                            decodeName(1, 0.toByte(), 0.toShort(), decodedNameString)
                            val methodNameS = decodedNameString[0]
                            val clsArray = arrayOf(java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE)
                            m = cls.getMethod(methodNameS, *clsArray)
                            cache[polyHash] = m
                        }
                        newC = (m as Method).invoke(null, *arrayOf(mixed, index.toLong(), xorKey)) as Char
                    } catch (t: Throwable) {
                        // Reflection wraps exceptions thrown by the helper, so the underlying
                        // cause is rethrown when one exists.
                        throw t.cause ?: t
                    }
                    deobfuscated[decoder.position] = newC
                    // This second helper receives the decoder twice and advances its state;
                    // skipping it would stop the loop from ever ending.
                    try {
                        var m = cache[compareValue]
                        if (m == null) {
                            val cls = ReflectionCache.findClass(ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 19, (ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) - 1).toChar(), 1180 - KeyEvent.normalizeMetaState(0)) as Class<*>
                            val decodedNameString2 = arrayOfNulls<String>(1)
                            decodeName(0, 0.toByte(), 0.toShort(), decodedNameString2)
                            val methodNameS2 = decodedNameString2[0]
                            val clsArray2 = arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            m = cls.getMethod(methodNameS2, *clsArray2)
                            cache[compareValue] = m
                        }
                        (m as Method).invoke(null, *arrayOf<Any?>(decoder, decoder))
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
                // The four key characters are dropped, so an array of length n yields a string of
                // n - 4 characters.
                res[0] = String(deobfuscated, 4, deobfuscated.size - 4)
            } catch (th: Throwable) {
                throw th
            }
        }

        // Builds a method name from the byte table; each byte holds one char.
        @JvmStatic
        private fun decodeName(shift: Int, start: Byte, count: Short, addr: Array<in String>) {
            // The output holds count * 4 + 1 bytes; with count 0 the loop writes only the starting
            // value and returns a one-character name.
            val diff = count * 4
            val table = stringBytes
            var index = start * 2 + 4
            var value = (-shift) * 4 + 113
            val bytes = ByteArray(diff + 1)
            var pos = 0
            // With a null table the start value and index are worked out differently, but any
            // later step would still read the table.
            if (table == null) {
                value = diff + -index
                index++
            }
            // Each step subtracts the next table byte from the running value, so every output byte
            // depends on all the bytes before it.
            while (true) {
                bytes[pos] = value.toByte()
                val next = pos + 1
                if (pos == diff) {
                    // ISO_8859_1 maps each byte to the char of the same value, giving one
                    // character per byte.
                    addr[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                value += -table!![index]
                index++
                pos = next
            }
        }
    }

    /**
     * Identity is checked first; after that the fields are compared one by one, and the method
     * returns at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        val i: Int
        if (other !is Jwk) {
            i = tempCounter + 49
        } else {
            if (this.use != other.use) {
                val check = tempIndex + 9
                tempCounter = check % 128
                return check % 2 == 0
            }
            // kid, kty and crv have to match exactly, and two nulls count as equal because
            // Kotlin's != is null-safe.
            if (this.kid != other.kid || this.kty != other.kty || this.crv != other.crv) {
                return false
            }
            // When x matches, the result depends only on y.
            if (this.x == other.x) {
                return this.y == other.y
            }
            i = tempCounter + 39
        }
        tempIndex = i % 128
        return false
    }

    /**
     * Uses the usual multiply-by-31 fold over the six fields in declaration order, with the same
     * field order as equals.
     */
    override fun hashCode(): Int {
        // A null use contributes 0; the same holds for kid, crv, x and y.
        val useHash = (this.use?.hashCode() ?: 0) * 31
        val kidHash = if (this.kid == null) {
            tempCounter = (tempIndex + 125) % 128
            0
        } else {
            this.kid.hashCode()
        }
        val kidPart = (useHash + kidHash) * 31
        val ktyHash = if (this.kty == null) {
            val check = tempIndex + 25
            tempCounter = check % 128
            if (check % 2 == 0) 1 else 0
        } else {
            this.kty.hashCode()
        }
        val ktyPart = (kidPart + ktyHash) * 31
        val crvHash = if (this.crv == null) {
            0
        } else {
            val hash = this.crv.hashCode()
            tempCounter = (tempIndex + 87) % 128
            hash
        }
        val crvPart = (ktyPart + crvHash) * 31
        // For example, with only x set, the sum is x.hashCode() * 31 and a null y adds 0.
        val xPart = (crvPart + (this.x?.hashCode() ?: 0)) * 31
        return xPart + (this.y?.hashCode() ?: 0)
    }

    /**
     * Joins all six fields, nulls included, through ExprUtil in declaration order, and updates the
     * shared counters on the way.
     */
    override fun toString(): String {
        tempCounter = (tempIndex + 67) % 128
        val builder = ExprUtil.buildStrings("", this.use, "", this.kid, "")
        ExprUtil.appendAll(builder, this.kty, "", this.crv, "")
        ExprUtil.appendAll(builder, this.x, "", this.y, "")
        val result = builder.toString()
        val check = tempCounter + 15
        tempIndex = check % 128
        if (check % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }
}
