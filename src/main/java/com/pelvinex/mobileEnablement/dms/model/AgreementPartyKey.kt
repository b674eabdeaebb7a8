/*
 * Holds one party key of an agreement: three optional kind and function strings that Gson maps to
 * snake_case keys, plus a required Jwk, with hand-written equality, hashing and text. The
 * companion sets up a byte table, a character table and a key character, then derives three
 * interned constants from them when the class loads. decodeString depends on that state: it maps
 * the table and key through a reflectively resolved method, then rebuilds its input two characters
 * at a time using row and column positions. Method lookups are cached in ReflectionCache, so
 * reflection only runs on the first miss.
 */
package com.pelvinex.mobileEnablement.dms.model

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.cipher.state.DecodeState4
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.lang.reflect.Method
import unnamed.ReflectionCache

/**
 * jwk has no SerializedName, so Gson uses the property name "jwk"; it is non-null in Kotlin, while
 * the other three default to null when omitted.
 */
data class AgreementPartyKey(
    @SerializedName("agr_key_knd")
    val agreementKeyKnd: String? = null,
    @SerializedName("kid_knd")
    val keyIdKnd: String? = null,
    @SerializedName("key_fun")
    val keyFun: String? = null,
    val jwk: Jwk
) : Serializable {

    companion object {
        /**
         * State for decodeMethodName, set only by initMethodNameBytes; it must be assigned before
         * any decodeString call that has a cache miss.
         */
        private var methodNameBytes: ByteArray? = null
        private var methodNameMarker: Int = 0
        /**
         * Table and key read by decodeString; the table is row-major with keyValue characters per
         * row.
         */
        private var cipherTable: CharArray? = null
        private var cipherKey: Char = '\u0000'

        @JvmField
        val KEY_ID_KIND_REFID: String
        @JvmField
        val KEY_KIND_EPHEMERAL: String
        @JvmField
        val KEY_KIND_STATIC: String

        /**
         * The order matters: both init functions run before the three decodeString calls, because
         * decodeString reads cipherTable and cipherKey and its cache misses call decodeMethodName,
         * which reads methodNameBytes.
         */
        init {
            initMethodNameBytes()
            initCipherTable()
            // Each argument is a platform call result plus a constant, giving the shift, the input
            // and the output length; intern() makes each result the shared pooled instance.
            KEY_ID_KIND_REFID = decodeString(
                (View.MeasureSpec.getSize(0) + 92).toByte(),
                "",
                Color.alpha(0) + 5
            ).intern()
            KEY_KIND_EPHEMERAL = decodeString(
                (Color.argb(0, 0, 0, 0) + 26).toByte(),
                "",
                AndroidCharacter.getMirror('0').code - 39
            ).intern()
            KEY_KIND_STATIC = decodeString(
                ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 6).toByte(),
                "",
                TextUtils.getTrimmedLength("") + 6
            ).intern()
        }

        /**
         * Resets the table and key; calling it again restores the same values for later
         * decodeString calls.
         */
        @JvmStatic
        fun initCipherTable() {
            cipherTable = charArrayOf()
            cipherKey = '\u253f'
        }

        @JvmStatic
        fun initMethodNameBytes() {
            methodNameBytes = byteArrayOf()
            methodNameMarker = 172
        }

        /** Decodes an obfuscated string pair by pair through the substitution table. */
        private fun decodeString(shift: Byte, encoded: String?, length: Int): String {
            val input = encoded?.toCharArray()
            val state = DecodeState4()
            var table = cipherTable
            val intClass = Int::class.javaPrimitiveType
            // Each table character is passed through the cached int-to-char method, and the mapped
            // copy replaces only the local table, so cipherTable itself stays unchanged between
            // calls.
            if (table != null) {
                val mapped = CharArray(table.size)
                for (i in table.indices) {
                    mapped[i] = try {
                        val cache = ReflectionCache.cache
                        // Cache hit skips the class and method lookup; on a miss the method is
                        // resolved, taking one int parameter, and stored under the same key.
                        var method = cache[1387035727]
                        if (method == null) {
                            val target = ReflectionCache.resolveClass(
                                (ViewConfiguration.getTapTimeout() shr 16) + 19,
                                (ImageFormat.getBitsPerPixel(0) + 1).toChar(),
                                TextUtils.indexOf("", "", 0) + 905
                            ) as Class<*>
                            val lengthSeed: Byte = 0
                            val offsetSeed = (lengthSeed - 1).toByte()
                            method = target.getMethod(
                                decodeMethodName(lengthSeed, offsetSeed, (offsetSeed + 3).toByte()),
                                intClass
                            )
                            cache[1387035727] = method
                        }
                        (method as Method).invoke(null, table[i].code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps exceptions from the invoked method, so the cause is
                        // rethrown when present, and otherwise the original throwable.
                        throw e.cause ?: e
                    }
                }
                table = mapped
            }
            // The key goes through the same cached method as the table characters, and its code
            // becomes keyValue, the row width used in every row times keyValue plus column index
            // below.
            val key = try {
                val cache = ReflectionCache.cache
                var method = cache[1387035727]
                if (method == null) {
                    val target = ReflectionCache.resolveClass(
                        18 - ImageFormat.getBitsPerPixel(0),
                        KeyEvent.normalizeMetaState(0).toChar(),
                        ImageFormat.getBitsPerPixel(0) + 906
                    ) as Class<*>
                    val lengthSeed: Byte = 0
                    val offsetSeed = (lengthSeed - 1).toByte()
                    method = target.getMethod(
                        decodeMethodName(lengthSeed, offsetSeed, (offsetSeed + 3).toByte()),
                        intClass
                    )
                    cache[1387035727] = method
                }
                (method as Method).invoke(null, cipherKey.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val keyValue = key.code
            val output = CharArray(length)
            val pairEnd: Int
            // An odd length leaves one trailing character outside the pairs, so it is only
            // shifted; for example length 5 gives pairEnd 4, pairs at 0–1 and 2–3, and index 4
            // handled here.
            if (length % 2 != 0) {
                pairEnd = length - 1
                output[pairEnd] = (input!![pairEnd].code - shift).toChar()
            } else {
                pairEnd = length
            }
            // With pairEnd 0 the pair loop is skipped, so only the odd trailing character, if any,
            // is filled before the XOR.
            if (pairEnd > 1) {
                state.index = 0
                while (state.index < pairEnd) {
                    val index = state.index
                    state.firstChar = input!![index]
                    state.secondChar = input[index + 1]
                    // A pair of equal characters has no distinct positions to compare, so both are
                    // only shifted back by shift.
                    if (state.firstChar == state.secondChar) {
                        output[index] = (state.firstChar.code - shift).toChar()
                        output[index + 1] = (state.secondChar.code - shift).toChar()
                    } else {
                        val cache = ReflectionCache.cache
                        // The reflective method receives the shared state and keyValue and returns
                        // an int that is compared with state.secondColumn, so it also fills the
                        // row and column fields read below.
                        val resolvedColumn = try {
                            var method = cache[1741628534]
                            if (method == null) {
                                val target = ReflectionCache.resolveClass(
                                    KeyEvent.getModifierMetaStateMask().toByte() + 18,
                                    ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 36301).toChar(),
                                    (Process.myPid() shr 22) + 649
                                ) as Class<*>
                                val lengthSeed: Byte = 0
                                val offsetSeed = (lengthSeed - 1).toByte()
                                method = target.getMethod(
                                    decodeMethodName(lengthSeed, offsetSeed, (offsetSeed + 1).toByte()),
                                    Any::class.java, Any::class.java, intClass,
                                    Any::class.java, Any::class.java, intClass,
                                    Any::class.java, Any::class.java, intClass,
                                    Any::class.java, Any::class.java, intClass,
                                    Any::class.java
                                )
                                cache[1741628534] = method
                            }
                            (method as Method).invoke(
                                null,
                                state, state, keyValue,
                                state, state, keyValue,
                                state, state, keyValue,
                                state, state, keyValue,
                                state
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondColumn = state.secondColumn
                        // Same-column pair: the first output character comes from the index
                        // returned by a second reflective call, and the second is read directly at
                        // secondRow times keyValue plus secondColumn.
                        if (resolvedColumn == secondColumn) {
                            val sameColumnIndex = try {
                                var method = cache[-1799701290]
                                if (method == null) {
                                    val target = ReflectionCache.resolveClass(
                                        TextUtils.indexOf("", '0', 0, 0) + 20,
                                        TextUtils.indexOf("", "", 0, 0).toChar(),
                                        587 - AndroidCharacter.getMirror('0').code
                                    ) as Class<*>
                                    val lengthSeed: Byte = 0
                                    val offsetSeed = (lengthSeed - 1).toByte()
                                    method = target.getMethod(
                                        decodeMethodName(lengthSeed, offsetSeed, (-offsetSeed).toByte()),
                                        Any::class.java, Any::class.java, intClass, intClass,
                                        Any::class.java, Any::class.java, intClass, intClass,
                                        Any::class.java, intClass, Any::class.java
                                    )
                                    cache[-1799701290] = method
                                }
                                (method as Method).invoke(
                                    null,
                                    state, state, keyValue, keyValue,
                                    state, state, keyValue, keyValue,
                                    state, keyValue, state
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = state.secondRow * keyValue + state.secondColumn
                            val position = state.index
                            output[position] = table!![sameColumnIndex]
                            output[position + 1] = table[secondIndex]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            if (firstRow == secondRow) {
                                // Same row: step both columns back by one
                                state.firstColumn = (state.firstColumn + keyValue - 1) % keyValue
                                // Adding keyValue before taking the remainder keeps the result
                                // non-negative; with keyValue 5, column 0 becomes (0 + 5 - 1) % 5
                                // = 4, the last column.
                                state.secondColumn = (secondColumn + keyValue - 1) % keyValue
                                val position = state.index
                                output[position] = table!![firstRow * keyValue + state.firstColumn]
                                output[position + 1] = table[secondRow * keyValue + state.secondColumn]
                            } else {
                                // Rectangle: swap the columns of the pair
                                val secondIndex = secondRow * keyValue + state.firstColumn
                                val position = state.index
                                output[position] = table!![firstRow * keyValue + secondColumn]
                                output[position + 1] = table[secondIndex]
                            }
                        }
                    }
                    // Advances by two, so the loop stops exactly at pairEnd, which is always even.
                    state.index += 2
                }
            }
            // Every output character, including the shifted ones, is XORed with 0x359a as the
            // final step.
            for (i in 0 until length) {
                output[i] = (output[i].code xor 0x359a).toChar()
            }
            return String(output)
        }

        /** Builds the name of a reflectively resolved method from the byte table. */
        private fun decodeMethodName(lengthSeed: Byte, offsetSeed: Byte, valueSeed: Byte): String {
            val source = methodNameBytes
            val scaled = lengthSeed * 4
            var value = 116 - valueSeed
            var position = offsetSeed + 4
            val out = ByteArray(1 - scaled)
            val end = 0 - scaled
            var index = 0
            // With no byte table, value is raised by -end, which is zero when lengthSeed is 0.
            if (source == null) {
                value += -end
            }
            while (true) {
                position++
                out[index] = value.toByte()
                if (index == end) {
                    // The deprecated String(byte[], hibyte) constructor is used with high byte 0,
                    // so each byte becomes one character.
                    return java.lang.String(out, 0).toString()
                }
                index++
                value += -source!![position]
            }
        }
    }

    /**
     * Compares all four properties, so two keys are equal only if every kind string, the function
     * and the jwk match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AgreementPartyKey) return false

        if (agreementKeyKnd != other.agreementKeyKnd) return false
        if (keyIdKnd != other.keyIdKnd) return false
        if (keyFun != other.keyFun) return false
        if (jwk != other.jwk) return false

        return true
    }

    /**
     * Combines the same four properties as equals with the factor 31, counting a null string as 0,
     * so equal keys always hash the same.
     */
    override fun hashCode(): Int {
        var result = agreementKeyKnd?.hashCode() ?: 0
        result = 31 * result + (keyIdKnd?.hashCode() ?: 0)
        result = 31 * result + (keyFun?.hashCode() ?: 0)
        result = 31 * result + jwk.hashCode()
        return result
    }

    /**
     * Joins the four values with no names or separators, and a null property appears as the text
     * "null".
     */
    override fun toString(): String {
        return "" +
                "$agreementKeyKnd" +
                "$keyIdKnd" +
                "$keyFun" +
                "$jwk" +
                ""
    }
}
