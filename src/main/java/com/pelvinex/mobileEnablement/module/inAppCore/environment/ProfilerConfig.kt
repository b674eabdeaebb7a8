/*
 * Holds an id, a server URL and an optional network timeout as a value object whose equality, hash
 * and string form come from those three fields. When no server URL is given, the companion builds
 * one by running packed int words through a 16-round Feistel decryption. Before that decryption,
 * each key word is mapped through a method that is looked up by reflection and cached in
 * ReflectionCache. Getters, hashCode, equals and toString also step the file-level counters, which
 * every instance shares, so each call from any instance changes them.
 */
package com.pelvinex.mobileEnablement.module.inAppCore.environment

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import cipher.BlockCipher
import unnamed.ReflectionCache
import java.lang.reflect.Method

/**
 * stateHigh and stateLow are shared by all instances; decodeString reads stateLow and rewrites
 * stateHigh, keeping it in 0 to 127 with mod 128.
 */
private var stateHigh: Int = 0
private var stateLow: Int = 1
/**
 * Each member moves index and offset by taking the other one plus a constant, mod 128; for
 * example, offset 1 gives index (1 + 43) % 128 = 44 in serverUrl.
 */
private var index: Int = 0
private var offset: Int = 1
/**
 * keyWords is the raw key for decodeString; it starts empty, so the key arrays built from it start
 * empty too.
 */
private var keyWords: IntArray = intArrayOf()

/**
 * Both defaults are evaluated on each construction, so omitting serverUrlValue runs the decoder
 * every time; networkTimeOutValue defaults to 10 but may be passed as null.
 */
class ProfilerConfig(
    private val idValue: String,
    private val serverUrlValue: String = defaultServerUrl(),
    private val networkTimeOutValue: Int? = 10
) {
    val id: String
        get() {
            val next = offset + 21
            index = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            val b = idValue
            offset = (index + 41) % 128
            return b
        }
    val serverUrl: String
        get() {
            index = (offset + 43) % 128
            val c = serverUrlValue
            offset = (index + 51) % 128
            return c
        }
    // Only index is stepped here and offset is left as it was; a null timeout is returned as null.
    val networkTimeOut: Int?
        get() {
            val j = networkTimeOutValue
            index = (offset + 11) % 128
            return j
        }

    private companion object {
        private var encodedData: ByteArray? = null
        private var encodedLength: Int = 0

        /**
         * The companion's init fills encodedData before defaultServerUrl or decodeName can read
         * it.
         */
        init {
            initEncodedData()
        }

        private fun initEncodedData() {
            encodedData = byteArrayOf()
            encodedLength = 66
        }

        /**
         * complexToFraction(0, 0f, 0f) is 0, so sign is 0 and the requested length is 14 - 0 = 14;
         * the result is interned.
         */
        private fun defaultServerUrl(): String {
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val sign = if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1
            return decodeString(intArrayOf(), 14 - sign).intern()
        }

        // Decrypts the packed words with a 16-round Feistel cipher and keeps the first `length` chars.
        private fun decodeString(encoded: IntArray, length: Int): String {
            val cipher = BlockCipher()
            val block = CharArray(4)
            // Each int carries two 16-bit chars, so output has two slots per input word.
            val output = CharArray(encoded.size * 2)
            val intType = Int::class.javaPrimitiveType

            // The first pass maps every key word through the cached reflective method, and its
            // size fixes length1 for the final key.
            var firstKey = keyWords
            val transformedKey = IntArray(firstKey.size)
            for (i in firstKey.indices) {
                val word = firstKey[i]
                val value = try {
                    val cache = ReflectionCache.cache
                    // Methods are stored under fixed int keys, so the class load and getMethod run
                    // only on the first miss for each key.
                    var method = cache[1335554724]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            View.MeasureSpec.getSize(0) + 18,
                            (Color.alpha(0) + 11492).toChar(),
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 204
                        ) as Class<*>
                        method = owner.getMethod(decodeName(0, 0, -1), intType)
                        cache[1335554724] = method
                    }
                    (method as Method).invoke(null, word) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps errors thrown by the callee, so the cause is rethrown to
                    // surface the original exception; throwables without a cause are rethrown as
                    // they are.
                    throw e.cause ?: e
                }
                transformedKey[i] = value
            }
            firstKey = transformedKey

            val length1 = firstKey.size
            val key = IntArray(length1)
            var sourceKey = keyWords
            val reorderedKey = IntArray(sourceKey.size)
            var i = 0
            // The second pass walks keyWords again; with stateLow at its initial 1, the counter is
            // 1 + 69 = 70, which is even, so the else branch maps each word in order and advances
            // i.
            while (i < sourceKey.size) {
                val counter = stateLow + 69
                stateHigh = counter % 128
                if (counter % 2 != 0) {
                    val word = sourceKey[i]
                    val value = try {
                        val cache = ReflectionCache.cache
                        var method = cache[1335554724]
                        if (method == null) {
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val sign = if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1
                            val owner = ReflectionCache.loadClass(
                                18 - TextUtils.indexOf("", ""),
                                (11492 - sign).toChar(),
                                204 - View.combineMeasuredStates(0, 0)
                            ) as Class<*>
                            method = owner.getMethod(decodeName(0, 0, -1), intType)
                            cache[1335554724] = method
                        }
                        (method as Method).invoke(null, word) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    reorderedKey[i] = value
                    i = 0
                } else {
                    val word = sourceKey[i]
                    val value = try {
                        val cache = ReflectionCache.cache
                        var method = cache[1335554724]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                TextUtils.indexOf("", '0') + 19,
                                ((ViewConfiguration.getFadingEdgeLength() shr 16) + 11492).toChar(),
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 204
                            ) as Class<*>
                            method = owner.getMethod(decodeName(0, 0, -1), intType)
                            cache[1335554724] = method
                        }
                        (method as Method).invoke(null, word) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    reorderedKey[i] = value
                    i++
                }
            }
            sourceKey = reorderedKey
            // Copies length1 mapped words into key; the rounds read key[0] through key[17], so an
            // 18-word key is needed.
            System.arraycopy(sourceKey, 0, key, 0, length1)

            cipher.position = 0
            stateHigh = (stateLow + 39) % 128
            // Only the reflective call at the end of each iteration can move cipher.position,
            // since this method sets it just once, to 0; each pass reads encoded[pos] and
            // encoded[pos + 1].
            while (cipher.position < encoded.size) {
                val pos = cipher.position
                val word = encoded[pos]
                // Splits a 32-bit word into its high and low 16-bit chars; for example, 0x00410042
                // gives 0x41 and then 0x42.
                val c1 = (word shr 16).toChar()
                block[0] = c1
                val c2 = word.toChar()
                block[1] = c2
                val c3 = (encoded[pos + 1] shr 16).toChar()
                block[2] = c3
                val c4 = encoded[pos + 1].toChar()
                block[3] = c4
                // Rebuilds the two 32-bit halves, left from the first word and right from the
                // second.
                cipher.left = (c1.code shl 16) + c2.code
                cipher.right = (c3.code shl 16) + c4.code
                // key is passed to reverseKey before the rounds and again after the block is
                // written, so the two calls bracket each block.
                BlockCipher.reverseKey(key)
                // In each round, left is XORed with key[round] and passed through roundFunction,
                // and the reflective call turns that into the new right while the old right
                // becomes left.
                for (round in 0 until 16) {
                    cipher.left = cipher.left xor key[round]
                    val mixed = BlockCipher.roundFunction(cipher.left)
                    val next = try {
                        val cache = ReflectionCache.cache
                        var method = cache[351930785]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                19 - KeyEvent.keyCodeFromString(""),
                                (TextUtils.indexOf("", '0') + 1).toChar(),
                                Color.rgb(0, 0, 0) + 16778259
                            ) as Class<*>
                            // The arguments to decodeName come from encodedData's size narrowed to
                            // a byte, so the looked-up name depends on the table set in
                            // initEncodedData.
                            val size = encodedData!!.size.toByte()
                            val count = (size - 4).toByte()
                            method = owner.getMethod(
                                decodeName(size.toInt(), count.toInt(), (count - 1).toByte()),
                                Any::class.java, intType, Any::class.java, Any::class.java
                            )
                            cache[351930785] = method
                        }
                        (method as Method).invoke(null, cipher, mixed, cipher, cipher) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    cipher.left = cipher.right
                    cipher.right = next
                }
                // After the 16 rounds the halves are swapped back and XORed with key[16] and
                // key[17], which completes one Feistel block.
                val left = cipher.left
                val swapped = cipher.right
                cipher.left = swapped
                cipher.right = left
                val newRight = left xor key[16]
                cipher.right = newRight
                val newLeft = swapped xor key[17]
                cipher.left = newLeft
                // ushr shifts in zeros instead of the sign bit, and toChar keeps only the low 16
                // bits of each half.
                block[0] = (newLeft ushr 16).toChar()
                block[1] = newLeft.toChar()
                block[2] = (newRight ushr 16).toChar()
                block[3] = newRight.toChar()
                BlockCipher.reverseKey(key)
                val outPos = cipher.position
                // The four chars go to output[position * 2] through output[position * 2 + 3].
                output[outPos * 2] = block[0]
                output[outPos * 2 + 1] = block[1]
                output[outPos * 2 + 2] = block[2]
                output[outPos * 2 + 3] = block[3]
                try {
                    val cache = ReflectionCache.cache
                    var method = cache[96984594]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            20 - TextUtils.indexOf("", "", 0),
                            TextUtils.indexOf("", "").toChar(),
                            1022 - ExpandableListView.getPackedPositionChild(0L)
                        ) as Class<*>
                        method = owner.getMethod(decodeName(1, 0, -1), Any::class.java, Any::class.java)
                        cache[96984594] = method
                    }
                    (method as Method).invoke(null, cipher, cipher)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are returned, so extra chars from the last block are
            // dropped; length must not exceed output.size.
            return String(output, 0, length)
        }

        // Builds a name by summing deltas from encodedData, one char per byte (high byte zero).
        private fun decodeName(start: Int, count: Int, shift: Byte): String {
            val data = encodedData
            // cursor is incremented before each read, so the first delta comes from data[shift +
            // 5]; for example, shift -1 reads data[4] first.
            var cursor = shift + 4
            // size = count * 3 + 1, so count 0 yields exactly one char, the starting value.
            val size = count * 3 + 1
            // value starts at start + 107, giving 107 for start 0 and 108 for start 1.
            var value = start + 107
            val bytes = ByteArray(size)
            // If no table is set, the starting value becomes size + cursor instead.
            if (data == null) {
                value = size + cursor
            }
            var written = 0
            while (true) {
                cursor++
                bytes[written++] = value.toByte()
                // The check comes before the next read, so when size is 1 data is never touched.
                if (written == size) {
                    // Masking with 0xff maps negative bytes to chars 128 to 255 instead of large
                    // code points.
                    return String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                value += data!![cursor]
            }
        }
    }

    // Uses the usual multiply-by-31 scheme, and Int overflow simply wraps; for example, id hash 2,
    // URL hash 3 and timeout 10 give (2 * 31 + 3) * 31 + 10 = 2025.
    override fun hashCode(): Int {
        offset = (index + 1) % 128
        val result = (idValue.hashCode() * 31 + serverUrlValue.hashCode()) * 31
        val timeOutHash: Int
        if (networkTimeOutValue == null) {
            val next = offset + 113
            index = next % 128
            timeOutHash = if (next % 2 == 0) 0 else 1
        } else {
            // A non-null timeout contributes the Int's own hash, which is its value.
            timeOutHash = networkTimeOutValue.hashCode()
        }
        val total = result + timeOutHash
        val next = index + 25
        offset = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return total
    }

    // Identity returns true at once; otherwise the fields are compared in order id, URL, timeout,
    // and the first mismatch returns false.
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            index = (offset + 115) % 128
            return true
        }
        if (other !is ProfilerConfig) {
            return false
        }
        if (idValue != other.idValue) {
            index = (offset + 105) % 128
            val next = index + 37
            offset = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return false
        }
        if (serverUrlValue != other.serverUrlValue) {
            offset = (index + 63) % 128
            return false
        }
        // Int? comparison is by value, and two null timeouts count as equal.
        if (networkTimeOutValue != other.networkTimeOutValue) {
            return false
        }
        index = (offset + 79) % 128
        return true
    }

    override fun toString(): String {
        index = (offset + 15) % 128
        // The label is the fixed text SDKProfilerConfig, and all three fields are printed as they
        // are, including a null timeout.
        val text = "SDKProfilerConfig(id=$idValue, serverUrl=$serverUrlValue, networkTimeOut=$networkTimeOutValue)"
        index = (offset + 15) % 128
        return text
    }
}
