/*
 * Holds the request body for a grant exchange, serialized through Gson field names. The companion
 * also builds three public string constants once, when the class loads. Its init block calls
 * decodeString for each constant with a computed key and length. decodeString runs a character
 * table and a key character through a static method found by reflection and cached in
 * ReflectionCache.methodCache. It then rebuilds the text two characters at a time from row and
 * column positions in that table, and XORs every character. decodeName supplies the method names
 * for those reflective lookups, and the mapCounter and pairCounter fields keep their values from
 * one call to the next.
 */
package com.pelvinex.mobileEnablement.dms.model

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cipher.state.DecodeState4
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.lang.reflect.Method
import unnamed.ReflectionCache

data class DeviceAuthenticationRequest(
    @SerializedName("grant_type")
    val grantType: String,

    @SerializedName("assertion")
    val assertion: String? = null,

    @SerializedName("response_types")
    val responseTypes: List<String>? = null,

    @SerializedName("response_type")
    val responseType: String? = null,

    @SerializedName("response_mode")
    val responseMode: List<String>? = null,

    @SerializedName("software_statement")
    val softwareStatement: String? = null
) : Serializable {
    /**
     * The init block runs when the class is first initialised, so the three constants are set
     * before any Kotlin or Java code can read them.
     */
    companion object {
        /**
         * decodeName reads its running differences from here, but only when it must build a name
         * longer than one character.
         */
        private var nameBytes: ByteArray? = byteArrayOf()
        private var mapCounter: Int = 0
        private var pairCounter: Int = 1
        /**
         * Each decodeString call maps this table through the reflective method into a local copy;
         * the field itself is never reassigned here.
         */
        private var alphabet: CharArray? = charArrayOf()
        /**
         * decodeString maps this value through the same reflective method, and the result becomes
         * keyCode, the row width of the table.
         */
        private var alphabetKey: Char = '\u253e'

        @JvmField
        val RESPONSE_TYPE_TOKEN: String

        @JvmField
        val UNAUTHORIZED_GRANT_TYPE: String

        @JvmField
        val AUTHORIZED_GRANT_TYPE: String

        init {
            val tokenFloat = TypedValue.complexToFloat(0)
            // TypedValue.complexToFloat(0) returns 0.0f, so the sign term is 0 and the key is 97;
            // the same reasoning gives a length of 5 on the next lines.
            val tokenKey = (97 - (if (tokenFloat > 0.0f) 1 else if (tokenFloat == 0.0f) 0 else -1)).toByte()
            val tokenLengthFloat = TypedValue.complexToFloat(0)
            val tokenLength = 5 - (if (tokenLengthFloat > 0.0f) 1 else if (tokenLengthFloat == 0.0f) 0 else -1)
            val tokenOut = arrayOfNulls<Any>(1)
            decodeString(tokenKey, "", tokenLength, tokenOut)
            // intern() returns the pooled instance, so the constant is reference-equal to any
            // equal string literal.
            RESPONSE_TYPE_TOKEN = (tokenOut[0] as String).intern()

            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            // convertQuartSecToDecDegrees(0) is 0.0, so the sign term is 0 and the key is 1.
            val unauthorizedKey = ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 1).toByte()
            val unauthorizedLength = TextUtils.indexOf("", "") + 43
            val unauthorizedOut = arrayOfNulls<Any>(1)
            decodeString(unauthorizedKey, "", unauthorizedLength, unauthorizedOut)
            UNAUTHORIZED_GRANT_TYPE = (unauthorizedOut[0] as String).intern()

            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            // complexToFraction(0, 0f, 0f) is 0.0f, so the key comes out as 59.
            val authorizedKey = ((if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 59).toByte()
            // Color.alpha(0) is 0, so this constant is decoded with a length of 21.
            val authorizedLength = Color.alpha(0) + 21
            val authorizedOut = arrayOfNulls<Any>(1)
            decodeString(authorizedKey, "", authorizedLength, authorizedOut)
            AUTHORIZED_GRANT_TYPE = (authorizedOut[0] as String).intern()
        }

        // Decodes an obfuscated string pairwise through a character table, then XORs every char.
        private fun decodeString(key: Byte, encoded: String, length: Int, out: Array<Any?>) {
            val input = encoded.toCharArray()
            val state = DecodeState4()
            var table = alphabet
            val intType = Integer.TYPE
            // When alphabet is non-null, every entry is passed through the single-int static
            // method, and the mapped copy replaces the table for all lookups below.
            if (table != null) {
                val size = table.size
                val mapped = CharArray(size)
                var position = 0
                while (position < size) {
                    val entry = table[position]
                    val mappedChar = try {
                        val cache = ReflectionCache.methodCache
                        // The method is resolved once under this key, and every later call in the
                        // process reuses the cached Method.
                        var method = cache[1387035727]
                        if (method == null) {
                            // Shifting right by 16 turns any timeout below 65536 into 0, so
                            // nameLength is 19 then. A positive scroll friction makes the char
                            // argument code 0, and Color.red(0) is 0, which gives 905.
                            val nameLength = (ViewConfiguration.getJumpTapTimeout() shr 16) + 19
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val locatedClass = ReflectionCache.resolveClass(
                                nameLength,
                                ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar(),
                                905 - Color.red(0)
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            // With lengthSeed 0, decodeName returns a one-character name without
                            // reading nameBytes.
                            decodeName(0, 0, 2, nameOut)
                            // The invoke call passes null as the receiver, so the located method
                            // must be static and take a single int.
                            method = locatedClass.getMethod(nameOut[0] as String, intType)
                            cache[1387035727] = method
                        }
                        (method as Method).invoke(null, entry.code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps anything the target throws in an exception whose
                        // cause is the original. Rethrowing the cause lets callers see that
                        // original. An exception with no cause, such as a failed cast, is rethrown
                        // as it is.
                        throw e.cause ?: e
                    }
                    mapped[position] = mappedChar
                    position++
                    mapCounter = (pairCounter + 35) % 128
                }
                // The mapped table is built again on each call, so the result of one call does not
                // change the next.
                table = mapped
            }

            // This shares the cache key with the table loop. If that loop ran, the Method is
            // already cached. Otherwise positive clock readings and a pid below 2^22 give the
            // arguments 19, char 0 and 905, the same ones the loop passes under the conditions
            // above.
            val seed = alphabetKey
            val keyChar = try {
                val cache = ReflectionCache.methodCache
                var method = cache[1387035727]
                if (method == null) {
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val nameLength = 20 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)
                    val marker = (Process.myPid() shr 22).toChar()
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    val locatedClass = ReflectionCache.resolveClass(
                        nameLength,
                        marker,
                        906 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 2, nameOut)
                    method = locatedClass.getMethod(nameOut[0] as String, intType)
                    cache[1387035727] = method
                }
                (method as Method).invoke(null, seed.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // keyCode is the row width, so a cell at row r and column c sits at index r * keyCode
            // + c.
            val keyCode = keyChar.code

            val result = CharArray(length)
            val pairLength: Int
            // An odd length leaves the last character unpaired. For example, with length 5,
            // pairLength is 4 and result[4] is input[4] minus key, so the pair loop covers
            // positions 0 to 3.
            if (length % 2 != 0) {
                pairLength = length - 1
                result[pairLength] = (input[pairLength].code - key).toChar()
            } else {
                pairLength = length
            }
            if (pairLength > 1) {
                state.index = 0
                while (true) {
                    var position = state.index
                    if (position >= pairLength) {
                        break
                    }
                    // Because mapCounter is always even, counter is always odd, so secondChar is
                    // the character right after firstChar.
                    val counter = mapCounter + 113
                    pairCounter = counter % 128
                    state.firstChar = input[position]
                    state.secondChar = if (counter % 2 == 0) input[position shr 1] else input[position + 1]
                    // When both characters of a pair are the same, each is simply shifted down by
                    // key and no table lookup is made.
                    if (state.firstChar == state.secondChar) {
                        result[position] = (state.firstChar.code - key).toChar()
                        position++
                        result[position] = (state.secondChar.code - key).toChar()
                    } else {
                        // For differing characters, the first reflective call receives the shared
                        // state and keyCode. After it, the code reads the row and column fields of
                        // state and compares the call's result with secondColumn to pick one of
                        // three cases.
                        val cache = ReflectionCache.methodCache
                        val firstLookup = try {
                            val args = arrayOf<Any?>(
                                state, state, keyCode, state, state, keyCode,
                                state, state, keyCode, state, state, keyCode, state
                            )
                            var method = cache[1741628534]
                            if (method == null) {
                                val nameLength = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 17
                                val marker = ((ViewConfiguration.getTouchSlop() shr 8) + 36301).toChar()
                                val minVolume = AudioTrack.getMinVolume()
                                val locatedClass = ReflectionCache.resolveClass(
                                    nameLength,
                                    marker,
                                    649 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                                ) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                // Each of the three starts, 0, 1 and 2, yields a different
                                // one-character name, one for each lookup.
                                decodeName(0, 0, 0, nameOut)
                                val methodName = nameOut[0] as String
                                val objectType = Any::class.java
                                val parameterTypes = arrayOf<Class<*>>(
                                    objectType, objectType, intType, objectType, objectType, intType,
                                    objectType, objectType, intType, objectType, objectType, intType, objectType
                                )
                                method = locatedClass.getMethod(methodName, *parameterTypes)
                                cache[1741628534] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondColumn = state.secondColumn
                        // In the matching case, a second reflective call returns the table index
                        // for the first character, and the second character comes from its own row
                        // and column.
                        if (firstLookup == secondColumn) {
                            val secondLookup = try {
                                val args = arrayOf<Any?>(
                                    state, state, keyCode, keyCode, state, state,
                                    keyCode, keyCode, state, keyCode, state
                                )
                                var method = cache[-1799701290]
                                if (method == null) {
                                    val locatedClass = ReflectionCache.resolveClass(
                                        19 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                        ExpandableListView.getPackedPositionGroup(0L).toChar(),
                                        539 - ((Process.getThreadPriority(0) + 20) shr 6)
                                    ) as Class<*>
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeName(0, 0, 1, nameOut)
                                    val methodName = nameOut[0] as String
                                    val objectType = Any::class.java
                                    val parameterTypes = arrayOf<Class<*>>(
                                        objectType, objectType, intType, intType, objectType, objectType,
                                        intType, intType, objectType, intType, objectType
                                    )
                                    method = locatedClass.getMethod(methodName, *parameterTypes)
                                    cache[-1799701290] = method
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // For example, with secondRow 2, secondColumn 1 and keyCode 5, the
                            // second character is table[11].
                            val secondIndex = state.secondRow * keyCode + state.secondColumn
                            val current = state.index
                            result[current] = table!![secondLookup]
                            result[current + 1] = table[secondIndex]
                            pairCounter = (mapCounter + 31) % 128
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            // When both characters share a row, each column moves one place left
                            // and wraps around. Adding keyCode - 1 keeps the value non-negative
                            // before %, so with keyCode 5, column 0 becomes 4 and column 3 becomes
                            // 2.
                            if (firstRow == secondRow) {
                                pairCounter = (mapCounter + 107) % 128
                                state.firstColumn = (state.firstColumn + keyCode - 1) % keyCode
                                val firstColumn = state.firstColumn
                                state.secondColumn = (secondColumn + keyCode - 1) % keyCode
                                val shiftedSecondColumn = state.secondColumn
                                val current = state.index
                                result[current] = table!![firstRow * keyCode + firstColumn]
                                result[current + 1] = table[secondRow * keyCode + shiftedSecondColumn]
                            } else {
                                // In the remaining case the two characters swap columns and keep
                                // their rows. For example, with firstRow 1, secondColumn 3 and
                                // keyCode 5, the first character is table[8].
                                val secondIndex = secondRow * keyCode + state.firstColumn
                                val current = state.index
                                result[current] = table!![firstRow * keyCode + secondColumn]
                                result[current + 1] = table[secondIndex]
                            }
                        }
                    }
                    // The equal-character branch moved only the local position, so state.index
                    // alone advances the loop, by one full pair.
                    state.index += 2
                }
            }
            // The XOR runs over every position, including an unpaired last character. Both
            // operands are below 65536, so toChar loses nothing.
            for (position in 0 until length) {
                result[position] = (result[position].code xor 0x359a).toChar()
            }
            // The result goes back through the one-element array, which is the only output of this
            // method.
            out[0] = String(result)
        }

        // Builds a method name from the running differences stored in nameBytes.
        private fun decodeName(offset: Int, lengthSeed: Short, start: Short, out: Array<Any?>) {
            // A lengthSeed of 0 allocates one byte and sets last to 0. A seed of -1 allocates 4
            // bytes and reads 3 differences, starting at nameBytes[4 - 2 * offset + 1].
            var source = 4 - offset * 2
            val scaled = lengthSeed * 3
            val bytes = nameBytes
            // The first byte is 116 - start, and each later byte is the previous one minus the
            // next difference.
            var current = 116 - start
            val decoded = ByteArray(1 - scaled)
            val last = 0 - scaled
            var position: Int
            if (bytes == null) {
                position = 0
                source++
                current += -last
            } else {
                position = 0
            }
            // The byte is stored before the position == last check, so the final byte is kept
            // before returning. With lengthSeed 0 the loop exits on its first pass.
            while (true) {
                decoded[position] = current.toByte()
                if (position == last) {
                    // ISO_8859_1 turns each byte into exactly one char with the same unsigned
                    // value, so the name's length equals the byte count.
                    out[0] = String(decoded, Charsets.ISO_8859_1)
                    return
                }
                position++
                val delta = bytes!![source]
                source++
                current += -delta
            }
        }
    }
}
