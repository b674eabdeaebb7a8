/*
 * A suspend lambda that awaits a DeferredResult once and returns the awaited value as its own
 * result. Calling it through invoke goes to invokeAwait, which builds a fresh instance with create
 * and runs that instance's invokeSuspend at once. invokeSuspend is a state machine keyed by label.
 * At 0 it calls await with itself as the continuation. At 1, reached on resumption, it hands back
 * the delivered value. Any other label raises an IllegalStateException whose message comes from
 * decodeString. The companion holds counters, kept modulo 128, that every entry point updates,
 * plus the key data that decodeString and decodeName read; its init block sets all of them.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.cipher.state.DecodeState3
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import unnamed.Awaitable
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import unnamed.DeferredResult
import unnamed.ReflectionCache
import unnamed.ResultChecks
import unnamed.SuspendLambdaBase

/**
 * Arity 2 given to SuspendLambdaBase matches the (CoroutineScope, Continuation) function type; the
 * completion is cast to Continuation<Any?> so the base can resume it with whatever value the state
 * machine produces.
 */
@Suppress("UNCHECKED_CAST")
internal class AwaitAndThrowCoroutine(
    private val awaitable: DeferredResult,
    continuation: Continuation<in AwaitAndThrowCoroutine>
) : SuspendLambdaBase(2, continuation as Continuation<Any?>), (CoroutineScope, Continuation<in Boolean>) -> Any? {

    /**
     * Resume point of the state machine: 0 before the first step runs, 1 once await has been
     * started on the awaitable.
     */
    private var label = 0

    /**
     * Runs the first step on a fresh copy rather than on this object, so the returned value is
     * either the awaited result or COROUTINE_SUSPENDED. Example: with stateCounter at 0, step is
     * 61, which is odd, so stateCounterNext becomes 61 and the result is returned.
     */
    fun invokeAwait(scope: CoroutineScope, continuation: Continuation<in Boolean>): Any? {
        stateCounterNext = (stateCounter + 17) % 128
        val result = (create(scope, continuation) as AwaitAndThrowCoroutine).invokeSuspend(Unit)
        val step = stateCounter + 61
        stateCounterNext = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Only the awaitable is carried into the new instance; the scope passed as value is dropped,
     * and the copy starts at label 0 with completion as the continuation it will resume.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val coroutine = AwaitAndThrowCoroutine(awaitable, completion as Continuation<in AwaitAndThrowCoroutine>)
        stateCounterNext = (stateCounter + 79) % 128
        return coroutine
    }

    /**
     * The scope reaches only create, through invokeAwait; the counter updates around the call do
     * not affect the returned value.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<in Boolean>): Any? {
        stateCounterNext = (stateCounter + 111) % 128
        val result = invokeAwait(scope, continuation)
        stateCounterNext = (stateCounter + 25) % 128
        return result
    }

    /**
     * The result parameter is the value the coroutine was resumed with; on the first run it is
     * Unit.
     */
    override fun invokeSuspend(result: Any): Any? {
        stateCounterNext = (stateCounter + 17) % 128
        val suspended = COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
            if (state == 1) {
                // Resumed after await suspended: throwOnFailure rethrows a failed result,
                // otherwise the delivered value becomes the lambda's result.
                ResultChecks.throwOnFailure(result)
                return result
            }
            // Searching an empty string finds nothing and returns -1, so the offset passed to
            // decodeString is 0.
            val offset = TextUtils.lastIndexOf("", '0') + 1
            val out = arrayOfNulls<Any>(1)
            decodeString("",
                offset, out)
            // decodeString returns through the one-slot array; the text is interned before it
            // becomes the exception message.
            val message = (out[0] as String).intern()
            throw IllegalStateException(message)
        }
        ResultChecks.throwOnFailure(result)
        val awaitable: Awaitable = this.awaitable
        // label must be 1 before await is called, so that when await later resumes this
        // continuation, the next invokeSuspend takes the state-1 branch.
        label = 1
        val awaited = awaitable.await(this)
        // A suspended await returns the marker up the call chain; the awaited value arrives later
        // through invokeSuspend.
        if (awaited === suspended) {
            val step = stateCounterNext + 25
            stateCounter = step % 128
            if (step % 2 != 0) {
                val ignored = 74 / 0
            }
            return suspended
        }
        return awaited
    }

    companion object {
        /**
         * Byte source read by decodeName; initCipherData sets it to an empty, non-null array.
         */
        private var keyBytes: ByteArray? = null
        private var keyShift = 0

        // Opaque counters that steer the obfuscated branches.
        private var cipherCounter = 0
        private var cipherCounterNext = 0
        private var stateCounter = 0
        private var stateCounterNext = 0
        /**
         * Combined with a fixed constant by xor when passed to DecodeState3.prepare, and passed
         * unchanged as the third argument of the per-character helper.
         */
        private var cipherKey = 0L

        /**
         * initCipherData runs first, so keyBytes is set before any decode, and the counters then
         * start at 0 and 1.
         */
        init {
            initCipherData()
            cipherCounter = 0
            cipherCounterNext = 1
            stateCounter = 0
            stateCounterNext = 1
            cipherKey = 191024628589143274L
        }

        // Decrypts an obfuscated string through reflectively resolved helpers.
        private fun decodeString(encoded: String?, offset: Int, out: Array<Any?>) {
            val step = cipherCounter + 89
            cipherCounterNext = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            val chars = encoded?.toCharArray()
            val state = DecodeState3()
            // prepare returns a char array whose first four slots act as a header; the decoded
            // text occupies the slots from index 4 onward.
            val decoded = DecodeState3.prepare(cipherKey xor 0x68ad9e8ed656ca98L, chars, offset)
            state.index = 4
            // Nothing in the loop body advances state.index except the second reflective helper,
            // which receives the state object; the loop relies on that call to move forward.
            while (true) {
                val index = state.index
                if (index >= decoded.size) {
                    break
                }
                val position = index - 4
                state.position = position
                // Each character is xored with the header character at index % 4 before being
                // handed to the helper, together with its position relative to the header and the
                // key.
                val mixed = (decoded[index].code xor decoded[index % 4].code).toLong()
                val value = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = cipherKey
                    args[1] = position.toLong()
                    args[0] = mixed
                    // Method lookups are cached in ReflectionCache.methods under a fixed integer
                    // key, so the class load and name build happen only on the first miss.
                    val methods = ReflectionCache.methods
                    var method = methods.get(248809907)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(18 - View.MeasureSpec.getSize(0),
                            View.MeasureSpec.getMode(0).toChar(),
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 521) as Class<*>
                        val first: Byte = -1
                        val second = (first + 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(first.toInt(), second, second.toShort(), nameOut)
                        val name = nameOut[0] as String
                        val longType = Long::class.java
                        val types = arrayOf<Class<*>>(longType, longType, longType)
                        method = owner.getMethod(name, *types)
                        methods.put(248809907, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (thrown: Throwable) {
                    // Method.invoke wraps a helper's exception in an InvocationTargetException;
                    // rethrowing the cause surfaces the helper's own exception, and a throwable
                    // with no cause is rethrown as is.
                    throw thrown.cause ?: thrown
                }
                decoded[index] = value
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    val methods = ReflectionCache.methods
                    var method = methods.get(1685748596)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(20 - Color.alpha(0),
                            (-1 - Process.getGidForName("")).toChar(), Color.rgb(0, 0, 0) + 16778396) as Class<*>
                        val first: Byte = -1
                        val second = (-first).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(first.toInt(), second, (second - 1).toByte().toShort(), nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        methods.put(1685748596, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (thrown: Throwable) {
                    throw thrown.cause ?: thrown
                }
            }
            // The four header slots are skipped, so the result has decoded.size - 4 characters.
            val result = String(decoded, 4, decoded.size - 4)
            cipherCounterNext = (cipherCounter + 71) % 128
            out[0] = result
        }

        // Builds the name of a reflectively resolved helper method.
        private fun decodeName(base: Int, factor: Byte, length: Short, out: Array<Any?>) {
            var value = factor * 4 + 109
            val size = 1 - length * 3
            var source = base + 4
            val data = keyBytes
            val bytes = ByteArray(size)
            var written: Int
            if (data == null) {
                value = source + size
                written = 0
            } else {
                written = 0
            }
            while (true) {
                bytes[written] = value.toByte()
                source++
                if (++written == size) {
                    // ISO_8859_1 maps each byte to one char with the same code from 0 to 255, so
                    // the string length equals size.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                value = data!![source] + value
            }
        }

        @JvmStatic
        fun initCipherData() {
            keyBytes = byteArrayOf()
            keyShift = 29
        }
    }
}
