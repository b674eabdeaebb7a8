/*
 * Runs a session-start step as a coroutine: on its first run it clears the session held by the
 * SessionDataSource, logs a message and awaits VerificationController.checkEnabled, finishing with
 * Unit once that call returns or resumes it. invoke builds a fresh instance through create and
 * drives invokeSuspend, whose label records whether the check has already started. Messages are
 * produced at run time by the companion's decrypt, which runs a 16-round Feistel-style pass over
 * packed int words with keys from keySchedule, finding helper methods reflectively and caching
 * them by integer key. The companion's counters, seed and keys are static, so every instance and
 * thread shares them.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.session

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.security.cipher.BlockCipher
import com.pelvinex.mobileEnablement.dms.VerificationController
import com.pelvinex.mobileEnablement.mepAnalytics.session.internal.SessionDataSource
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import unnamed.ReflectionCache
import unnamed.ResultKt
import unnamed.SuspendLambda

/**
 * Coroutine that clears the current session and then awaits [VerificationController.checkEnabled].
 */
@Suppress("UNCHECKED_CAST")
internal class SessionStartCoroutine(private val controller: SessionDataSource, private val service: VerificationController, continuation: Continuation<in SessionStartCoroutine>?) : SuspendLambda(2, continuation as Continuation<Any?>?), Function2<CoroutineScope, Continuation<in Unit>, Any?> {

    /**
     * Creates a new instance bound to the given completion and runs its state machine once; the
     * result is Unit or COROUTINE_SUSPENDED. From the starting counters, invoke sets callBranch to
     * 17, so next is 82, callCounter becomes 82 and parity is 0, which takes the final return.
     */
    fun runSuspend(scope: CoroutineScope, continuation: Continuation<in Unit>): Any? {
        val next = callBranch + 65
        // The % 128 keeps both shared counters in 0..127; each call updates one from the other, so
        // their values depend on the order of calls across all instances.
        callCounter = next % 128
        val parity = next % 2
        val coroutine = create(scope, continuation) as SessionStartCoroutine
        if (parity != 0) {
            coroutine.invokeSuspend(Unit)
            throw NullPointerException()
        }
        return coroutine.invokeSuspend(Unit)
    }

    /**
     * 0 means the body has not started; 1 means checkEnabled has been called and the next
     * invokeSuspend is its resumption.
     */
    private var label = 0
    /**
     * Copies the constructor dependencies into a new instance that reports to completion; value,
     * the scope, is not stored. Continuing the trace from runSuspend, callBranch becomes (82 + 21)
     * % 128 = 103.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val coroutine = SessionStartCoroutine(controller, service, completion as Continuation<in SessionStartCoroutine>)
        callBranch = (callCounter + 21) % 128
        return coroutine
    }

    /**
     * Only wraps runSuspend with counter updates and passes its result through, so callers must
     * treat COROUTINE_SUSPENDED as a pending result.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<in Unit>): Any? {
        callBranch = (callCounter + 17) % 128
        val result = runSuspend(scope, continuation)
        callCounter = (callBranch + 7) % 128
        return result
    }

    /**
     * Called once to start and, if checkEnabled suspended, once more with its outcome. In the
     * running trace step is 82 + 21 = 103, which is odd, so the state machine proceeds.
     */
    override fun invokeSuspend(result: Any): Any? {
        val step = callCounter + 21
        callBranch = step % 128
        if (step % 2 == 0) {
            COROUTINE_SUSPENDED
            throw NullPointerException()
        }
        val suspended = COROUTINE_SUSPENDED
        val state = label
        // Any label other than 0 or 1 is reported as an IllegalStateException carrying a decoded
        // message.
        if (state != 0) {
            if (state != 1) {
                val data = intArrayOf()
                val length = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 47
                val out = arrayOfNulls<Any>(1)
                decrypt(data, length, out)
                val message = (out[0] as java.lang.String).intern()
                throw IllegalStateException(message)
            }
            // Second resumption: throwOnFailure rethrows an exception delivered by checkEnabled;
            // otherwise the coroutine completes with Unit.
            ResultKt.throwOnFailure(result)
        } else {
            // A failure passed in on the first run is rethrown before the session is touched.
            ResultKt.throwOnFailure(result)
            // The session is cleared before verification, so checkEnabled is only reached after
            // clearSession returns normally.
            controller.clearSession()
            val data = intArrayOf()
            val length = ExpandableListView.getPackedPositionGroup(0L) + 45
            val out = arrayOfNulls<Any>(1)
            // decrypt fills out[0] with the first length chars of the decoded data; length here is
            // a platform call result plus 45.
            decrypt(data, length, out)
            Logger.log((out[0] as java.lang.String).intern())
            val verification = service
            // label is set before the call so that, if checkEnabled suspends and later resumes
            // this continuation, invokeSuspend takes the label 1 path instead of clearing the
            // session again.
            label = 1
            if (verification.checkEnabled(this) === suspended) {
                // With callBranch at 103 from the trace, resumeStep is 110, callCounter becomes
                // 110 and COROUTINE_SUSPENDED goes back through runSuspend to invoke, which sets
                // callCounter to (103 + 7) % 128 = 110.
                val resumeStep = callBranch + 7
                callCounter = resumeStep % 128
                if (resumeStep % 2 != 0) {
                    throw NullPointerException()
                }
                return suspended
            }
        }

        // Reached when checkEnabled returns without suspending, or on the label 1 resumption.
        return Unit
    }

    companion object {
        /**
         * Seed bytes that decodeName adds up as running deltas; its second byte, and at some call
         * sites its size, also set the arguments passed to decodeName.
         */
        private var nameSeed: ByteArray? = null
        private var nameSeedKey = 0
        private var cipherCounter = 0
        private var cipherBranch = 0
        private var callCounter = 0
        private var callBranch = 0
        /**
         * Source of decrypt's round keys; it must hold at least 18 entries, because the rounds
         * read indices 0 to 15 and the final step reads 16 and 17.
         */
        private var keySchedule: IntArray? = null

        /**
         * Runs once when the class loads, so nameSeed and keySchedule are set before any decrypt
         * call reads them.
         */
        init {
            initSeed()
            cipherCounter = 0
            cipherBranch = 1
            callCounter = 0
            callBranch = 1
            keySchedule = intArrayOf()
        }

        fun initSeed() {
            nameSeed = byteArrayOf()
            nameSeedKey = 137
        }

        /** Decodes packed cipher blocks from [data] and stores the first [length] chars as a string in out[0]. */
        private fun decrypt(data: IntArray, length: Int, out: Array<Any?>) {
            // Maps every keySchedule entry through a reflectively found static Int-to-Int method,
            // then runs each pair of data words through 16 rounds with the mapped keys, writing
            // four chars per pair.
            val state = BlockCipher()
            val block = CharArray(4)
            val chars = CharArray(data.size * 2)
            // This first mapped copy is used only for its size, which fixes how many keys are
            // copied into roundKeys.
            var sizeKeys = keySchedule
            val intType = Int::class.java
            if (sizeKeys != null) {
                val keyCount = sizeKeys.size
                val mapped = IntArray(keyCount)
                for (i in 0 until keyCount) {
                    cipherBranch = (cipherCounter + 39) % 128
                    val value = sizeKeys[i]
                    val mappedValue: Int
                    try {
                        val cache = ReflectionCache.cache
                        // All three key-mapping sites share cache key 1335554724, so class loading
                        // and name decoding happen only on a cache miss, and later calls reuse the
                        // stored Method.
                        var method = cache[1335554724]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                (ViewConfiguration.getJumpTapTimeout() shr 16) + 18,
                                (View.resolveSize(0, 0) + 11492).toChar(),
                                204 - (android.os.Process.myTid() shr 22)
                            ) as Class<*>
                            val seed = nameSeed
                            val first = (seed!![1] - 1).toByte()
                            val size = seed.size.toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(first, size.toShort(), (size - 4).toByte(), name)
                            method = owner.getMethod(name[0] as String, intType)
                            cache.put(1335554724, method)
                        }
                        mappedValue = (method as Method).invoke(null, value) as Int
                    } catch (error: Throwable) {
                        // Method.invoke wraps exceptions thrown by the called method; rethrowing
                        // the cause lets that exception reach the caller, while lookup errors
                        // without a cause are thrown as they are.
                        throw error.cause ?: error
                    }
                    mapped[i] = mappedValue
                }
                sizeKeys = mapped
            }
            val count = sizeKeys!!.size
            val roundKeys = IntArray(count)
            var keys = keySchedule
            if (keys != null) {
                val keyCount = keys.size
                val mapped = IntArray(keyCount)
                var i = 0
                while (i < keyCount) {
                    val step = cipherCounter + 125
                    cipherBranch = step % 128
                    if (step % 2 == 0) {
                        val value = keys[i]
                        val mappedValue: Int
                        try {
                            val cache = ReflectionCache.cache
                            var method = cache[1335554724]
                            if (method == null) {
                                val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                                val complexToFloat = TypedValue.complexToFloat(0)
                                val owner = ReflectionCache.loadClass(
                                    17 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1),
                                    (11492 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)).toChar(),
                                    Color.red(0) + 204
                                ) as Class<*>
                                val seed = nameSeed
                                val first = (seed!![1] - 1).toByte()
                                val size = seed.size.toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(first, size.toShort(), (size - 4).toByte(), name)
                                method = owner.getMethod(name[0] as String, intType)
                                cache.put(1335554724, method)
                            }
                            mappedValue = (method as Method).invoke(null, value) as Int
                        } catch (error: Throwable) {
                            throw error.cause ?: error
                        }
                        mapped[i] = mappedValue
                        i = i shr 1
                    } else {
                        val value = keys[i]
                        val mappedValue: Int
                        try {
                            val cache = ReflectionCache.cache
                            var method = cache[1335554724]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    18 - Drawable.resolveOpacity(0, 0),
                                    (11540 - AndroidCharacter.getMirror('0').code).toChar(),
                                    203 - KeyEvent.getModifierMetaStateMask().toByte()
                                ) as Class<*>
                                val seed = nameSeed
                                val first = (seed!![1] - 1).toByte()
                                val size = seed.size.toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(first, size.toShort(), (size - 4).toByte(), name)
                                method = owner.getMethod(name[0] as String, intType)
                                cache.put(1335554724, method)
                            }
                            mappedValue = (method as Method).invoke(null, value) as Int
                        } catch (error: Throwable) {
                            throw error.cause ?: error
                        }
                        mapped[i] = mappedValue
                        i++
                    }
                    cipherBranch = (cipherCounter + 3) % 128
                }
                keys = mapped
            }
            // Copies count keys, the size of the first mapped array; both passes map the same
            // keySchedule, so the sizes match.
            System.arraycopy(keys, 0, roundKeys, 0, count)
            state.index = 0
            cipherBranch = (cipherCounter + 119) % 128
            // state.index counts ints of data and is not advanced in this method; progress relies
            // on the reflective call at the end of each block, which receives state. Each block
            // reads data[index] and data[index + 1].
            while (state.index < data.size) {
                cipherCounter = (cipherBranch + 41) % 128
                val position = state.index
                val word = data[position]
                // Each int packs two chars, high 16 bits then low 16 bits, so 0x00410042 gives
                // 0x0041 and 0x0042; left and right rebuild the two ints from these chars.
                val high = (word shr 16).toChar()
                block[0] = high
                val low = word.toChar()
                block[1] = low
                val nextHigh = (data[position + 1] shr 16).toChar()
                block[2] = nextHigh
                val nextLow = data[position + 1].toChar()
                block[3] = nextLow
                state.left = (high.code shl 16) + low.code
                state.right = (nextHigh.code shl 16) + nextLow.code
                // Paired with the reverseKeys call after the rounds, so the key order is restored
                // around each block if the call is its own inverse.
                BlockCipher.reverseKeys(roundKeys)
                for (round in 0 until 16) {
                    cipherBranch = (cipherCounter + 101) % 128
                    // Each round mixes in one key, applies roundFunction, combines through the
                    // reflectively found method and shifts halves: the old right becomes left and
                    // the method result becomes right.
                    state.left = state.left xor roundKeys[round]
                    val mixed = BlockCipher.roundFunction(state.left)
                    val output: Int
                    try {
                        val cache = ReflectionCache.cache
                        var method = cache[351930785]
                        if (method == null) {
                            val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val owner = ReflectionCache.loadClass(
                                (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) + 19,
                                (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
                                View.MeasureSpec.getMode(0) + 1043
                            ) as Class<*>
                            val first = (nameSeed!![1] - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(first, first.toShort(), first, name)
                            method = owner.getMethod(name[0] as String, Any::class.java, intType, Any::class.java, Any::class.java)
                            cache.put(351930785, method)
                        }
                        output = (method as Method).invoke(null, state, mixed, state, state) as Int
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                    state.left = state.right
                    state.right = output
                }
                val left = state.left
                val right = state.right
                // Undoes the last round's shift before the two remaining keys are applied: key 16
                // to the new right half and key 17 to the new left.
                state.left = right
                state.right = left
                val finalRight = left xor roundKeys[16]
                state.right = finalRight
                val finalLeft = right xor roundKeys[17]
                state.left = finalLeft
                // The result is written back as four 16-bit chars, high half first, matching the
                // input packing.
                block[0] = (finalLeft ushr 16).toChar()
                block[1] = finalLeft.toChar()
                block[2] = (finalRight ushr 16).toChar()
                block[3] = finalRight.toChar()
                BlockCipher.reverseKeys(roundKeys)
                val offset = state.index
                // A block at int index n fills chars 2n to 2n + 3; chars has two slots per data
                // int.
                chars[offset * 2] = block[0]
                chars[offset * 2 + 1] = block[1]
                chars[offset * 2 + 2] = block[2]
                chars[offset * 2 + 3] = block[3]
                try {
                    val cache = ReflectionCache.cache
                    var method = cache[96984594]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            TextUtils.getCapsMode("", 0, 0) + 20,
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                            1023 - KeyEvent.normalizeMetaState(0)
                        ) as Class<*>
                        val first = (nameSeed!![1] - 1).toByte()
                        val second = (first + 3).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, second.toShort(), (second - 3).toByte(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache.put(96984594, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
            }
            // Only the first length chars are kept; a length above data.size * 2 makes the String
            // constructor throw.
            out[0] = String(chars, 0, length)
        }

        /** Builds a reflective member name from the seed bytes and stores it in out[0]. */
        private fun decodeName(count: Byte, offset: Short, step: Byte, out: Array<Any?>) {
            // Builds count * 2 + 1 bytes: the first is 111 - offset cut to a byte, and each later
            // byte adds the next seed byte to the previous value, wrapping at 8 bits. With count 1
            // the name has three bytes.
            var value = 111 - offset
            // position is incremented before each read, so the seed is read from index 4 - step *
            // 4 onward; that start plus count * 2 reads must stay inside nameSeed, or the read
            // throws.
            var position = 3 - step * 4
            val last = count * 2
            val source = nameSeed
            val bytes = ByteArray(last + 1)
            var i: Int
            // With no seed, the start value is shifted by position, and the loop can finish only
            // when count is 0, since any further step dereferences the null seed.
            if (source == null) {
                value += position
                i = 0
            } else {
                i = 0
            }
            while (true) {
                position++
                bytes[i] = value.toByte()
                if (i == last) {
                    // ISO-8859-1 maps each byte to the char of the same unsigned value, so the
                    // name has exactly last + 1 chars.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                i++
                value += source!![position]
            }
        }
    }
}
