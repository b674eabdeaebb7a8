/*
 * A suspend lambda that waits delaySeconds and then calls shutdown on the given InAppLifecycle.
 * invoke goes through invokeDelayed, which builds a fresh instance with create and runs its first
 * step directly. invokeSuspend keys on label. At 0 it starts the delay. At 1, after the delay, it
 * falls through to the shutdown call. At 2, after shutdown, it returns Unit. Any other label
 * raises an IllegalStateException with a message from decodeString. That message is built by a
 * pair-wise table routine in the companion. It remaps an alphabet and derives a row width through
 * a cached reflective helper. It then turns each pair of input characters into table entries
 * chosen by row and column, and xors every output character with a fixed mask.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.cipher.state.DecodeState4
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import unnamed.DelaySupport
import unnamed.ReflectionCache
import unnamed.ResultChecks
import unnamed.SuspendLambdaBase

/**
 * Arity 2 matches the (CoroutineScope, Continuation) function type; the delay length and the
 * target lifecycle are captured per instance and copied by create.
 */
@Suppress("UNCHECKED_CAST")
internal class DelayedCallbackCoroutine(
    private val delaySeconds: Long,
    private val action: InAppLifecycle,
    continuation: Continuation<in DelayedCallbackCoroutine>
) : SuspendLambdaBase(2, continuation as Continuation<Any?>), (CoroutineScope, Continuation<in Unit>) -> Any? {

    /**
     * Resume point: 0 before the delay, 1 while the delay is pending, 2 while shutdown is pending.
     */
    private var label = 0

    /**
     * parity is taken from the counter before the coroutine runs; with stateCounterNext at 1, step
     * is 54, which is even, and the result is returned.
     */
    fun invokeDelayed(scope: CoroutineScope, continuation: Continuation<in Unit>): Any? {
        val step = stateCounterNext + 53
        stateCounter = step % 128
        val parity = step % 2
        val result = (create(scope, continuation) as DelayedCallbackCoroutine).invokeSuspend(Unit)
        if (parity != 0) {
            val ignored = 26 / 0
        }
        return result
    }

    /**
     * The copy gets the same delay and action but a new completion and label 0, so repeated
     * invocations do not share progress.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val coroutine = DelayedCallbackCoroutine(delaySeconds, action, completion as Continuation<in DelayedCallbackCoroutine>)
        val step = stateCounterNext + 117
        stateCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return coroutine
    }

    /**
     * Example: with stateCounter at 0, step is 11, which is odd, so the second branch runs
     * invokeDelayed once and returns its result.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<in Unit>): Any? {
        val step = stateCounter + 11
        stateCounterNext = step % 128
        val parity = step % 2
        if (parity == 0) {
            invokeDelayed(scope, continuation)
            throw NullPointerException()
        }
        val result = invokeDelayed(scope, continuation)
        stateCounter = (stateCounterNext + 91) % 128
        return result
    }

    override fun invokeSuspend(result: Any): Any? {
        val step = stateCounter + 31
        stateCounterNext = step % 128
        if (step % 2 == 0) {
            COROUTINE_SUSPENDED
            throw NullPointerException()
        }
        val suspended = COROUTINE_SUSPENDED
        // label chooses the resume point; the checks run in order 0, then 1 and 2, then anything
        // else.
        val state = label
        if (state != 0) {
            if (state != 1) {
                if (state == 2) {
                    ResultChecks.throwOnFailure(result)
                    stateCounter = (stateCounterNext + 121) % 128
                    return Unit
                }
                // The shift and length arguments for the error message are derived from
                // ViewConfiguration values shifted right by 16 bits.
                val shift = (116 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toByte()
                val length = 47 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                val out = arrayOfNulls<Any>(1)
                decodeString(shift, "",
                    length, out)
                val message = (out[0] as String).intern()
                throw IllegalStateException(message)
            }
            // Resumed after the delay: a failed delay is rethrown here; otherwise control falls
            // through to the shutdown step below.
            ResultChecks.throwOnFailure(result)
        } else {
            ResultChecks.throwOnFailure(result)
            // The tag's return value is discarded here and again before shutdown.
            InAppCoreInitializer.getTag()
            // The delay is given in seconds and converted for DelaySupport.delay; for example 5
            // seconds becomes 5000 milliseconds.
            val delayMillis = delaySeconds * 1000L
            // label is set before delay is called, so a suspended delay resumes into the state-1
            // branch.
            label = 1
            if (DelaySupport.delay(delayMillis, this) === suspended) {
                return suspended
            }
        }
        InAppCoreInitializer.getTag()
        val action = this.action
        // Setting label to 2 first means a suspended shutdown resumes into the branch that returns
        // Unit.
        label = 2
        if (action.shutdown(this) === suspended) {
            return suspended
        }
        return Unit
    }

    companion object {
        private var keyBytes: ByteArray? = null
        private var keyShift = 0

        // Opaque counters that steer the obfuscated branches.
        private var cipherCounter = 0
        private var cipherCounterNext = 0
        private var stateCounter = 0
        private var stateCounterNext = 0
        /**
         * Character table indexed as row * span + column by decodeString; each call remaps it into
         * a new array, leaving this field unchanged.
         */
        private var alphabet: CharArray? = null
        /**
         * Its char code goes through the same helper as the table, and the returned char's code
         * becomes span, the row width.
         */
        private var widthKey = '\u0000'

        init {
            initCipherData()
            cipherCounter = 0
            cipherCounterNext = 1
            stateCounter = 0
            stateCounterNext = 1
            alphabet = charArrayOf()
            widthKey = '\u253e'
        }

        // Decrypts an obfuscated string with a pair-wise table cipher whose steps are resolved reflectively.
        private fun decodeString(shift: Byte, encoded: String?, length: Int, out: Array<Any?>) {
            // chars stays null for a null input; the odd-tail and pair steps index it with a
            // non-null assertion.
            val chars = encoded?.toCharArray()
            val state = DecodeState4()
            var table = alphabet
            val intType = Int::class.java
            // Every table character is passed by code to a cached helper and the returned char
            // stored at the same index, so each call works on a freshly mapped copy.
            if (table != null) {
                val size = table.size
                val mapped = CharArray(size)
                for (index in 0 until size) {
                    val original = table[index]
                    val value = try {
                        val args = arrayOf<Any?>(original.code)
                        val methods = ReflectionCache.methods
                        var method = methods.get(1387035727)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(19 - TextUtils.indexOf("", "", 0),
                                (48 - AndroidCharacter.getMirror('0').code).toChar(),
                                905 - (ViewConfiguration.getEdgeSlop() shr 16)) as Class<*>
                            val first: Byte = 0
                            val second = first
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(first, second, (second + 2).toByte().toShort(), nameOut)
                            method = owner.getMethod(nameOut[0] as String, intType)
                            methods.put(1387035727, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (thrown: Throwable) {
                        throw thrown.cause ?: thrown
                    }
                    mapped[index] = value
                }
                table = mapped
            }
            val widthSeed = widthKey
            // This lookup shares cache key 1387035727 with the table mapping, so whichever runs
            // first fills the cache and the other reuses the method.
            val width = try {
                val args = arrayOf<Any?>(widthSeed.code)
                val methods = ReflectionCache.methods
                var method = methods.get(1387035727)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(Color.rgb(0, 0, 0) + 16777235,
                        ((Process.getThreadPriority(0) + 20) shr 6).toChar(),
                        TextUtils.getOffsetBefore("", 0) + 905) as Class<*>
                    val first: Byte = 0
                    val second = first
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(first, second, (second + 2).toByte().toShort(), nameOut)
                    method = owner.getMethod(nameOut[0] as String, intType)
                    methods.put(1387035727, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }
            val span = width.code
            val result = CharArray(length)
            val pairEnd: Int
            // An odd length leaves the last character without a partner: it is decoded by
            // subtracting shift alone, and pairEnd excludes it. Example: length 5 gives pairEnd 4,
            // and result[4] is chars[4] - shift.
            if (length % 2 != 0) {
                pairEnd = length - 1
                result[pairEnd] = (chars!![pairEnd].code - shift).toChar()
            } else {
                pairEnd = length
            }
            // Pairs are processed only when at least two characters remain before pairEnd.
            if (pairEnd > 1) {
                val counter = cipherCounter
                state.index = 0
                cipherCounterNext = (counter + 13) % 128
                while (true) {
                    var index = state.index
                    if (index >= pairEnd) {
                        break
                    }
                    val firstChar = chars!![index]
                    state.firstChar = firstChar
                    val secondChar = chars[index + 1]
                    state.secondChar = secondChar
                    // Two equal characters bypass the table and are each reduced by shift; the
                    // increment changes only the local index, while state.index still advances by
                    // 2 at the loop end.
                    if (firstChar == secondChar) {
                        result[index] = (firstChar.code - shift).toChar()
                        index++
                        result[index] = (secondChar.code - shift).toChar()
                    } else {
                        // The helper receives the state object and span several times; the
                        // branches below then read state.rowA, rowB, colA and colB, so it is
                        // expected to fill those fields.
                        val pairCode = try {
                            val args = arrayOfNulls<Any>(13)
                            args[12] = state
                            args[11] = span
                            args[10] = state
                            args[9] = state
                            args[8] = span
                            args[7] = state
                            args[6] = state
                            args[5] = span
                            args[4] = state
                            args[3] = state
                            args[2] = span
                            args[1] = state
                            args[0] = state
                            val methods = ReflectionCache.methods
                            var method = methods.get(1741628534)
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(17 - (KeyEvent.getMaxKeyCode() shr 16),
                                    (36300 - TextUtils.indexOf("", '0')).toChar(),
                                    648 - TextUtils.lastIndexOf("", '0')) as Class<*>
                                val first: Byte = 0
                                val second = first
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(first, second, second.toShort(), nameOut)
                                val name = nameOut[0] as String
                                val objectType = Any::class.java
                                val types = arrayOf<Class<*>>(
                                    objectType, objectType, intType,
                                    objectType, objectType, intType,
                                    objectType, objectType, intType,
                                    objectType, objectType, intType,
                                    objectType
                                )
                                method = owner.getMethod(name, *types)
                                methods.put(1741628534, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (thrown: Throwable) {
                            throw thrown.cause ?: thrown
                        }
                        val colB = state.colB
                        // When the helper's result equals colB, a second helper supplies the table
                        // index of the first output char, and the second comes from rowA and colB.
                        // Example: span 5, rowA 2, colB 3 gives index 13.
                        if (pairCode == colB) {
                            val firstIndex = try {
                                val args = arrayOfNulls<Any>(11)
                                args[10] = state
                                args[9] = span
                                args[8] = state
                                args[7] = span
                                args[6] = span
                                args[5] = state
                                args[4] = state
                                args[3] = span
                                args[2] = span
                                args[1] = state
                                args[0] = state
                                val methods = ReflectionCache.methods
                                var method = methods.get(-1799701290)
                                if (method == null) {
                                    val owner = ReflectionCache.loadClass(Color.argb(0, 0, 0, 0) + 19,
                                        Drawable.resolveOpacity(0, 0).toChar(),
                                        View.MeasureSpec.makeMeasureSpec(0, 0) + 539) as Class<*>
                                    val first: Byte = 0
                                    val second = first
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeName(first, second, (second + 1).toByte().toShort(), nameOut)
                                    val name = nameOut[0] as String
                                    val objectType = Any::class.java
                                    val types = arrayOf<Class<*>>(
                                        objectType, objectType, intType, intType,
                                        objectType, objectType, intType, intType,
                                        objectType, intType, objectType
                                    )
                                    method = owner.getMethod(name, *types)
                                    methods.put(-1799701290, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (thrown: Throwable) {
                                throw thrown.cause ?: thrown
                            }
                            val secondIndex = state.rowA * span + state.colB
                            val position = state.index
                            result[position] = table!![firstIndex]
                            result[position + 1] = table[secondIndex]
                        } else {
                            val rowB = state.rowB
                            val rowA = state.rowA
                            // Same row: both columns move one step left with wrap-around. Example:
                            // span 5, colA 0 gives (0 + 5 - 1) % 5 = 4. The shifted columns are
                            // written back into the state.
                            if (rowB == rowA) {
                                val shiftedColA = (state.colA + span - 1) % span
                                state.colA = shiftedColA
                                val shiftedColB = (colB + span - 1) % span
                                state.colB = shiftedColB
                                val position = state.index
                                result[position] = table!![rowB * span + shiftedColA]
                                result[position + 1] = table[rowA * span + shiftedColB]
                            } else {
                                val secondIndex = rowA * span + state.colA
                                val position = state.index
                                result[position] = table!![rowB * span + colB]
                                result[position + 1] = table[secondIndex]
                            }
                        }
                    }
                    // Advances to the next pair; state.index is the only loop variable, so the
                    // loop ends once it reaches pairEnd.
                    state.index += 2
                }
            }
            // The xor mask is applied to every output character, including the odd tail and equal
            // pairs, after the table step.
            for (index in 0 until length) {
                cipherCounter = (cipherCounterNext + 33) % 128
                result[index] = (result[index].code xor 0x359a).toChar()
            }
            val decoded = String(result)
            cipherCounterNext = (cipherCounter + 119) % 128
            out[0] = decoded
        }

        // Builds the name of a reflectively resolved helper method.
        private fun decodeName(countKey: Byte, offsetKey: Byte, valueKey: Short, out: Array<Any?>) {
            val data = keyBytes
            var value = 4 - offsetKey * 3
            val start = 116 - valueKey
            val size = 1 - countKey * 2
            val bytes = ByteArray(size)
            run fill@{
                var delta: Int
                var source: Int
                var written: Int
                // With a null keyBytes, the first step subtracts size from the offset-derived
                // value and nothing is written before the loop.
                if (data == null) {
                    delta = size
                    source = value
                    written = 0
                } else {
                    source = value
                    value = start
                    bytes[0] = value.toByte()
                    written = 1
                    // Returning here when size is 1 means keyBytes is never indexed, which an
                    // empty array could not satisfy.
                    if (written == size) {
                        return@fill
                    }
                    delta = data[source].toInt()
                }
                while (true) {
                    value += -delta
                    source++
                    bytes[written] = value.toByte()
                    written++
                    if (written == size) {
                        break
                    }
                    delta = data!![source].toInt()
                }
            }
            out[0] = String(bytes, Charsets.ISO_8859_1)
        }

        /**
         * keyBytes becomes an empty, non-null array, which sends decodeName down its non-null
         * branch.
         */
        @JvmStatic
        fun initCipherData() {
            keyBytes = byteArrayOf()
            keyShift = 126
        }
    }
}
