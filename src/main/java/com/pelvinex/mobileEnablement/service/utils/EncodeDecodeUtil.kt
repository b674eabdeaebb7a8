/*
 * Converts text and byte arrays to and from Base64 forms and URL-encoded text. Byte work goes to
 * ByteEncoder with a numeric mode: 3 for the Base64-string pair, and 11 or 44 for the URL-style
 * calls. URL work goes to URLEncoder. Charset names, log lines and exception messages are not
 * literals: each call site has decryptInto rebuild them from the file-level tables and keys, and
 * decryptInto finds its helper methods by reflection, naming them through decodeLookupName and
 * caching them in ReflectionCache.cache. staticInit fills that shared state through
 * initLookupTable and initKeys when the file class loads. Caught failures are rethrown as
 * IllegalArgumentException carrying the original cause.
 */
package com.pelvinex.mobileEnablement.service.utils

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.decoder.state.DecodeState
import com.pelvinex.mobileFoundation.dataProvider.Logger

import java.io.UnsupportedEncodingException
import java.lang.reflect.Method
import java.net.URLEncoder
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

import unnamed.ReflectionCache

/**
 * Byte table that decodeLookupName steps through when a looked-up name is longer than one
 * character; initLookupTable sets it to an empty array.
 */
private var lookupNameTable: ByteArray? = null

private var lookupNameSeed: Int = 0

/**
 * Kept in mixed form: decryptInto XORs it with the shared 64-bit constant to get the table start,
 * and also passes it raw to the reflective index lookup.
 */
private var offsetKey: Int = 0

/**
 * Table of encoded characters that decryptInto reads from whenever byteTable is null.
 */
private var shortTable: ShortArray? = null

/**
 * Seed for the reflective length lookup in decryptInto; XORed with the shared constant, it is also
 * the addend applied to a length read from a table.
 */
private var lengthKey: Int = 0

/**
 * Per-character data that decryptInto prefers over shortTable when it is non-null; initKeys sets
 * it to an empty array.
 */
private var byteTable: ByteArray? = null

/**
 * Passed with charBase to the reflective call that produces the first character of each rebuilt
 * string.
 */
private var charKey: Int = 0

/**
 * decryptInto rewrites this counter pair modulo 128; its values only pick between parity-based
 * branches.
 */
private var decodeCounterPrimary: Int = 0

private var decodeCounterSecondary: Int = 0

/**
 * Rewritten modulo 128 by most public helpers; only its parity affects the results (see staticInit
 * and encodeToBase64Url(ByteArray)).
 */
private var counterPrimary: Int = 0

private var counterSecondary: Int = 0

// Runs once when the file class is loaded: sets up the tables and counters.
@Suppress("unused")
private val staticInit: Unit = run {
    // Order matters: the lookup table and keys must be in place before any helper calls
    // decryptInto or decodeLookupName.
    initLookupTable()
    decodeCounterPrimary = 0
    decodeCounterSecondary = 1
    counterPrimary = 0
    counterSecondary = 1
    initKeys()
    KeyEvent.normalizeMetaState(0)
    View.getDefaultSize(0, 0)
    ViewConfiguration.getScrollBarSize()
    ViewConfiguration.getGlobalActionKeyTimeout()
    ViewConfiguration.getTapTimeout()
    SystemClock.elapsedRealtimeNanos()
    ExpandableListView.getPackedPositionGroup(0L)
    View.MeasureSpec.makeMeasureSpec(0, 0)
    AudioTrack.getMinVolume()
    ViewConfiguration.getKeyRepeatDelay()
    // With counterSecondary just set to 1, parity is 122, so counterPrimary becomes 122 and the
    // odd-parity branch is skipped.
    val parity = counterSecondary + 121
    counterPrimary = parity % 128
    if (parity % 2 != 0) {
        61 / 0
    }
}

/**
 * Converts the string to bytes in a charset whose name decryptInto rebuilds, then decodes those
 * bytes with ByteEncoder in mode 3.
 */
fun decodeFromBase64String(dataToDecode: String): ByteArray {
    // Example: counterSecondary 1 gives (1 + 87) % 128 = 88.
    counterPrimary = (counterSecondary + 87) % 128
    val decodedBytes: ByteArray
    try {
        val charsetName = arrayOfNulls<Any?>(1)
        // The arguments mix fixed numbers with results of framework calls; together they select
        // which stored entry is rebuilt into charsetName[0].
        decryptInto(
            TextUtils.indexOf("", "", 0).toByte(),
            -585196874 + (ViewConfiguration.getFadingEdgeLength() shr 16),
            TextUtils.getCapsMode("", 0, 0) - 102,
            (compareToZero(AudioTrack.getMaxVolume()) - 1).toShort(),
            -392260420 + SystemClock.uptimeMillis().compareTo(0L),
            charsetName
        )
        // intern() returns the pooled copy of the rebuilt name.
        val encodedBytes = dataToDecode.toByteArray(Charset.forName((charsetName[0] as String).intern()))
        decodedBytes = ByteEncoder.decodeBytes(encodedBytes, 3)
    } catch (e: UnsupportedEncodingException) {
        // Error path: one rebuilt string is logged, then a second becomes the message of the
        // IllegalArgumentException that wraps the original failure.
        val logMessage = arrayOfNulls<Any?>(1)
        decryptInto(
            compareToZero(TypedValue.complexToFraction(0, 0.0f, 0.0f)).toByte(),
            TextUtils.lastIndexOf("", '0', 0, 0) - 585196855,
            -63 - TextUtils.indexOf("", '0', 0),
            Drawable.resolveOpacity(0, 0).toShort(),
            -392260327 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
            logMessage
        )
        Logger.log((logMessage[0] as String).intern())
        val message = arrayOfNulls<Any?>(1)
        decryptInto(
            (ViewConfiguration.getScrollBarSize() shr 8).toByte(),
            KeyEvent.getModifierMetaStateMask().toByte() - 585196855,
            -61 - compareToZero(AudioTrack.getMaxVolume()),
            (Process.getGidForName("") + 1).toShort(),
            -392260327 - View.resolveSize(0, 0),
            message
        )
        throw IllegalArgumentException((message[0] as String).intern(), e)
    }
    counterPrimary = (counterSecondary + 39) % 128
    return decodedBytes
}


/**
 * Same charset step as decodeFromBase64String, but the bytes are encoded with ByteEncoder in mode
 * 11. Any Exception, not only an encoding one, is turned into IllegalArgumentException.
 */
fun encodeToBase64Url(dataToEncode: String): String {
    counterSecondary = (counterPrimary + 7) % 128
    val encodedString: String
    try {
        val charsetName = arrayOfNulls<Any?>(1)
        decryptInto(
            View.MeasureSpec.getSize(0).toByte(),
            -585196873 - SystemClock.uptimeMillis().compareTo(0L),
            -103 - TextUtils.lastIndexOf("", '0'),
            (ViewConfiguration.getTouchSlop() shr 8).toShort(),
            -392260419 + TextUtils.getCapsMode("", 0, 0),
            charsetName
        )
        val encodedBytes = dataToEncode.toByteArray(Charset.forName((charsetName[0] as String).intern()))
        encodedString =
            ByteEncoder.encodeBytes(encodedBytes, 11)
    } catch (e: Exception) {
        val logMessage = arrayOfNulls<Any?>(1)
        decryptInto(
            View.resolveSizeAndState(0, 0, 0).toByte(),
            (ViewConfiguration.getScrollBarSize() shr 8) - 585196856,
            TextUtils.indexOf("", '0', 0) - 58,
            ((Process.getThreadPriority(0) + 20) shr 6).toShort(),
            (ViewConfiguration.getTapTimeout() shr 16) - 392260415,
            logMessage
        )
        Logger.log((logMessage[0] as String).intern())
        val message = arrayOfNulls<Any?>(1)
        decryptInto(
            (1 - compareToZero(AudioTrack.getMaxVolume())).toByte(),
            -585196856 - TextUtils.getOffsetBefore("", 0),
            -60 - ExpandableListView.getPackedPositionChild(0L),
            (1 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L)).toShort(),
            View.combineMeasuredStates(0, 0) - 392260415,
            message
        )
        throw IllegalArgumentException((message[0] as String).intern(), e)
    }
    val parity = counterPrimary + 5
    counterSecondary = parity % 128
    if (parity % 2 == 0) {
        throw NullPointerException()
    }
    return encodedString
}

/**
 * Reverse of encodeToBase64Url(String): ByteEncoder mode 11 turns the text into bytes, which are
 * read as UTF-8. Unlike the other helpers, it takes and returns nullable strings.
 */
fun decodeFromBase64String_2(dataToDecode: String?): String? {
    val decodedTest: String?
    try {
        // Only UnsupportedEncodingException is caught; other exceptions from ByteEncoder pass
        // through unchanged.
        val decodedBytes = ByteEncoder.decodeString(dataToDecode, 11)
        decodedTest = String(decodedBytes, StandardCharsets.UTF_8)
    } catch (e: UnsupportedEncodingException) {
        val logMessage = arrayOfNulls<Any?>(1)
        decryptInto(
            (-1 - ImageFormat.getBitsPerPixel(0)).toByte(),
            -585196857 - ExpandableListView.getPackedPositionChild(0L),
            ExpandableListView.getPackedPositionType(0L) - 62,
            (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toShort(),
            -392260328 - TextUtils.indexOf("", '0', 0),
            logMessage
        )
        Logger.log((logMessage[0] as String).intern())
        val message = arrayOfNulls<Any?>(1)
        decryptInto(
            (ViewConfiguration.getPressedStateDuration() shr 16).toByte(),
            KeyEvent.normalizeMetaState(0) - 585196856,
            -62 - View.MeasureSpec.getMode(0),
            KeyEvent.keyCodeFromString("").toShort(),
            compareToZero(AudioTrack.getMaxVolume()) - 392260328,
            message
        )
        throw IllegalArgumentException((message[0] as String).intern(), e)
    }
    counterPrimary = (counterSecondary + 117) % 128
    return decodedTest
}

/**
 * Picks ByteEncoder mode 44 when counterSecondary + 55 is odd and mode 11 when it is even.
 * Example: counterSecondary 1 gives 56, which is even, so mode 11 is used and counterPrimary
 * becomes 56.
 */
fun encodeToBase64Url(dataToEncode: ByteArray): String {
    val counter = counterSecondary + 55
    counterPrimary = counter % 128
    val parity = counter % 2
    try {
        if (parity != 0) {
            return ByteEncoder.encodeBytes(dataToEncode, 44)
        }
        return ByteEncoder.encodeBytes(dataToEncode, 11)
    } catch (e: Exception) {
        val logMessage = arrayOfNulls<Any?>(1)
        decryptInto(
            TextUtils.getOffsetAfter("", 0).toByte(),
            compareToZero(PointF.length(0.0f, 0.0f)) - 585196856,
            -59 - Color.alpha(0),
            (ViewConfiguration.getScrollBarSize() shr 8).toShort(),
            -392260415 - compareToZero(PointF.length(0.0f, 0.0f)),
            logMessage
        )
        Logger.log((logMessage[0] as String).intern())
        val message = arrayOfNulls<Any?>(1)
        decryptInto(
            (AndroidCharacter.getMirror('0').code - 48).toByte(),
            -601974072 - Color.rgb(0, 0, 0),
            -58 - compareToZero(ViewConfiguration.getScrollFriction()),
            ((Process.getThreadPriority(0) + 20) shr 6).toShort(),
            -392260415 - Gravity.getAbsoluteGravity(0, 0),
            message
        )
        throw IllegalArgumentException((message[0] as String).intern(), e)
    }
}


/**
 * Called from staticInit; decryptInto XORs these keys with a 64-bit constant before using them as
 * table offsets and length addends.
 */
fun initKeys() {
    offsetKey = 976933385
    lengthKey = 760985889
    charKey = 263904469
    byteTable = byteArrayOf()
}

/**
 * Uses ByteEncoder mode 3, the same mode decodeFromBase64String decodes with. Nothing is caught
 * here, so ByteEncoder failures reach the caller as thrown.
 */
fun encodeToBase64String(dataToEncode: ByteArray): String {
    counterPrimary = (counterSecondary + 117) % 128
    val encodedData = ByteEncoder.encodeBytes(dataToEncode, 3)
    counterSecondary = (counterPrimary + 25) % 128
    return encodedData
}

/**
 * URL-encodes text with URLEncoder under a charset name that decryptInto rebuilds. Unlike the
 * Base64 helpers, the failure path builds only one string and does not log before throwing
 * IllegalArgumentException.
 */
fun encodeToUrlString(dataToEncode: String): String {
    counterSecondary = (counterPrimary + 23) % 128
    val encoded: String
    try {
        val encoding = arrayOfNulls<Any?>(1)
        decryptInto(
            Color.alpha(0).toByte(),
            -585196873 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
            (ViewConfiguration.getScrollDefaultDelay() shr 16) - 102,
            TextUtils.indexOf("", "", 0).toShort(),
            -392260419 + View.MeasureSpec.getSize(0),
            encoding
        )
        encoded = URLEncoder.encode(dataToEncode, (encoding[0] as String).intern())
    } catch (e: Exception) {
        val message = arrayOfNulls<Any?>(1)
        decryptInto(
            (1 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L)).toByte(),
            TextUtils.lastIndexOf("", '0', 0) - 585196855,
            TextUtils.indexOf("", "", 0, 0) - 65,
            (ViewConfiguration.getLongPressTimeout() shr 16).toShort(),
            -392260368 - compareToZero(TypedValue.complexToFloat(0)),
            message
        )
        throw IllegalArgumentException((message[0] as String).intern(), e)
    }
    counterPrimary = (counterSecondary + 23) % 128
    return encoded
}

// Decodes one obfuscated string from the byte or short table into dest[0].
private fun decryptInto(xorKey: Byte, charBase: Int, encodedLength: Int, addend: Short, offset: Int, dest: Array<Any?>) {
    // state carries the read position, the character count and the previous and current characters
    // across the reflective first-character call and the loop below.
    val state = DecodeState()
    val builder = StringBuilder()
    val lengthSeed = lengthKey
    // The string length first comes from a reflective method taking (encodedLength, lengthKey). It
    // is looked up once, cached under 454612710, and reused from the cache on later calls.
    var length = try {
        val args = arrayOf<Any?>(encodedLength, lengthSeed)
        val cache = ReflectionCache.cache
        var method = cache.get(454612710)
        if (method == null) {
            val clazz = ReflectionCache.loadClass(
                20 - (ViewConfiguration.getEdgeSlop() shr 16),
                (Process.myPid() shr 22).toChar(),
                MotionEvent.axisFromString("") + 761
            ) as Class<*>
            val methodName = arrayOfNulls<Any?>(1)
            decodeLookupName(0, 0, 0, methodName)
            method = clazz.getMethod(methodName[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            cache.put(454612710, method)
        }
        (method as Method).invoke(null, *args) as Int
    } catch (e: Throwable) {
        // Reflection failures surface as their underlying cause rather than as an invocation
        // wrapper.
        rethrowUnwrapped(e)
    }
    // A result of -1 means the length must instead be read from byteTable or shortTable below.
    val useByteTable = length == -1
    if (useByteTable) {
        var table = byteTable
        if (table != null) {
            // Each byte is passed through the reflective one-int method cached under 1044920148.
            // The copy stays in a local variable; byteTable itself is left unchanged.
            val output = ByteArray(table.size)
            for (index in table.indices) {
                val value = table[index]
                output[index] = try {
                    val args = arrayOf<Any?>(value.toInt())
                    val cache = ReflectionCache.cache
                    var method = cache.get(1044920148)
                    if (method == null) {
                        val clazz = ReflectionCache.loadClass(
                            Color.blue(0) + 20,
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                            1100 - TextUtils.lastIndexOf("", '0', 0, 0)
                        ) as Class<*>
                        val methodName = arrayOfNulls<Any?>(1)
                        decodeLookupName(0, 0, 2, methodName)
                        method = clazz.getMethod(methodName[0] as String, Int::class.javaPrimitiveType)
                        cache.put(1044920148, method)
                    }
                    (method as Method).invoke(null, *args) as Byte
                } catch (e: Throwable) {
                    rethrowUnwrapped(e)
                }
            }
            table = output
        }
        if (table != null) {
            // The parity of decodeCounterPrimary + 29 picks the derivation. Both branches read
            // byteTable at an index returned by the cached (offset, offsetKey) method.
            val counter = decodeCounterPrimary + 29
            decodeCounterSecondary = counter % 128
            val decodedLength: Int
            if (counter % 2 == 0) {
                val source = byteTable
                val key = offsetKey
                val index = try {
                    val args = arrayOf<Any?>(offset, key)
                    val cache = ReflectionCache.cache
                    var method = cache.get(454612710)
                    if (method == null) {
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val clazz = ReflectionCache.loadClass(
                            19 - packedPositionForChild.compareTo(0L),
                            (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 760
                        ) as Class<*>
                        val methodName = arrayOfNulls<Any?>(1)
                        decodeLookupName(0, 0, 0, methodName)
                        method = clazz.getMethod(methodName[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache.put(454612710, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    rethrowUnwrapped(e)
                }
                decodedLength = (source!![index].toLong() or 0x26d26c012d5bb94aL).toInt().toByte().toInt() shl
                        (lengthKey + 2797417070862252362L).toInt()
            } else {
                val source = byteTable
                val key = offsetKey
                val index = try {
                    val args = arrayOf<Any?>(offset, key)
                    val cache = ReflectionCache.cache
                    var method = cache.get(454612710)
                    if (method == null) {
                        val firstArgument = 20 - compareToZero(TypedValue.complexToFloat(0))
                        val secondArgument = (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                        val minVolume = AudioTrack.getMinVolume()
                        val clazz = ReflectionCache.loadClass(
                            firstArgument,
                            secondArgument,
                            760 - compareToZero(minVolume)
                        ) as Class<*>
                        val methodName = arrayOfNulls<Any?>(1)
                        decodeLookupName(0, 0, 0, methodName)
                        method = clazz.getMethod(methodName[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache.put(454612710, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    rethrowUnwrapped(e)
                }
                decodedLength = (source!![index].toLong() xor 0x26d26c012d5bb94aL).toInt().toByte() +
                        (lengthKey.toLong() xor 0x26d26c012d5bb94aL).toInt()
            }
            // Truncation to a signed byte limits the length to -128..127; anything not above zero
            // yields an empty result.
            length = decodedLength.toByte().toInt()
        } else {
            // shortTable path: the index is offset shifted by the unmasked offsetKey, and the
            // stored short is unmasked and added to the unmasked lengthKey, then cut to a Short.
            length = ((shortTable!![offset + (offsetKey.toLong() xor 0x26d26c012d5bb94aL).toInt()].toLong()
                    xor 0x26d26c012d5bb94aL).toInt().toShort() +
                    (lengthKey.toLong() xor 0x26d26c012d5bb94aL).toInt()).toShort().toInt()
            decodeCounterSecondary = (decodeCounterPrimary + 9) % 128
        }
    }
    // Length zero or below skips decoding, so dest[0] receives an empty string.
    if (length > 0) {
        // Characters are read backwards from the end of the entry. The byte table starts one slot
        // later than the short table because of the adjustment below.
        val start = offset + length - 2 + (offsetKey.toLong() xor 0x26d26c012d5bb94aL).toInt()
        val adjustment: Int
        if (useByteTable) {
            adjustment = 1
        } else {
            decodeCounterSecondary = (decodeCounterPrimary + 5) % 128
            adjustment = 0
        }
        state.position = start + adjustment
        val charSeed = charKey
        // A reflective call cached under -1452873307 receives state, charBase, charKey and
        // builder. Its result is treated as the builder, and state.currentChar becomes the first
        // character.
        val firstChars = try {
            val args = arrayOf<Any?>(state, charBase, charSeed, builder)
            val cache = ReflectionCache.cache
            var method = cache.get(-1452873307)
            if (method == null) {
                val clazz = ReflectionCache.loadClass(
                    17 - TextUtils.indexOf("", '0'),
                    (46672 - Gravity.getAbsoluteGravity(0, 0)).toChar(),
                    (ViewConfiguration.getJumpTapTimeout() shr 16) + 241
                ) as Class<*>
                val methodName = arrayOfNulls<Any?>(1)
                decodeLookupName(0, 0, 1, methodName)
                method = clazz.getMethod(
                    methodName[0] as String,
                    Any::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Any::class.java
                )
                cache.put(-1452873307, method)
            }
            (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            rethrowUnwrapped(e)
        }
        (firstChars as StringBuilder).append(state.currentChar)
        state.previousChar = state.currentChar
        var table = byteTable
        if (table != null) {
            val output = ByteArray(table.size)
            for (index in table.indices) {
                output[index] = (table[index].toLong() xor 0x26d26c012d5bb94aL).toInt().toByte()
            }
            table = output
        }
        val fromByteTable: Boolean
        // The byte table is used whenever byteTable is non-null, even if it is empty.
        if (table != null) {
            decodeCounterSecondary = (decodeCounterPrimary + 93) % 128
            fromByteTable = true
        } else {
            fromByteTable = false
        }
        // Counting starts at 1 because the first character is already appended, so the loop adds
        // length - 1 more.
        state.count = 1
        while (state.count < length) {
            decodeCounterPrimary = (decodeCounterSecondary + 39) % 128
            if (fromByteTable) {
                val value = (byteTable!![state.position--].toLong() xor 0x26d26c012d5bb94aL).toInt().toByte()
                // Each character is the previous code plus ((value + addend), cut to a byte, XOR
                // xorKey). Example: previous 'a' (97), value + addend = 3, xorKey 0 gives 100,
                // 'd'. A sum of 130 wraps to -126 before the XOR.
                state.currentChar = (state.previousChar.code + ((value + addend).toByte().toInt() xor xorKey.toInt())).toChar()
            } else {
                val value = (shortTable!![state.position--].toLong() xor 0x26d26c012d5bb94aL).toInt().toShort()
                state.currentChar = (state.previousChar.code + ((value + addend).toShort().toInt() xor xorKey.toInt())).toChar()
            }
            builder.append(state.currentChar)
            state.previousChar = state.currentChar
            state.count++
        }
    }
    // dest[0] is set to a String on every normal return, which is what callers cast it to.
    dest[0] = builder.toString()
}

// Reflection wraps failures; the underlying cause is thrown when there is one.
private fun rethrowUnwrapped(e: Throwable): Nothing {
    // Nothing as the return type lets callers use this as the catch value of a try expression.
    val cause = e.cause
    if (cause != null) {
        throw cause
    }
    throw e
}

// Builds the name of a reflectively looked-up method into dest[0].
private fun decodeLookupName(lengthSeed: Short, offsetSeed: Short, charSeed: Byte, dest: Array<Any?>) {
    // i is the read index into the table. It is pre-incremented, so the first table byte read is
    // at 4 - offsetSeed * 4.
    val key = lookupNameTable
    var i = 3 - offsetSeed * 4
    val length = lengthSeed * 3
    // With lengthSeed 0, as every shown caller passes, the array has one slot; the loop stores
    // this value and returns at once, giving a one-character name chosen by charSeed.
    var c1: Int = charSeed * 2 + 97
    val decodedChars = ByteArray(1 - length)
    val last = 0 - length
    var j = 0
    // If initLookupTable has not run yet, the starting character is replaced by last - i.
    if (key == null) {
        c1 = -i + last
    }
    while (true) {
        decodedChars[j] = c1.toByte()
        if (j == last) {
            // ISO_8859_1 maps each byte to exactly one char, so the name has as many characters as
            // the array has bytes.
            dest[0] = String(decodedChars, Charsets.ISO_8859_1)
            return
        }
        i += 1
        val step = key!![i]
        j += 1
        // Each later character is the previous one minus the next table byte.
        c1 = -step + c1
    }
}

/**
 * Called from staticInit before any reflective lookup builds a method name.
 */
fun initLookupTable() {
    lookupNameTable = byteArrayOf()
    lookupNameSeed = 180
}

// Sign of a float as the window's comparisons compute it (NaN counts as below zero).
private fun compareToZero(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

/** Extension forms of the Base64 helpers above, as the device enrolment calls them. */
@JvmName("decodeFromBase64StringOf")
fun String.decodeFromBase64String(): ByteArray = decodeFromBase64String(this)

/**
 * The JVM name differs from the top-level function's because both would otherwise compile to a
 * static method with the same parameter list.
 */
@JvmName("encodeToBase64StringOf")
fun ByteArray.encodeToBase64String(): String = encodeToBase64String(this)

/**
 * Forwards to the ByteArray overload, so its mode still depends on counter parity.
 */
@JvmName("encodeToBase64UrlOf")
fun ByteArray.encodeToBase64Url(): String = encodeToBase64Url(this)

/**
 * Same result and exceptions as calling encodeToUrlString with the receiver.
 */
@JvmName("encodeToUrlStringOf")
fun String.encodeToUrlString(): String = encodeToUrlString(this)
