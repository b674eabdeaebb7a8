/*
 * Reports whether the device is rooted and whether hooks are present by calling static methods
 * that are looked up by reflection and stored in ReflectionCache.cache under fixed integer keys,
 * so each lookup happens once and later calls reuse the stored Method. Member names are rebuilt by
 * decodeName and decodeMethodName, which build strings as running sums over byte tables. The init
 * block fills these tables and the cipher key on first access, before any public call runs. The
 * counters flowStepA/B and decodeStepA/B are shared across calls and changed by them.
 */
package com.pelvinex.mobileEnablement.module.inAppCore.config

import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cipher.runtime.DecodeState
import com.guard.core.detect.hooks.HookScanner
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.ReflectionCache

/**
 * Checks the host device for root and hooks through a native scanner that is reached by reflection.
 */
object RootDetector {

    /**
     * Byte table read by decodeName; starts null and is set by initClassNameTable during init.
     */
    private var classNameBytes: ByteArray? = null
    private var classNameSeed = 0
    /**
     * Byte table read by decodeMethodName and advanceDecodeState.
     */
    private var methodNameBytes: ByteArray? = null
    private var methodNameSeed = 0
    /**
     * Passed as the third long argument to the mixing helper in decodeMessage.
     */
    private var cipherKey = 0L
    /**
     * Source characters indexed by decodeMessage.
     */
    private var encodedChars: CharArray? = null
    /**
     * Updated by decodeMessage on each character and kept in 0..127 by the modulo.
     */
    private var decodeStepA = 0
    private var decodeStepB = 0
    /**
     * Updated by checkDeviceRooted and isHookDetected and kept in 0..127 by the modulo.
     */
    private var flowStepA = 0
    private var flowStepB = 0

    /**
     * The tables must be set here, because the decoders read them and an unset table ends in a
     * NullPointerException.
     */
    init {
        initMethodNameTable()
        decodeStepA = 0
        decodeStepB = 1
        initClassNameTable()
        flowStepA = 0
        flowStepB = 1
        resetCipherTable()
        // With flowStepB just set to 1, this gives (1 + 95) % 128 = 96.
        flowStepA = (flowStepB + 95) % 128
    }

    /**
     * Runs the native root scan and suspends until its listener reports whether the device is rooted.
     *
     * A failing scan is logged and handed back as a failed [Result].
     */
    suspend fun checkDeviceRooted(context: Context): Result<Boolean> {
        // With flowStepB at its init value of 1, step is 72, so flowStepA becomes 72 and the even
        // step skips the branch.
        val step = flowStepB + 71
        flowStepA = step % 128
        if (step % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        // The coroutine stays suspended until either the listener or the catch block below calls
        // resume.
        return suspendCoroutine { continuation ->
            try {
                val listener = object : HookScanner.ResultListener {
                    override fun onResult(value: Int, reference: Int) {
                        // The device counts as rooted when the two reported values differ; for
                        // example, 3 and 3 give false.
                        continuation.resume(Result.success(value != reference))
                    }
                }
                try {
                    val cache = ReflectionCache.cache
                    // A null entry means the Method has not been resolved yet, so it is loaded and
                    // stored under this key.
                    var scan = cache[-1542218335]
                    if (scan == null) {
                        val holder = ReflectionCache.loadClass(
                            TextUtils.lastIndexOf("", '0') + 20,
                            (11108 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar(),
                            259 - signOf(ExpandableListView.getPackedPositionForGroup(0)),
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        // With first, second and third all 0, the output has length 1 and is
                        // written from the starting value alone, so no table byte is read.
                        decodeName(0, 0, 0, name)
                        // The Method is invoked with a null receiver below, so it must resolve to
                        // a public static method taking these three parameter types.
                        scan = holder.getMethod(
                            name[0] as String,
                            Context::class.java,
                            Int::class.javaPrimitiveType,
                            HookScanner.ResultListener::class.java,
                        )
                        cache[-1542218335] = scan
                    }
                    (scan as Method).invoke(null, context, 999, listener)
                } catch (t: Throwable) {
                    // Unwraps the exception thrown inside the reflected call, so the log and the
                    // failed Result carry the scan's own error.
                    throw t.cause ?: t
                }
            } catch (e: Throwable) {
                Logger.log("RootDetector.checkDeviceRooted exception $e")
                // Failures come back as a value, so callers see them in the Result and never as a
                // thrown exception.
                continuation.resume(Result.failure(e))
            }
        }
    }

    /**
     * Evaluates the host device for hooks.
     *
     * @param context Callers context.
     *
     * @return True if hooks were found or the check itself failed.
     */
    fun isHookDetected(context: Context): Boolean {
        // Holds the Int returned by the reflected check.
        val detected: Int = try {
            try {
                val cache = ReflectionCache.cache
                var check = cache[1508838487]
                if (check == null) {
                    val holder = ReflectionCache.loadClass(
                        (ViewConfiguration.getEdgeSlop() shr 16) + 19,
                        Color.blue(0).toChar(),
                        222 - Gravity.getAbsoluteGravity(0, 0),
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 0, name)
                    // The check must be a public static method that takes a single Context.
                    check = holder.getMethod(name[0] as String, Context::class.java)
                    cache[1508838487] = check
                }
                (check as Method).invoke(null, context) as Int
            } catch (t: Throwable) {
                // Strips the reflection wrapper so the log names the real cause.
                throw t.cause ?: t
            }
        } catch (e: Throwable) {
            Logger.log("RootDetector.isHookDetected exception $e")
            // Any failure, including a failed class or method lookup, is treated as hooks found.
            return true
        }

        // Any nonzero value counts as detected; 0 is the only result that returns false.
        if (detected != 0) {
            flowStepB = (flowStepA + 17) % 128
            return true
        }
        return false
    }

    fun resetCipherTable() {
        encodedChars = charArrayOf()
        cipherKey = -4263898279508383191L
    }

    fun initClassNameTable() {
        classNameBytes = byteArrayOf()
        classNameSeed = 169
    }

    fun initMethodNameTable() {
        methodNameBytes = byteArrayOf()
        methodNameSeed = 120
    }

    /**
     * Rebuilds a member name from the encoded class name table; each byte is added to a running value.
     */
    private fun decodeName(
        first: Short,
        second: Short,
        third: Int,
        out: Array<Any?>,
    ) {
        // The running value starts at 101 - 3 * second and is truncated to a byte when stored.
        var value = 101 - second * 3
        val scaled = first * 4
        val source = classNameBytes
        var position = 3 - third * 2
        // The output length is 1 - 4 * first, so first must be 0 or less; for example, first = 1
        // gives -3 and the allocation throws.
        val bytes = ByteArray(1 - scaled)
        val last = 0 - scaled
        var index = 0
        // A null table only shifts the start value; reading any further byte then fails on
        // source!!.
        if (source == null) {
            value = last + value
        }
        while (true) {
            // The position is incremented before the read, so the first table byte used is at 4 -
            // 2 * third.
            position++
            bytes[index] = value.toByte()
            if (index == last) {
                // ISO_8859_1 turns each byte into one char from 0 to 255, so a sum above 255 wraps
                // around.
                out[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            val delta = source!![position]
            index++
            value += delta
        }
    }

    /**
     * Rebuilds a member name from the encoded method name table; each byte is added to a running value.
     */
    private fun decodeMethodName(
        first: Short,
        second: Int,
        third: Int,
        out: Array<Any?>,
    ) {
        // Same running-sum scheme as decodeName, but starting at 118 - 2 * third, reading from 4 -
        // 4 * first and producing 1 - 4 * second bytes.
        val source = methodNameBytes
        val scaled = second * 4
        var value = 118 - third * 2
        var position = 4 - first * 4
        val bytes = ByteArray(1 - scaled)
        val last = 0 - scaled
        var index = 0
        // With a null table, the start value becomes position + last and reading moves one slot
        // ahead.
        if (source == null) {
            value = position + last
            position++
        }
        while (true) {
            bytes[index] = value.toByte()
            if (index == last) {
                out[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            // The table byte is read before the position advances, so the first delta comes from
            // the starting position.
            val delta = source!![position]
            position++
            value += delta
            index++
        }
    }

    /**
     * Decodes [length] characters of the encoded character table, starting at [start], mixed with [salt]
     * and the cipher key through reflected helpers.
     */
    private fun decodeMessage(
        length: Int,
        start: Int,
        salt: Char,
        out: Array<Any?>,
    ) {
        // Each character goes through two reflected helpers: one turns its code into a long, and
        // one mixes that long with the index, cipherKey and salt.
        try {
            val state = DecodeState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val position = state.index
                // decodeStepB changes only in the second loop, so within this loop step stays
                // fixed; with the init value of 1, step is 32, which is even and selects start +
                // position.
                val step = decodeStepB + 31
                decodeStepA = step % 128
                val encoded = if (step % 2 != 0) {
                    encodedChars!![start * position]
                } else {
                    encodedChars!![start + position]
                }

                val cache = ReflectionCache.cache
                var toCode = cache[342937994]
                if (toCode == null) {
                    toCode = (ReflectionCache.loadClass(
                        signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f)) + 16,
                        ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar(),
                        signOf(SystemClock.uptimeMillis()) + 150,
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    cache[342937994] = toCode
                }
                // The helper receives the char's UTF-16 code and returns a long.
                val code = (toCode as Method).invoke(null, encoded.code) as Long

                var mix = cache[331344343]
                if (mix == null) {
                    val holder = ReflectionCache.loadClass(
                        (ViewConfiguration.getFadingEdgeLength() shr 16) + 17,
                        (35624 - TextUtils.getOffsetAfter("", 0)).toChar(),
                        TextUtils.lastIndexOf("", '0') + 118,
                    ) as Class<*>
                    val longType = Long::class.javaPrimitiveType
                    mix = holder.getMethod("", longType, longType, longType, Int::class.javaPrimitiveType)
                    cache[331344343] = mix
                }
                // The arguments go in this order: the converted code, the index, cipherKey and the
                // salt's char code.
                values[position] =
                    (mix as Method).invoke(null, code, state.index.toLong(), cipherKey, salt.code) as Long

                // Both loops end only if this call raises state.index; the index is never
                // incremented here.
                advanceDecodeState(state)
            }

            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val position = state.index
                // After the first loop has set decodeStepA to 32, step is 105, so the odd branch
                // keeps decoding.
                val step = decodeStepA + 73
                decodeStepB = step % 128
                // Only the low 16 bits of each mixed value become the character.
                chars[position] = values[position].toInt().toChar()
                advanceDecodeState(state)
                if (step % 2 == 0) {
                    throw ArithmeticException("/ by zero")
                }
            }
            out[0] = String(chars)
        } catch (t: Throwable) {
            throw t.cause ?: t
        }
    }

    /**
     * Moves the decode position forward through the reflected helper.
     */
    private fun advanceDecodeState(state: DecodeState) {
        val cache = ReflectionCache.cache
        var advance = cache[682908666]
        if (advance == null) {
            val holder = ReflectionCache.loadClass(
                TextUtils.indexOf("", "", 0, 0) + 18,
                TextUtils.getOffsetBefore("", 0).toChar(),
                484 - signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f)),
            ) as Class<*>
            // The seed comes from the table's first byte minus one and is passed as all three
            // decoder arguments, so the table must hold at least one byte.
            val seed = (methodNameBytes!![0] - 1).toByte()
            val name = arrayOfNulls<Any>(1)
            decodeMethodName(seed.toShort(), seed.toInt(), seed.toInt(), name)
            // The resolved method takes two Object parameters and receives the same state for
            // both.
            advance = holder.getMethod(name[0] as String, Any::class.java, Any::class.java)
            cache[682908666] = advance
        }
        (advance as Method).invoke(null, state, state)
    }

    /**
     * NaN fails both comparisons and yields -1.
     */
    private fun signOf(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

    /**
     * Maps a negative value to -1, zero to 0 and a positive value to 1.
     */
    private fun signOf(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1
}
