/*
 * Builds string constants at class load by running stored data through two decoders, and offers
 * two identifier generators that use some of them. Order of loading matters: the initializer of
 * possible calls initTable and initKeys before any decoding, so every property declared after it
 * sees the filled tables and keys. decodeChars works over the shared char table, decodeBlocks
 * works over the key parts in two-char blocks, and both look up their helper methods through
 * ReflectionCache, with names built by decodeName. The step counters are plain top-level vars that
 * every call updates, with no synchronization.
 */
package com.pelvinex.mobileEnablement.service

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decoder.state.BlockCursor
import com.decoder.state.CharCursor
import java.lang.reflect.Method
import java.security.SecureRandom
import java.util.Locale
import java.util.UUID
import kotlin.math.floor
import kotlin.math.sign
import unnamed.ReflectionCache

// Byte deltas used to rebuild the names of the reflectively resolved methods.
private var decodeTable: ByteArray? = null
private var decodeTableKey = 0
private var keyPart0 = '\u0000'
private var charTable: CharArray? = null
private var keyPart3 = '\u0000'
private var keyPart1 = '\u0000'
private var keyPart2 = '\u0000'
/**
 * Shared step counters, always kept in 0..127 by the modulo on each update; the decoders and
 * generators read and write them on every call.
 */
private var decoderStepA = 0
private var decoderStepB = 1
private var flowStepA = 0
private var flowStepB = 1

/**
 * Must stay the first initialized property, because it fills the tables and keys that every later
 * decode reads; if it moved below another constant, decodeChars would reach System.arraycopy with
 * a null charTable and fail.
 */
@JvmField
val possible: String = run {
    initTable()
    initKeys()
    // The length argument is computed at runtime rather than written as a literal; the sign of the
    // packed position for group 0 is added to 62.
    decodeBlocks("", ExpandableListView.getPackedPositionForGroup(0).sign + 62).intern()
}

private val ANDROID: String = decodeChars(true, intArrayOf(), "").intern()

private val UNDEFINED: String = decodeChars(true, intArrayOf(), "").intern()

@JvmField
val SOFTWARE_VERSION_VDCA: String = decodeChars(true, intArrayOf(), "").intern()

@JvmField
val SOFTWARE_ID_VDCA: String = decodeChars(false, intArrayOf(), "").intern()

@JvmField
val CR_POSTFIX_VDCA: String = decodeChars(true, intArrayOf(), "").intern()

@JvmField
val API_AUTH_PATH_VDCA_CWS: String = decodeBlocks("", TextUtils.indexOf("", "", 0, 0) + 15).intern()

@JvmField
val API_AUTH_PATH_VDCA: String = decodeBlocks("", TextUtils.indexOf("", "", 0) + 11).intern()

@JvmField
val API_PRODUCT_PATH_VDCA: String = decodeBlocks("", TextUtils.getOffsetAfter("", 0) + 3).intern()

@JvmField
val PRODUCT_CODE_DPS: String = decodeChars(false, intArrayOf(), "").intern().also {
    flowStepB = (flowStepA + 115) % 128
}

/**
 * Replaces the char table and all four key parts; decodeBlocks reads the key parts and decodeChars
 * reads the table, so this must run before either one.
 */
fun initKeys() {
    charTable = charArrayOf()
    keyPart0 = '\u60f0'
    keyPart1 = '\uc665'
    keyPart2 = '\ub04c'
    keyPart3 = '\ua4cc'
}

// Decodes a string from the character table: per-char transform, rotation, optional reverse and shift.
private fun decodeChars(reverse: Boolean, params: IntArray, mask: String): String {
    // Bytes of the mask act as per-position flags; a byte equal to 1 selects the first transform
    // for that position.
    val flags = mask.toByteArray(charset(""))
    val cursor = CharCursor()
    // Reads params[0] to params[3] unconditionally, so params needs at least four entries;
    // params[5] is read only in one branch of the shift loop.
    val offset = params[0]
    val length = params[1]
    val shift = params[2]
    val rotation = params[3]
    var table = charTable
    val intType = Int::class.javaPrimitiveType
    // When a table is present, every char is first mapped through a reflected one-argument method,
    // and the mapped copy replaces the table for the rest of this call.
    if (table != null) {
        val mapped = CharArray(table.size)
        for (index in table.indices) {
            mapped[index] = try {
                // Each reflected method is resolved once and stored in ReflectionCache under a
                // fixed integer key, so later calls skip class loading and getMethod.
                var method = ReflectionCache.cache[485317979]
                if (method == null) {
                    val minVolume = AudioTrack.getMinVolume()
                    val owner = ReflectionCache.loadClass(
                        19 - KeyEvent.getDeadChar(0, 0),
                        (if (minVolume > 0f) 1 else if (minVolume == 0f) 0 else -1).toChar(),
                        TextUtils.indexOf("", "", 0, 0) + 1062
                    ) as Class<*>
                    method = owner.getMethod(decodeName(0, 2, 0), intType)
                    ReflectionCache.cache[485317979] = method
                }
                (method as Method).invoke(null, table[index].code) as Char
            } catch (e: Throwable) {
                // Rethrows the cause so callers see the exception raised inside the reflected
                // method instead of the reflection wrapper around it.
                throw e.cause ?: e
            }
        }
        table = mapped
    }
    var chars = CharArray(length)
    // Only the slice from offset to offset plus length is decoded; the slice must fit inside the
    // table or arraycopy throws.
    System.arraycopy(table, offset, chars, 0, length)
    val decoded = CharArray(length)
    cursor.index = 0
    var previous = '\u0000'
    while (true) {
        val position = cursor.index
        if (position >= length) {
            chars = decoded
            break
        }
        val step = decoderStepA + 1
        decoderStepB = step % 128
        // Both sides of the parity test compare the same flag, so the flag alone decides which
        // reflected transform handles this position.
        if (if (step % 2 == 0) flags[position].toInt() == 1 else flags[position].toInt() == 1) {
            val current = chars[position]
            decoded[position] = try {
                var method = ReflectionCache.cache[708409294]
                if (method == null) {
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val owner = ReflectionCache.loadClass(
                        19 - ((Process.getThreadPriority(0) + 20) shr 6),
                        ((if (complexToFloat > 0f) 1 else if (complexToFloat == 0f) 0 else -1) + 34704).toChar(),
                        Color.blue(0) + 446
                    ) as Class<*>
                    method = owner.getMethod(decodeName(0, 5, 0), intType, intType)
                    ReflectionCache.cache[708409294] = method
                }
                (method as Method).invoke(null, current.code, previous.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        } else {
            val current = chars[position]
            decoded[position] = try {
                var method = ReflectionCache.cache[520944403]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        19 - (KeyEvent.getMaxKeyCode() shr 16),
                        (1 - SystemClock.elapsedRealtimeNanos().sign).toChar(),
                        TextUtils.lastIndexOf("", '0', 0, 0) + 540
                    ) as Class<*>
                    method = owner.getMethod(decodeName(0, 3, 0), intType, intType)
                    ReflectionCache.cache[520944403] = method
                }
                (method as Method).invoke(null, current.code, previous.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // The decoded char feeds the next position's transform, so each output char depends on the
        // one before it; the first char is paired with code 0.
        previous = decoded[cursor.index]
        // Advances the cursor.
        try {
            var method = ReflectionCache.cache[237829324]
            if (method == null) {
                val maxVolume = AudioTrack.getMaxVolume()
                val owner = ReflectionCache.loadClass(
                    21 - (if (maxVolume > 0f) 1 else if (maxVolume == 0f) 0 else -1),
                    (27628 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar(),
                    800 - SystemClock.uptimeMillis().sign
                ) as Class<*>
                method = owner.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                ReflectionCache.cache[237829324] = method
            }
            (method as Method).invoke(null, cursor, cursor)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }
    // Rotates left by rotation places; for length 5 and rotation 2, split is 3, so "abcde" becomes
    // "cdeab".
    if (rotation > 0) {
        decoderStepA = (decoderStepB + 109) % 128
        val copy = CharArray(length)
        System.arraycopy(chars, 0, copy, 0, length)
        val split = length - rotation
        System.arraycopy(copy, 0, chars, split, rotation)
        System.arraycopy(copy, rotation, chars, 0, split)
    }
    // Reversal runs after the rotation, so for "cdeab" the result is "baedc".
    if (reverse) {
        val reversed = CharArray(length)
        cursor.index = 0
        while (true) {
            var position = cursor.index
            if (position >= length) {
                break
            }
            reversed[position] = chars[length - position - 1]
            position++
            cursor.index = position
        }
        chars = reversed
    }
    if (shift > 0) {
        cursor.index = 0
        while (true) {
            var position = cursor.index
            if (position >= length) {
                break
            }
            val step = decoderStepA + 7
            decoderStepB = step % 128
            if (step % 2 == 0) {
                chars[position] = (chars[position].code / params[5]).toChar()
                position = position shl 1
            } else {
                chars[position] = (chars[position].code - params[2]).toChar()
                position++
            }
            cursor.index = position
        }
    }
    val result = String(chars)
    val finalStep = decoderStepB + 17
    decoderStepA = finalStep % 128
    if (finalStep % 2 != 0) {
        throw NullPointerException()
    }
    return result
}

/**
 * Builds an uppercase random UUID, strips every occurrence of the decoded separator, then appends
 * postFix unchanged.
 */
fun generateCorrelationId(postFix: String): String {
    flowStepA = (flowStepB + 109) % 128
    val id = UUID.randomUUID().toString().uppercase(Locale.getDefault())
    val separator = decodeChars(true, intArrayOf(), "").intern()
    // The replacement is case-sensitive (ignoreCase is false), and an empty postFix leaves only
    // the stripped UUID.
    val result = id.replace(separator, "", false) + "" + postFix
    val step = flowStepA + 51
    flowStepB = step % 128
    if (step % 2 == 0) {
        throw NullPointerException()
    }
    return result
}

/**
 * Builds a 100-character id from the decoded alphabet, using SecureRandom to pick each character.
 */
fun generateDfpSessionId(): String {
    flowStepB = (flowStepA + 37) % 128
    val random = SecureRandom()
    var sessionId = ""
    // 1 until 101 runs 100 times, one appended char per pass.
    for (i in 1 until 101) {
        // nextDouble is in [0, 1), so index is 0..61; for example 0.5 times 62 floors to 31, and
        // the alphabet must hold at least 62 chars.
        val index = floor(random.nextDouble() * 62.0).toInt()
        // The alphabet is decoded again on every pass; the shifted timeout is added to 62 to form
        // the length.
        val alphabet = decodeBlocks("", (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 62).intern()
        sessionId += alphabet[index]
    }
    val step = flowStepA + 39
    flowStepB = step % 128
    if (step % 2 == 0) {
        throw NullPointerException()
    }
    return sessionId
}

// Decodes a string processed in two-char blocks over 16 rounds; keeps the first `length` chars.
private fun decodeBlocks(text: String, length: Int): String {
    decoderStepB = (decoderStepA + 123) % 128
    val source = text.toCharArray()
    val cursor = BlockCursor()
    // Output has the same size as the source, but the source is read in pairs, so it must have an
    // even length or source[position + 1] goes out of bounds.
    val output = CharArray(source.size)
    cursor.index = 0
    val block = CharArray(2)
    decoderStepA = (decoderStepB + 95) % 128
    val intType = Int::class.javaPrimitiveType
    while (true) {
        val position = cursor.index
        if (position >= source.size) {
            break
        }
        block[0] = source[position]
        block[1] = source[position + 1]
        var sum = 58224
        var round = 0
        // Each block gets 16 rounds; the running sum changes every round, so each round mixes both
        // halves with a different value and the current key parts.
        while (round < 16) {
            decoderStepB = (decoderStepA + 47) % 128
            val second = block[1]
            val first = block[0]
            val firstMix = (first.code + sum) xor
                    ((first.code shl 4) + (keyPart2.code.toLong() xor 0x25578d406a66e79cL).toInt().toChar().code)
            val firstShift = first.code ushr 5
            val firstKey = keyPart3
            val firstResult = try {
                var method = ReflectionCache.cache[-1090182191]
                if (method == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    method = (ReflectionCache.loadClass(
                        TextUtils.getOffsetAfter("", 0) + 17,
                        ((if (maxVolume > 0f) 1 else if (maxVolume == 0f) 0 else -1) + 62091).toChar(),
                        -16777116 - Color.rgb(0, 0, 0)
                    ) as Class<*>).getMethod("", intType, intType, intType, intType)
                    ReflectionCache.cache[-1090182191] = method
                }
                (method as Method).invoke(null, second.code, firstMix, firstShift, firstKey.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The new second half is computed first and then feeds the mix for the first half, so
            // the two updates must stay in this order.
            block[1] = firstResult
            val other = block[0]
            val secondMix = (firstResult.code + sum) xor
                    ((firstResult.code shl 4) + (keyPart0.code.toLong() xor 0x25578d406a66e79cL).toInt().toChar().code)
            val secondShift = firstResult.code ushr 5
            val secondKey = keyPart1
            val secondResult = try {
                var method = ReflectionCache.cache[-1090182191]
                if (method == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    method = (ReflectionCache.loadClass(
                        17 - TextUtils.indexOf("", "", 0),
                        ((ViewConfiguration.getJumpTapTimeout() shr 16) + 62092).toChar(),
                        (if (maxVolume > 0f) 1 else if (maxVolume == 0f) 0 else -1) + 99
                    ) as Class<*>).getMethod("", intType, intType, intType, intType)
                    ReflectionCache.cache[-1090182191] = method
                }
                (method as Method).invoke(null, other.code, secondMix, secondShift, secondKey.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            block[0] = secondResult
            sum -= 40503
            round++
        }
        val target = cursor.index
        output[target] = block[0]
        output[target + 1] = block[1]
        // Advances the cursor to the next block.
        try {
            var method = ReflectionCache.cache[-1759987462]
            if (method == null) {
                val owner = ReflectionCache.loadClass(
                    19 - ImageFormat.getBitsPerPixel(0),
                    KeyEvent.normalizeMetaState(0).toChar(),
                    1102 - ViewConfiguration.getGlobalActionKeyTimeout().sign
                ) as Class<*>
                method = owner.getMethod(decodeName(0, 0x2c, 0), Any::class.java, Any::class.java)
                ReflectionCache.cache[-1759987462] = method
            }
            (method as Method).invoke(null, cursor, cursor)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        decoderStepB = (decoderStepA + 119) % 128
    }
    // Keeps only the first length chars; a length greater than the source size makes the String
    // constructor throw.
    return String(output, 0, length)
}

// Rebuilds a method name from the running sum of the byte deltas in the decode table.
private fun decodeName(count: Short, base: Byte, start: Byte): String {
    // Each output byte is the previous one plus the next table delta, starting from 122 minus
    // base; count 2n yields 2n plus 1 bytes.
    var value = 122 - base
    var position = start * 4 + 4
    val last = count * 2
    val table = decodeTable
    val result = ByteArray(last + 1)
    var index: Int
    // With no table, the start value becomes position plus last; with count 0, last is 0, so the
    // loop stores one byte and returns before reading the table.
    if (table == null) {
        var next = position
        index = 0
        next++
        value = position + last
        position = next
    } else {
        index = 0
    }
    while (true) {
        result[index] = value.toByte()
        if (index == last) {
            return String(result, Charsets.ISO_8859_1)
        }
        index++
        val delta = table!![position]
        position++
        value += delta
    }
}

/**
 * Must run before decodeName reads the table; the initializer of possible calls it first.
 */
fun initTable() {
    decodeTable = byteArrayOf()
    decodeTableKey = 135
}
