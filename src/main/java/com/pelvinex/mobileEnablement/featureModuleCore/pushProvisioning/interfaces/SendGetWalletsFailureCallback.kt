/*
 * A coroutine body that reports a failed wallet fetch. When started, it tells the optional fetch
 * listener that the work has finished, maps the captured error type and network error into a
 * VPError through PushProvisioningErrorMapper, and passes that VPError to the outer interface's
 * listener as a supported-wallet failure. The typed invoke builds a fresh instance through create
 * and runs invokeSuspend on it, so each start gets its own label. The companion keeps counters,
 * updated modulo 128, that are shared by every instance. It also holds decode, which builds a
 * string from keyTable using methods looked up by reflection and cached in ByteTable.methodCache.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.decoding.DecodeState
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.repository.Callback2
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope
import unnamed.He1
import unnamed.eY0
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

internal class SendGetWalletsFailureCallback(
    private val fetchWalletListener: Callback2?,
    private val vpErrorType: VPErrorType,
    private val networkError: NetworkError?,
    private val outer: VisaVCEHPushProvisioningInterfaceImpl,
    continuation: Continuation<Any?>?
) : He1(2, continuation), Function2<Any?, Any?, Any?> {

    /**
     * Coroutine progress marker. It is 0 until the body runs, and invokeSuspend accepts only 0
     * because the body has no suspension point.
     */
    internal var label = 0

    override fun invoke(scopeArg: Any?, continuationArg: Any?): Any? {
        val next = seedB + 83
        seedA = next % 128
        val parity = next % 2
        // Both casts fail with ClassCastException if the caller passes anything other than a
        // CoroutineScope and a Continuation or null.
        val scope = scopeArg as CoroutineScope
        val continuation = continuationArg as Continuation<Unit>?
        if (parity == 0) {
            invoke(scope, continuation)
            throw NullPointerException()
        }
        // Hands off to the typed overload, which does the actual start.
        val result = invoke(scope, continuation)
        seedB = (seedA + 77) % 128
        return result
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The captured listener, error type, network error and outer object are passed on
        // unchanged, so the new instance reports the same failure but is bound to the given
        // completion.
        val lambda = SendGetWalletsFailureCallback(fetchWalletListener, vpErrorType, networkError, outer, completion as Continuation<Any?>)
        seedB = (seedA + 99) % 128
        return lambda
    }

    fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>?): Any? {
        val seedA1 = seedA + 1
        seedB = seedA1 % 128
        val parity = seedA1 % 2
        // A null continuation throws NullPointerException here before any work is done. The body
        // runs on a new instance from create rather than on this one.
        var result = (create(scope, continuation!!) as SendGetWalletsFailureCallback).invokeSuspend(Unit)
        if (parity != 0) {
            val trap = 30 / 0
        }
        return result
    }

    override fun invokeSuspend(result: Any?): Any? {
        seedA = (seedB + 57) % 128
        COROUTINE_SUSPENDED
        // Any label other than 0 means the body is being resumed, which cannot happen without a
        // suspension point, so it ends with IllegalStateException carrying a decoded message.
        if (label != 0) {
            val params = intArrayOf()
            val out = arrayOfNulls<Any>(1)
            decode(params, "", false, out)
            throw IllegalStateException((out[0] as String).intern())
        }
        eY0.b(result)
        // The listener is optional. When present, it is told it has finished before the failure is
        // mapped and reported.
        fetchWalletListener?.apply { 
            onFinished() 
            seedA = (seedB + 93) % 128
        }
        // The mapper is called through a packed argument array, in the order mapper, error type,
        // network error, together with two int constants and the mapper's identity hash. Its
        // result is cast to VPError.
        val args = arrayOfNulls<Any>(3)
        val mapper = PushProvisioningErrorMapper.INSTANCE
        args[0] = mapper
        args[1] = vpErrorType
        args[2] = networkError
        val fetchedErrorReason: VPError =
            PushProvisioningErrorMapper.mapNetworkError(args, -226521191, 226521191, System.identityHashCode(mapper)) as VPError
        // The failure goes to the outer object's listener, with the outer object passed as the
        // source.
        outer.listener.supportedWalletFailure(
            outer,
            fetchedErrorReason
        )
        return Unit
    }

    companion object {
        /**
         * These counters are always stored modulo 128, so they stay between 0 and 127.
         */
        private var lastState = 0
        private var callState = 1
        private var seedA = 1
        private var seedB = 0
        // Encoded character table read by decode
        private var keyTable: CharArray = charArrayOf()

        /**
         * Builds a string from [keyTable]: params holds offset, length, shift and rotation;
         * the mask and reverse flag select further transforms. The result goes to out[0].
         */
        private fun decode(params: IntArray, mask: String?, reverse: Boolean, out: Array<Any?>) {
            // ISO-8859-1 gives exactly one byte per char, so maskBytes[pos] lines up with
            // chars[pos] in the mask loop.
            val maskBytes = mask?.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState()
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = keyTable
            val intType = Int::class.javaPrimitiveType

            // The parity of this counter picks the first table index to convert. An even counter
            // starts at 1 and leaves decodedTable[0] as the NUL char.
            val counter = lastState + 1
            callState = counter % 128
            val tableSize = table.size
            val decodedTable = CharArray(tableSize)
            val start = if (counter % 2 == 0) 1 else 0
            // Each table char is converted by a one-argument static method found by reflection.
            // The whole table is converted before the offset window is cut out.
            for (i in start until tableSize) {
                val ch = table[i]
                val decoded = try {
                    val args = arrayOf<Any?>(ch.code)
                    val cache = ByteTable.methodCache
                    var method = cache[880768612]
                    // The method is looked up once per cache key and reused on later calls.
                    if (method == null) {
                        method = (ByteTable.resolveClass(
                            ExpandableListView.getPackedPositionType(0L),
                            49 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                            (5569 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()
                        ) as Class<*>).getMethod("", intType)
                        cache[880768612] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // The reflective call's wrapper is unwrapped, so the caller sees the
                    // underlying exception whenever a cause exists.
                    throw e.cause ?: e
                }
                decodedTable[i] = decoded
            }
            table = decodedTable

            var chars = CharArray(length)
            // Copies the window from offset to offset + length. A window that runs past the table
            // throws IndexOutOfBoundsException.
            System.arraycopy(table, offset, chars, 0, length)
            if (maskBytes != null) {
                val masked = CharArray(length)
                state.index = 0
                var previous = '\u0000'
                while (true) {
                    val pos = state.index
                    if (pos >= length) {
                        callState = (lastState + 83) % 128
                        chars = masked
                        break
                    }
                    // A mask byte of 1 chooses one two-argument method and any other value chooses
                    // a second one. Both take the current char and the previously produced char,
                    // so each output depends on the one before it.
                    if (maskBytes[pos] == 1.toByte()) {
                        val ch = chars[pos]
                        val decoded = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = ch.code
                            val cache = ByteTable.methodCache
                            var method = cache[-1498877757]
                            if (method == null) {
                                method = (ByteTable.resolveClass(
                                    ViewConfiguration.getScrollBarFadeDuration() shr 16,
                                    TextUtils.indexOf("", "") + 49,
                                    ((ViewConfiguration.getLongPressTimeout() shr 16) + 5569).toChar()
                                ) as Class<*>).getMethod("", intType, intType)
                                cache[-1498877757] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        masked[pos] = decoded
                    } else {
                        val ch = chars[pos]
                        val decoded = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = ch.code
                            val cache = ByteTable.methodCache
                            var method = cache[1908585858]
                            if (method == null) {
                                method = (ByteTable.resolveClass(
                                    KeyEvent.normalizeMetaState(0),
                                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 49,
                                    (5569 - TextUtils.getOffsetAfter("", 0)).toChar()
                                ) as Class<*>).getMethod("", intType, intType)
                                cache[1908585858] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        masked[pos] = decoded
                    }
                    // Keeps the char just produced so it can be fed into the next position's
                    // conversion.
                    previous = masked[state.index]
                    // Steps the decode state to the next position
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        val cache = ByteTable.methodCache
                        var method = cache[-2034608640]
                        if (method == null) {
                            val first = -1 - TextUtils.lastIndexOf("", '0', 0)
                            val second = 49 - View.MeasureSpec.makeMeasureSpec(0, 0)
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            method = (ByteTable.resolveClass(
                                first,
                                second,
                                (5570 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            cache[-2034608640] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }

            if (rotation > 0) {
                lastState = (callState + 49) % 128
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                // Rotates left by rotation places. For example, with length 5 and rotation 2,
                // "abcde" becomes "cdeab": "ab" moves to indices 3 and 4, and "cde" moves to 0
                // through 2. A rotation greater than length makes split negative and the copy
                // throws.
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }

            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                callState = (lastState + 65) % 128
                while (true) {
                    var pos = state.index
                    if (pos >= length) {
                        break
                    }
                    val step = callState + 55
                    lastState = step % 128
                    if (step % 2 != 0) {
                        reversed[pos] = chars[length % pos % 1]
                    } else {
                        // Fills the buffer from the end. With length 3, reversed[0] = chars[2],
                        // reversed[1] = chars[1] and reversed[2] = chars[0].
                        reversed[pos] = chars[length - pos - 1]
                        pos++
                    }
                    state.index = pos
                }
                chars = reversed
            }

            if (shift > 0) {
                callState = (lastState + 29) % 128
                state.index = 0
                while (true) {
                    var pos = state.index
                    if (pos >= length) {
                        break
                    }
                    callState = (lastState + 67) % 128
                    // Lowers each char code by the shift taken from params[2]. For example, 'd'
                    // with a shift of 3 becomes 'a'.
                    chars[pos] = chars[pos] - params[2]
                    pos++
                    state.index = pos
                }
            }
            // The caller reads the finished string from out[0], since decode returns nothing.
            out[0] = String(chars)
        }
    }

}
