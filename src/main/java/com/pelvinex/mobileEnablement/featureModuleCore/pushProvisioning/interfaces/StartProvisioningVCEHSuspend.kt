/*
 * Reports that push provisioning is not allowed. On its first step it builds a
 * ProvisioningNotAllowed VPError through PushProvisioningErrorMapper, sends an analytics event
 * with that error's description and code plus the stored card brand, and then passes the error to
 * the implementation's listener. invoke makes a fresh instance through create and runs
 * invokeSuspend on it at once. Any label other than 0 ends in an IllegalStateException. The event
 * labels and the exception message come from decode, which rebuilds each string one character at a
 * time using a state object and helper methods found by reflection and cached.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState5
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import unnamed.ResultKt
import unnamed.SuspendLambda

/**
 * The suppression covers the unchecked cast of the incoming continuation to Continuation<Any?>? in
 * the superclass call.
 */
@Suppress("UNCHECKED_CAST")
internal class StartProvisioningVCEHSuspend(
    val impl: VisaVCEHPushProvisioningInterfaceImpl,
    continuation: Continuation<*>?
) : SuspendLambda(2, continuation as Continuation<Any?>?), (CoroutineScope, Continuation<Unit>) -> Any? {
    /**
     * This is the state-machine step. Only 0 does any work, and nothing in this class sets it to
     * any other value.
     */
    var label: Int = 0

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        // Each invocation gets its own instance, and so its own label, before the body runs with
        // Unit as the resume value.
        return (create(scope, continuation) as StartProvisioningVCEHSuspend).invokeSuspend(Unit)
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The new instance keeps the same impl and binds the given completion.
        return StartProvisioningVCEHSuspend(impl, completion)
    }

    override fun invokeSuspend(result: Any): Any? {
        // This bare expression is evaluated and discarded, so it has no effect.
        COROUTINE_SUSPENDED
        if (label == 0) {
            // If the coroutine was resumed with a failure, that failure is rethrown before any
            // event is sent or the listener is called.
            ResultKt.throwOnFailure(result)
            val unpermittedError: VPError = PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.ProvisioningNotAllowed, null)
            val length = PointF.length(0.0f, 0.0f)
            // The arguments go in this order: two decoded labels, the error description, a third
            // decoded label, the error code, and the card brand name. The brand name falls back to
            // an empty string when cardInformation or its cardBrand is null.
            MepAnalyticsReporter.INSTANCE.trackFullEvent(
                decode("", (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar(), TextUtils.getTrimmedLength("") + 1600937709, "", "").intern(),
                decode("", (7323 - TextUtils.getTrimmedLength("")).toChar(), 1971839283 - (ViewConfiguration.getTapTimeout() shr 16), "", "").intern(),
                unpermittedError.type.description,
                decode("", (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(), -1362548780 - View.combineMeasuredStates(0, 0), "", "").intern(),
                unpermittedError.type.code,
                ProvisioningStore.cardInformation?.cardBrand?.name ?: ""
            )
            // The listener is called only after the analytics event has been sent. It receives
            // both impl and the error.
            impl.listener.cardProvisioningFailure(impl, unpermittedError)
            // Returning Unit rather than COROUTINE_SUSPENDED completes the coroutine in a single
            // step.
            return Unit
        }
        // This is reached for any label other than 0.
        throw IllegalStateException(decode("", (-1 - TextUtils.indexOf("", '0', 0)).toChar(), 1141530707 - (ViewConfiguration.getKeyRepeatDelay() shr 16), "", "").intern())
    }

    companion object {
        /**
         * The three keys and MASK are folded into every output character at the final XOR step of
         * decode.
         */
        private const val CHAR_KEY = '\u0433'
        private const val LONG_KEY = 7964208334296651963L
        private const val INT_KEY = 141624371
        /**
         * An unsigned literal is used so that the full 64-bit pattern can be stored in a signed
         * Long.
         */
        private val MASK = 0xb9efa08708710433uL.toLong()

        // Decodes an obfuscated string with the help of reflectively resolved helper methods.
        private fun decode(seed: String, seedMask: Char, tableShift: Int, table: String, data: String): String {
            val dataChars = data.toCharArray()
            val tableChars = table.toCharArray()
            val seedChars = seed.toCharArray()
            val state = DecodeState5()
            // The seed and table are worked on as copies. decode changes them as it runs, so each
            // call starts again from its arguments.
            val seedCopy = CharArray(seedChars.size)
            val tableCopy = CharArray(tableChars.size)
            System.arraycopy(seedChars, 0, seedCopy, 0, seedChars.size)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableChars.size)
            // The seed's first character is XORed with seedMask and the table's third character is
            // shifted by tableShift before the loop starts.
            seedCopy[0] = (seedCopy[0].code xor seedMask.code).toChar()
            tableCopy[2] = (tableCopy[2].code + tableShift).toChar()
            val decoded = CharArray(dataChars.size)
            val intType = Int::class.javaPrimitiveType
            state.position = 0
            // The loop writes one output character per data character. The position lives in state
            // so that the reflective helpers can read it.
            while (state.position < dataChars.size) {
                try {
                    // Each helper Method is resolved once through loadClass and getMethod and
                    // stored under a fixed integer key. Later iterations and later calls reuse it.
                    val cache = ReflectionCache.methodCache
                    var firstIndexMethod = cache[-1662807287]
                    if (firstIndexMethod == null) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        firstIndexMethod = (ReflectionCache.loadClass(
                            ViewConfiguration.getDoubleTapTimeout() shr 16,
                            50 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
                            (5569 - TextUtils.getOffsetBefore("", 0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        cache[-1662807287] = firstIndexMethod
                    }
                    // The helper computes the first table index from the current state.
                    val firstIndex = (firstIndexMethod as Method).invoke(null, state) as Int
                    var secondIndexMethod = cache[-2085509113]
                    if (secondIndexMethod == null) {
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val complexToFloat = TypedValue.complexToFloat(0)
                        secondIndexMethod = (ReflectionCache.loadClass(
                            if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1,
                            49 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                            ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 5569).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        cache[-2085509113] = secondIndexMethod
                    }
                    val secondIndex = (secondIndexMethod as Method).invoke(null, state) as Int
                    // position % 4 cycles through the first four seed characters; for example,
                    // position 5 reads seedCopy[1].
                    val seedProduct = seedCopy[state.position % 4].code * 32718
                    val tableChar = tableCopy[firstIndex]
                    var stepMethod = cache[1814042405]
                    if (stepMethod == null) {
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        stepMethod = (ReflectionCache.loadClass(
                            Color.alpha(0),
                            48 - TextUtils.indexOf("", '0', 0, 0),
                            (5570 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, intType, intType)
                        cache[1814042405] = stepMethod
                    }
                    (stepMethod as Method).invoke(null, state, seedProduct, tableChar.code)
                    val secondProduct = seedCopy[secondIndex].code * 32718
                    // This reads tableCopy[firstIndex] again, not tableCopy[secondIndex].
                    val secondTableChar = tableCopy[firstIndex]
                    var mixMethod = cache[-151523722]
                    if (mixMethod == null) {
                        mixMethod = (ReflectionCache.loadClass(
                            (Process.getThreadPriority(0) + 20) shr 6,
                            KeyEvent.getDeadChar(0, 0) + 49,
                            (Gravity.getAbsoluteGravity(0, 0) + 5569).toChar()
                        ) as Class<*>).getMethod("", intType, intType)
                        cache[-151523722] = mixMethod
                    }
                    val mixed = (mixMethod as Method).invoke(null, secondProduct, secondTableChar.code) as Char
                    // The table and the seed are changed in place, so every later character
                    // depends on all earlier ones. The order of these steps cannot change.
                    tableCopy[secondIndex] = mixed
                    val current = state.current
                    seedCopy[secondIndex] = current
                    val index = state.position
                    // The output character is state.current XOR the input character XOR each key
                    // combined with MASK. The int key is cut to 32 bits, the char key to 16 bits,
                    // and the final result to the low 16 bits.
                    decoded[index] = (current.code.toLong()
                            xor dataChars[index].code.toLong()
                            xor (LONG_KEY xor MASK)
                            xor (INT_KEY.toLong() xor MASK).toInt().toLong()
                            xor (CHAR_KEY.code.toLong() xor MASK).toInt().toChar().code.toLong()).toInt().toChar()
                    state.position = index + 1
                } catch (e: Throwable) {
                    // An exception from an invoked helper arrives wrapped, so its cause is
                    // rethrown. A throwable with no cause is rethrown as it is.
                    throw e.cause ?: e
                }
            }
            return String(decoded)
        }
    }
}
