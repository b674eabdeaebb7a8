/*
 * Returns key-value stores for a Context and file name: one call gives a plain preference-backed
 * store, the other an encrypted one, both typed as StorageInterface. When no file name is passed,
 * the default is built at call time by decodeString, which maps source bytes or chars through a
 * character table, subtracts a shift from a reflectively invoked method, and writes the text into
 * a one-slot output array. decodeString calls decodeBytes to build the member names it looks up,
 * and caches each found Method in ReflectionCache.methodCache under a fixed integer key. The init
 * block must run before either decoder, because it fills the byte array, table and flags they
 * read.
 */
package com.pelvinex.mobileFoundation.storage

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decoder.state.DecodeState
import com.pelvinex.mobileFoundation.storage.preferences.EncryptedPreferenceStorage
import com.pelvinex.mobileFoundation.storage.preferences.PlainPreferenceStorage
import unnamed.ReflectionCache
import java.lang.reflect.Method

object StorageProvider {

    /**
     * Sets the table, the key passed to the shift method, and the two flags that choose a branch
     * in decodeString; since decodeForward is set, the byte-source branch is the one taken.
     */
    @JvmStatic
    fun initState() {
        charTable = charArrayOf()
        offsetKey = 1705809855
        useAltOrder = true
        decodeForward = true
    }

    /**
     * Fills the array that decodeBytes reads its deltas from, and that decodeString reads index 2
     * of.
     */
    @JvmStatic
    fun initEncodedBytes() {
        encodedBytes = byteArrayOf()
        seed = 78
    }

    /**
     * A null here makes the !! reads in decodeString and decodeBytes throw NullPointerException.
     */
    private var encodedBytes: ByteArray? = null
    private var seed: Int = 0
    /**
     * stepA, stepB, seedA and seedB start non-negative, only ever gain positive constants, and are
     * reduced with % 128, so they stay within 0..127; their parity selects branches throughout.
     */
    private var stepA: Int = 0
    private var stepB: Int = 0
    private var seedA: Int = 0
    private var seedB: Int = 0
    /**
     * When non-null, decodeString first remaps every char through a reflectively found method into
     * a local copy; the field itself is never replaced.
     */
    private var charTable: CharArray? = null
    private var offsetKey: Int = 0
    private var useAltOrder: Boolean = false
    private var decodeForward: Boolean = false

    /**
     * Order matters: byte data first, then counters, then table and flags, so everything
     * decodeString reads is set before any call.
     */
    init {
        initEncodedBytes()
        stepA = 0
        stepB = 1
        seedA = 0
        seedB = 1
        initState()
        // seedA is 0 here, so next is 49 and seedB becomes 49; 49 is odd, so the branch below is
        // not taken.
        val next = seedA + 49
        seedB = next % 128
        if (next % 2 == 0) {
            74 / 0
        }
    }

    /**
     * The store is constructed before any counter changes, so a failing constructor leaves the
     * seeds untouched.
     */
    fun getNonSecureStorage(
        context: Context,
        fileName: String = run {
            // This default is computed again on every call that omits fileName; the decoded text
            // is interned, so repeated defaults share one String instance.
            seedB = (seedA + 67) % 128
            val offset = (KeyEvent.getMaxKeyCode() shr 16) + 127
            val out = arrayOfNulls<Any>(1)
            decodeString(null, null, offset, "", out)
            (out[0] as String).intern()
        }
    ): StorageInterface {
        val result = PlainPreferenceStorage(context, fileName)
        // Worked case: with seedA 0, seedB becomes 45, next is 128 and seedA returns to 0; 128 is
        // even, so the branch is skipped.
        seedB = (seedA + 45) % 128
        val next = seedB + 83
        seedA = next % 128
        if (next % 2 != 0) {
            27 / 0
        }
        return result
    }

    /**
     * Creates a new storage interface for the requested file support encrypting data.
     *
     * @param context The Context in which to create the storage.
     * @param fileName The file name to target.
     *
     * @return The Storage instance that can be used to access and store encrypted data.
     */
    fun getSecureStorage(
        context: Context,
        fileName: String = run {
            // Worked case: with seedA 0, seedB becomes 123, next becomes 188 and seedA 60; 188 is
            // even, so the second offset expression is used.
            var next = (seedA + 123) % 128
            seedB = next
            next += 65
            seedA = next % 128
            val offset = if (next % 2 != 0) {
                106 shr TextUtils.indexOf("", "", 0, 1)
            } else {
                127 - TextUtils.indexOf("", "", 0, 0)
            }
            val out = arrayOfNulls<Any>(1)
            decodeString(null, null, offset, "", out)
            (out[0] as String).intern()
        }
    ): StorageInterface {
        // seedA is updated only after the encrypted store is built successfully.
        val result = EncryptedPreferenceStorage(context, null, fileName)
        seedA = (seedB + 27) % 128
        return result
    }

    /**
     * Decodes an obfuscated string into out[0], using members looked up reflectively
     * and cached in [ReflectionCache].
     */
    private fun decodeString(chars: String?, indices: IntArray?, offset: Int, source: String?, out: Array<Any?>) {
        // Fixed cache keys for the three reflective methods: char remapping, shift lookup, and the
        // index-advance step.
        val offsetMethodKey: Int = -963444768
        val advanceMethodKey: Int = 398924098
        val charMethodKey: Int = -419499336
        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        val bytes: ByteArray? = if (source != null) (source as java.lang.String).getBytes("") else null
        val text: CharArray?
        if (chars != null) {
            text = chars.toCharArray()
            stepA = (stepB + 57) % 128
        } else {
            text = null
        }
        val state = DecodeState()
        var table = charTable
        val intType = Int::class.java
        // The remapped copy replaces only the local table, so each call repeats the remapping and
        // then uses the cached Method.
        if (table != null) {
            val length = table.size
            val decoded = CharArray(length)
            var pos = 0
            while (pos < length) {
                val next = stepA + 21
                stepB = next % 128
                if (next % 2 == 0) {
                    val value = table[pos]
                    val mapped = try {
                        val cache = ReflectionCache.methodCache
                        var method = cache[charMethodKey]
                        if (method == null) {
                            val nameLength = (ViewConfiguration.getScrollBarSize() shr 8) + 26
                            val threadId = android.os.Process.myTid()
                            val types = arrayOf<Class<*>>(intType)
                            val owner = ReflectionCache.loadClass(nameLength, (threadId shr 22).toChar(),
                                    278 - TextUtils.getCapsMode("", 0, 0)) as Class<*>
                            val names = arrayOfNulls<Any>(1)
                            decodeBytes(0, 0, 0, names)
                            method = owner.getMethod(names[0] as String, *types)
                            cache[charMethodKey] = method
                        }
                        (method as Method).invoke(null, value.code) as Char
                    } catch (t: Throwable) {
                        // Method.invoke wraps the invoked method's exceptions in
                        // InvocationTargetException; rethrowing the cause surfaces the original
                        // error, or the throwable itself when it has no cause.
                        throw t.cause ?: t
                    }
                    decoded[pos] = mapped
                    continue
                }
                // Odd-parity path: maps the char, stores it and is the only path that advances
                // pos.
                val value = table[pos]
                val mapped = try {
                    val cache = ReflectionCache.methodCache
                    var method = cache[charMethodKey]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 26,
                                ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar(),
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 278) as Class<*>
                        val names = arrayOfNulls<Any>(1)
                        decodeBytes(0, 0, 0, names)
                        method = owner.getMethod(names[0] as String, intType)
                        cache[charMethodKey] = method
                    }
                    (method as Method).invoke(null, value.code) as Char
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                decoded[pos] = mapped
                pos++
            }
            table = decoded
        }
        // The shift is the cached offset method's result for offsetKey; on first lookup its name
        // comes from decodeBytes seeded with encodedBytes[2] and that value minus 3.
        val key = offsetKey
        val shift = try {
            val cache = ReflectionCache.methodCache
            var method = cache[offsetMethodKey]
            if (method == null) {
                val owner = ReflectionCache.loadClass(19 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                        ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 866) as Class<*>
                val first = encodedBytes!![2]
                val second = (first - 3).toByte()
                val names = arrayOfNulls<Any>(1)
                decodeBytes(first.toShort(), second, second.toInt(), names)
                method = owner.getMethod(names[0] as String, intType)
                cache[offsetMethodKey] = method
            }
            (method as Method).invoke(null, key) as Int
        } catch (t: Throwable) {
            throw t.cause ?: t
        }
        // Forward branch: position pos reads the byte at length-1-pos, so output is input
        // reversed; each byte plus offset indexes the table and shift is subtracted. With length
        // 3, pos 0 reads bytes[2], pos 1 reads bytes[1], pos 2 reads bytes[0]. When start is 1,
        // decoded[0] stays the zero char.
        if (decodeForward) {
            val next = stepA + 37
            stepB = next % 128
            val decoded: CharArray
            val start: Int
            if (next % 2 == 0) {
                state.length = bytes!!.size
                decoded = CharArray(state.length)
                start = 1
            } else {
                state.length = bytes!!.size
                decoded = CharArray(state.length)
                start = 0
            }
            state.index = start
            // state.index changes only through the advance method invoked with state below; the
            // loop returns once index reaches length.
            while (true) {
                val pos = state.index
                var end = state.length
                if (pos >= end) {
                    out[0] = String(decoded)
                    return
                }
                end--
                decoded[pos] = (table!![bytes[end - pos] + offset].code - shift).toChar()
                try {
                    val cache = ReflectionCache.methodCache
                    var method = cache[advanceMethodKey]
                    if (method == null) {
                        val nameLength = 24 - TextUtils.lastIndexOf("", '0', 0)
                        val hint = (KeyEvent.keyCodeFromString("") + 17076).toChar()
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val owner = ReflectionCache.loadClass(nameLength, hint,
                                (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 303) as Class<*>
                        val names = arrayOfNulls<Any>(1)
                        decodeBytes(1, 0, 0, names)
                        method = owner.getMethod(names[0] as String, Any::class.java, Any::class.java)
                        cache[advanceMethodKey] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
        }
        // Same reversed walk over chars, except the table index is the char code minus offset
        // instead of the byte plus offset.
        if (useAltOrder) {
            state.length = text!!.size
            val decoded = CharArray(state.length)
            state.index = 0
            while (true) {
                val pos = state.index
                var end = state.length
                if (pos >= end) {
                    out[0] = String(decoded)
                    return
                }
                end--
                decoded[pos] = (table!![text[end - pos].code - offset].code - shift).toChar()
                try {
                    val cache = ReflectionCache.methodCache
                    var method = cache[advanceMethodKey]
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val owner = ReflectionCache.loadClass(
                                (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 25,
                                (KeyEvent.normalizeMetaState(0) + 17076).toChar(),
                                (android.os.Process.myTid() shr 22) + 304) as Class<*>
                        val names = arrayOfNulls<Any>(1)
                        decodeBytes(1, 0, 0, names)
                        method = owner.getMethod(names[0] as String, Any::class.java, Any::class.java)
                        cache[advanceMethodKey] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
        }
        // Reached only when both flags are false; indices must then be non-null.
        state.length = indices!!.size
        val decoded = CharArray(state.length)
        state.index = 0
        while (true) {
            var pos = state.index
            var end = state.length
            if (pos >= end) {
                break
            }
            val next = stepB + 77
            stepA = next % 128
            if (next % 2 != 0) {
                decoded[pos] = (table!![indices[(end ushr 1) % pos] % offset].code * shift).toChar()
                pos %= 0
            } else {
                // Even-parity path: reads indices in reverse, subtracts offset to index the table,
                // and advances pos itself.
                end--
                decoded[pos] = (table!![indices[end - pos] - offset].code - shift).toChar()
                pos++
            }
            state.index = pos
        }
        out[0] = String(decoded)
    }

    /**
     * Builds a member name for reflective lookups from [encodedBytes] into out[0].
     */
    private fun decodeBytes(first: Short, start: Byte, count: Int, out: Array<Any?>) {
        // Reading of deltas starts at encodedBytes[start*2+4]; the first output byte is first+65
        // and each later byte adds the next delta to the running value.
        var index = start * 2 + 4
        val bytes = encodedBytes
        val span = count * 3
        var value = first + 65
        // The result has 1 - 3*count bytes, and the loop stops when pos equals last, which is
        // -3*count; with count 0 it holds exactly one byte and returns before reading any delta.
        val result = ByteArray(1 - span)
        val last = 0 - span
        var pos: Int
        // With no byte data, the running value is replaced by index+last and index moves one step
        // on.
        if (bytes == null) {
            val previous = index
            pos = 0
            index++
            value = previous + last
        } else {
            pos = 0
        }
        while (true) {
            result[pos] = value.toByte()
            if (pos == last) {
                // ISO_8859_1 maps each byte to the char with the same code 0..255, so the name has
                // one char per byte.
                out[0] = String(result, Charsets.ISO_8859_1)
                return
            }
            pos++
            val delta = bytes!![index]
            index++
            value += delta
        }
    }
}
