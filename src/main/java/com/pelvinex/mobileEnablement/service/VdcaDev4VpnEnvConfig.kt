/*
 * Produces a configuration string as a no-argument function: invoke delegates to buildValue, which
 * derives a count, start and key from Android framework calls and has decodeChars turn a slice of
 * charTable into characters. Each character comes from two reflected helpers, one widening the
 * table char into a long and one combining that long with the position, seedValue and key. A third
 * helper, called with a CounterState2, moves the loop index. decodeText rebuilds helper method
 * names from encodedBytes, the init block fills the tables before any call, and the stateA to
 * stateD counters are rewritten on every pass.
 */
package com.pelvinex.mobileEnablement.service

import android.graphics.Color
import android.os.Process
import android.text.AndroidCharacter
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.guard.cipher.CounterState2
import java.lang.reflect.Method
import unnamed.LambdaBase
import unnamed.ReflectionCache

/**
 * Supplies the decoded configuration string for the VDCA DEV4 VPN environment.
 */
internal object VdcaDev4VpnEnvConfig : LambdaBase(0), () -> String {
    /**
     * Indexed at start + position in decodeChars, so it must hold at least start + count entries;
     * it is set in init before any call.
     */
    private lateinit var charTable: CharArray
    /**
     * Passed unchanged as the third argument to the combining helper for every character.
     */
    private var seedValue = 0L
    private var byteKey: Int = 0
    /**
     * Read only by decodeText, which in every call here returns before touching it.
     */
    private var encodedBytes: ByteArray? = null

    // Control-flow counters; some parities deliberately fail.
    private var stateA = 0
    private var stateB = 1
    private var stateC = 0
    private var stateD = 1

    /**
     * Fills the tables on first access, so decodeChars never sees an uninitialised charTable.
     */
    init {
        initEncoded()
        initTables()
        val i = stateD + 43
        stateC = i % 128
        if (i % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Each call rebuilds the string through buildValue; nothing is cached between calls.
     */
    override operator fun invoke(): String {
        val i = stateC + 53
        stateD = i % 128
        if (i % 2 == 0) {
            buildValue()
            throw NullPointerException()
        }
        return buildValue()
    }

    /**
     * [buildValue] decodes and returns the configuration string.
     */
    fun buildValue(): String {
        val i = stateD + 93
        stateC = i % 128
        val decoded: Any?
        if (i % 2 != 0) {
            val count = 51 % ExpandableListView.getPackedPositionGroup(0L)
            val packed = ExpandableListView.getPackedPositionForChild(0, 0)
            val start = (if (packed < 1L) -1 else if (packed == 1L) 0 else 1) - 1
            val key = (56553 - Color.argb(0, 1, 1, 0)).toChar()
            val out = arrayOfNulls<Any>(1)
            decodeChars(count, start, key, out)
            decoded = out[0]
        } else {
            // With getPackedPositionGroup(0L) = 0 and a negative packed child position (the child
            // type sits in the sign bit), this branch gives count 7, start -1 - (-1) = 0 and key
            // 56553 - argb(0,0,0,0) = 56553.
            val count = ExpandableListView.getPackedPositionGroup(0L) + 7
            val packed = ExpandableListView.getPackedPositionForChild(0, 0)
            val start = -1 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1)
            val key = (56553 - Color.argb(0, 0, 0, 0)).toChar()
            val out = arrayOfNulls<Any>(1)
            decodeChars(count, start, key, out)
            decoded = out[0]
        }
        // Interned so that equal results share one String instance.
        val value = (decoded as String).intern()
        stateD = (stateC + 111) % 128
        return value
    }

    /**
     * [initEncoded] initializes the encoded bytes from which reflective method names are decoded.
     */
    fun initEncoded() {
        // @formatter:off
        encodedBytes = byteArrayOf()
        byteKey = 116
        // @formatter:on
    }

    /**
     * [initTables] initializes the character table and seed used by [decodeChars].
     */
    fun initTables() {
        //@formatter:off
        charTable = charArrayOf()
        seedValue = 1863352255820426016
        //@formatter:on
    }

    /**
     * Builds a string of [count] characters from [charTable], starting at [start], into `out[0]`.
     */
    private fun decodeChars(count: Int, start: Int, key: Char, out: Array<Any?>) {
        // counter.index drives both loops below and is advanced only by the reflected helper
        // cached under 682908666, not by the loops themselves.
        val counter = CounterState2()
        // Phase one fills values with one long per output character; phase two turns them into
        // chars.
        val values = LongArray(count)
        counter.index = 0
        while (true) {
            val position = counter.index
            if (position >= count) {
                val chars = CharArray(count)
                counter.index = 0
                while (true) {
                    val index = counter.index
                    if (index >= count) {
                        out[0] = String(chars)
                        return
                    }
                    // toInt().toChar() keeps only the low 16 bits, so a mixed value of 65601 gives
                    // code 65, 'A'.
                    chars[index] = values[index].toInt().toChar()
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = counter
                        args[0] = counter
                        val cache = ReflectionCache.cache
                        // Shares key 682908666 with the advancing call at the end of phase one,
                        // which runs first whenever count > 0, so this lookup normally finds the
                        // method already stored.
                        var method = cache[682908666]
                        if (method == null) {
                            val classId = KeyEvent.getModifierMetaStateMask().toByte() + 19
                            val classKey = (48 - AndroidCharacter.getMirror('0').code).toChar()
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val helper = ReflectionCache.loadClass(
                                classId,
                                classKey,
                                484 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)
                            ) as Class<*>
                            val nameKey: Byte = 0
                            val nameShift = (nameKey - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeText(nameKey, nameShift.toShort(), (nameShift + 1).toByte().toInt(), nameOut)
                            method = helper.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            cache[682908666] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    stateA = (stateB + 71) % 128
                }
            }
            stateB = (stateA + 81) % 128
            // Reads the table at start + position; with start 0 and count 7 that is entries 0
            // through 6.
            val ch = charTable[start + position]
            val intType = Int::class.javaPrimitiveType
            val mixed: Long
            try {
                val args = arrayOf<Any?>(ch.code)
                val cache = ReflectionCache.cache
                var method = cache[342937994]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        (ViewConfiguration.getTouchSlop() shr 8) + 16,
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                        ExpandableListView.getPackedPositionChild(0L) + 152
                    ) as Class<*>).getMethod("", intType)
                    cache[342937994] = method
                }
                // The first helper widens the table character into a long.
                val converted = (method as Method).invoke(null, *args) as Long
                val index = counter.index.toLong()
                val seed = seedValue
                // Argument order is converted value, position, seed, key, matching the long, long,
                // long, int parameter list built below.
                val combineArgs = arrayOfNulls<Any>(4)
                combineArgs[3] = key.code
                combineArgs[2] = seed
                combineArgs[1] = index
                combineArgs[0] = converted
                var combine = cache[331344343]
                if (combine == null) {
                    val helper = ReflectionCache.loadClass(
                        -16777199 - Color.rgb(0, 0, 0),
                        (ExpandableListView.getPackedPositionChild(0L) + 35625).toChar(),
                        165 - AndroidCharacter.getMirror('0').code
                    ) as Class<*>
                    val parameterTypes = arrayOfNulls<Class<*>>(4)
                    val longType = Long::class.javaPrimitiveType
                    parameterTypes[0] = longType
                    parameterTypes[1] = longType
                    parameterTypes[2] = longType
                    parameterTypes[3] = intType
                    combine = helper.getMethod("", *parameterTypes)
                    cache[331344343] = combine
                }
                // The result depends on the position as well as the character, so equal table
                // entries can yield different output characters.
                mixed = (combine as Method).invoke(null, *combineArgs) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            values[position] = mixed
            // Moves counter.index forward; without this call the phase-one loop would not advance.
            try {
                val args = arrayOfNulls<Any>(2)
                args[1] = counter
                args[0] = counter
                val cache = ReflectionCache.cache
                var method = cache[682908666]
                if (method == null) {
                    val helper = ReflectionCache.loadClass(
                        18 - (ViewConfiguration.getTapTimeout() shr 16),
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                        484 - ((Process.getThreadPriority(0) + 20) shr 6)
                    ) as Class<*>
                    val nameKey: Byte = 0
                    val nameShift = (nameKey - 1).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeText(nameKey, nameShift.toShort(), (nameShift + 1).toByte().toInt(), nameOut)
                    method = helper.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    cache[682908666] = method
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
    }

    /**
     * [decodeText] decodes a method name from [encodedBytes] into `out[0]`.
     */
    private fun decodeText(key: Byte, shift: Short, size: Int, out: Array<Any?>) {
        // With size 0 the result is one byte long, so the loop writes value once and returns
        // before reading encodedBytes; longer names subtract each following byte from the running
        // value.
        var value = 118 - key * 2
        val bytes = encodedBytes
        val length = size * 3 + 1
        var position = shift + 4
        val res = ByteArray(length)
        var index: Int
        // Without bytes the start value is lowered by the length; both branches begin writing at
        // index 0.
        if (bytes == null) {
            value += -length
            index = 0
        } else {
            index = 0
        }
        while (true) {
            val next = index + 1
            res[index] = value.toByte()
            position++
            if (next == length) {
                out[0] = String(res, Charsets.ISO_8859_1)
                return
            }
            value += -bytes!![position]
            index = next
        }
    }
}
