/*
 * StringDecoder is a singleton that holds a ConfigProvider, stored by setIdentity and handed back
 * by getIdentity; when none is stored, getIdentity throws an Exception whose message comes from
 * decode. decode turns characters of the chars table into a string through three static methods
 * loaded by reflection and cached in ReflectionCache.methodCache under fixed integer keys. The
 * names for those methods come from decodeString, which builds them from keyBytes. The cursor and
 * sequence fields form small counters kept in 0..127 by % 128, and the parity of each counter step
 * picks the branch taken in every method. The init block fills keyBytes and chars before any
 * member can run.
 */
package com.pelvinex.mobileEnablement.device

import com.cipher.state.CounterState2
import unnamed.ReflectionCache
import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method
import kotlin.math.sign

object StringDecoder {
    /**
     * Source table that decode reads by offset and position; initData sets it.
     */
    private var chars: CharArray = charArrayOf()
    /**
     * Stays null until setIdentity runs; getIdentity treats null as the missing case.
     */
    private var identity: ConfigProvider? = null
    /**
     * Byte table walked by decodeString as a running sum; initKeyBytes sets it.
     */
    private var keyBytes: ByteArray? = null
    /**
     * Passed unchanged as the third argument of the second reflective call, for every character
     * decode handles.
     */
    private var seedKey: Long = 0

    private var keyOffset: Int = 0
    /**
     * cursorA and cursorB are advanced in turn by decode, and their parity chooses its branches.
     */
    private var cursorA: Int = 0
    private var cursorB: Int = 1
    /**
     * sequence and sequenceIndex are advanced in turn by setIdentity and getIdentity.
     */
    private var sequence: Int = 0
    private var sequenceIndex: Int = 1


    /**
     * initKeyBytes runs before initData, and both run before the counter step. With sequence at 0
     * the step is 59, so sequenceIndex becomes 59 and, since 59 is odd, nothing is thrown.
     */
    init {
        initKeyBytes()
        initData()
        val step = sequence + 59
        sequenceIndex = step % 128
        if (step % 2 == 0) throw NullPointerException()
    }

    @JvmStatic
    fun initData() {
        chars = charArrayOf()
        seedKey = 5039031639756535608L
    }

    /**
     * Decodes [length] characters of [chars] starting from [offset] with [key]
     * through reflectively resolved methods and stores the string in out[0].
     * A failing reflective call is rethrown as its cause when it has one.
     */
    private fun decode(length: Int, offset: Int, key: Char, out: Array<Any?>) {
        // The loop counter lives in state.index and neither loop increments it itself; only the
        // third reflective call, invoked with state as both arguments, moves it forward, so the
        // loops end only if that call advances the index.
        val state = CounterState2()
        val values = LongArray(length)
        val intType = Int::class.java
        val longType = Long::class.java
        state.index = 0
        // The first pass fills values with one decoded long per character.
        while (true) {
            val index = state.index
            if (index >= length) break
            // With cursorB at its start value 1 the step is 26, which is even, so the else branch
            // runs and reads chars[offset + index]; an odd step reads chars[offset * index]
            // instead.
            val step = cursorB + 25
            cursorA = step % 128
            if (step % 2 != 0) {
                val packed = chars[offset * index]
                val cache: MutableMap<Int, Any>
                val charValue: Long
                try {
                    // Each method is looked up only when its key is missing from the shared cache,
                    // and it is stored there for later calls.
                    cache = ReflectionCache.methodCache
                    var method = cache[342937994]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            16 - KeyEvent.getDeadChar(0, 0),
                            ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar(),
                            TextUtils.indexOf("", '0') + 152
                        ) as Class<*>).getMethod("", intType)
                        cache[342937994] = method
                    }
                    // The first call maps the character's code to a long.
                    charValue = (method as Method).invoke(null, packed.code) as Long
                } catch (e: Throwable) {
                    // Rethrowing the cause rather than the reflective wrapper exception lets
                    // callers see the exception the invoked method raised.
                    throw e.cause ?: e
                }
                val position = state.index.toLong()
                val seed = seedKey
                val decoded: Long
                try {
                    var method = cache[331344343]
                    if (method == null) {
                        val target = ReflectionCache.loadClass(
                            TextUtils.indexOf("", "") + 17,
                            (35624 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar(),
                            117 - (ViewConfiguration.getPressedStateDuration() shr 16)
                        ) as Class<*>
                        method = target.getMethod("", longType, longType, longType, intType)
                        cache[331344343] = method
                    }
                    // The second call combines the mapped value, the current position, seedKey and
                    // the key's code into the decoded long.
                    decoded = (method as Method).invoke(null, charValue, position, seed, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[index] = decoded
                try {
                    var method = cache[682908666]
                    if (method == null) {
                        val keyCode = KeyEvent.keyCodeFromString("") + 18
                        val marker = (-16777216 - Color.rgb(0, 0, 0)).toChar()
                        val cpuTime = android.os.Process.getElapsedCpuTime()
                        val target = ReflectionCache.loadClass(keyCode, marker, 485 - cpuTime.sign) as Class<*>
                        val first: Byte = -1
                        val second = (first + 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        // With skip -1, keySize 0 and keyIndex 0, decodeString starts at pos 3
                        // with last 0 and seed 118, so it returns a one-character name on its
                        // first pass without reading keyBytes.
                        decodeString(first.toInt(), second.toShort(), second.toInt(), nameOut)
                        method = target.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        cache[682908666] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            } else {
                val packed = chars[offset + index]
                val cache: MutableMap<Int, Any>
                val charValue: Long
                try {
                    cache = ReflectionCache.methodCache
                    var method = cache[342937994]
                    if (method == null) {
                        val uptime = SystemClock.uptimeMillis()
                        method = (ReflectionCache.loadClass(
                            17 - uptime.sign,
                            View.getDefaultSize(0, 0).toChar(),
                            150 - ImageFormat.getBitsPerPixel(0)
                        ) as Class<*>).getMethod("", intType)
                        cache[342937994] = method
                    }
                    charValue = (method as Method).invoke(null, packed.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val position = state.index.toLong()
                val seed = seedKey
                val decoded: Long
                try {
                    var method = cache[331344343]
                    if (method == null) {
                        val target = ReflectionCache.loadClass(
                            -16777199 - Color.rgb(0, 0, 0),
                            ((KeyEvent.getMaxKeyCode() shr 16) + 35624).toChar(),
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 117
                        ) as Class<*>
                        method = target.getMethod("", longType, longType, longType, intType)
                        cache[331344343] = method
                    }
                    decoded = (method as Method).invoke(null, charValue, position, seed, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[index] = decoded
                try {
                    var method = cache[682908666]
                    if (method == null) {
                        val slop = (ViewConfiguration.getEdgeSlop() shr 16) + 18
                        val cpuTime = android.os.Process.getElapsedCpuTime()
                        val maxVolume = AudioTrack.getMaxVolume()
                        val volumeSign = if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1
                        val target = ReflectionCache.loadClass(
                            slop,
                            (cpuTime.sign - 1).toChar(),
                            volumeSign + 483
                        ) as Class<*>
                        val first: Byte = -1
                        val second = (first + 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeString(first.toInt(), second.toShort(), second.toInt(), nameOut)
                        method = target.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        cache[682908666] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }
        // The second pass turns each decoded long into a char, keeping only its low 16 bits
        // through toInt().toChar().
        val builder = CharArray(length)
        state.index = 0
        // cursorA is reset from cursorB so the second pass starts its parity counting from the
        // state the first pass left.
        cursorA = (cursorB + 55) % 128
        while (true) {
            val position = state.index
            if (position >= length) {
                // The result is written to out[0] only once the index held in state reaches
                // length.
                out[0] = String(builder)
                return
            }
            val step = cursorA + 73
            cursorB = step % 128
            if (step % 2 == 0) {
                builder[position] = values[position].toInt().toChar()
                try {
                    val cache = ReflectionCache.methodCache
                    var method = cache[682908666]
                    if (method == null) {
                        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val target = ReflectionCache.loadClass(
                            19 - timeout.sign,
                            (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                            (ViewConfiguration.getTapTimeout() shr 16) + 484
                        ) as Class<*>
                        val first: Byte = -1
                        val second = (first + 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeString(first.toInt(), second.toShort(), second.toInt(), nameOut)
                        method = target.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        cache[682908666] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val trap = 59 / 0
                continue
            }
            // On an odd step the character is stored, and the reflective call then moves
            // state.index forward.
            builder[position] = values[position].toInt().toChar()
            try {
                val cache = ReflectionCache.methodCache
                var method = cache[682908666]
                if (method == null) {
                    val realtime = SystemClock.elapsedRealtime()
                    val target = ReflectionCache.loadClass(
                        realtime.sign + 17,
                        View.MeasureSpec.getMode(0).toChar(),
                        484 - (KeyEvent.getMaxKeyCode() shr 16)
                    ) as Class<*>
                    val first: Byte = -1
                    val second = (first + 1).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeString(first.toInt(), second.toShort(), second.toInt(), nameOut)
                    method = target.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    cache[682908666] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
    }

    /** Builds a string from [keyBytes] as a running sum and stores it in out[0]. */
    private fun decodeString(
        skip: Int,
        keySize: Short,
        keyIndex: Int,
        out: Array<Any?>
    ) {
        // The first byte read is source[skip + 5], because pos is incremented before each read.
        // The buffer holds last + 1 bytes, where last is keySize times 3.
        var pos = skip + 4
        val source = keyBytes
        val last = keySize * 3
        var seed = keyIndex * 3 + 118
        val buffer = ByteArray(last + 1)
        var k: Int
        // When keyBytes is null, seed is shifted by last before the loop.
        if (source == null) {
            k = 0
            seed += last
        } else {
            k = 0
        }
        while (true) {
            pos++
            buffer[k] = seed.toByte()
            // Each pass writes the current seed first, so buffer[0] is the starting seed and each
            // later byte adds one more source byte to the sum.
            if (k == last) {
                // Masking with 0xff maps each byte to a char from 0 to 255 rather than
                // sign-extending negative bytes.
                out[0] = String(CharArray(buffer.size) { (buffer[it].toInt() and 0xff).toChar() })
                return
            }
            k++
            seed += source!![pos]
        }
    }

    /**
     * Runs first in init, so keyBytes is in place before initData and any call to decodeString.
     */
    @JvmStatic
    fun initKeyBytes() {
        keyBytes = byteArrayOf()
        keyOffset = 171

    }

    /**
     * The step is taken from sequenceIndex and written to sequence. After init, sequenceIndex is
     * 59, so the step is 94, which is even: identity is stored and sequence becomes (59 + 15) %
     * 128 = 74.
     */
    fun setIdentity(identity: ConfigProvider) {
        val current = sequenceIndex
        val step = current + 35
        sequence = step % 128
        if (step % 2 != 0) {
            this.identity = identity
            throw NullPointerException()
        }
        this.identity = identity
        sequence = (current + 15) % 128

    }

    /**
     * Continuing that example, sequence 74 gives step 179, which is odd, so sequenceIndex becomes
     * 51. A stored identity is then returned and sequence becomes (51 + 79) % 128 = 2.
     */
    fun getIdentity(): ConfigProvider {
        val step = sequence + 105
        var next = step % 128
        sequenceIndex = next
        if (step % 2 == 0) throw NullPointerException()
        val stored = identity
        if (stored != null)
        {
            next += 79
            sequence = next % 128
            return stored
        }
        // With no identity stored, the message length comes from getGidForName, the table offset
        // from the thread id shifted right by 22, and the key from normalizeMetaState, all passed
        // to decode.
        val length = 35 - android.os.Process.getGidForName("")
        val offset = android.os.Process.myTid() shr 22
        val key = (52668 - KeyEvent.normalizeMetaState(0)).toChar()
        val out = arrayOfNulls<Any>(1)
        decode(length, offset, key, out)
        // The decoded message is interned and thrown as a plain Exception, so callers never
        // receive null.
        throw Exception((out[0] as String).intern())
    }
}
