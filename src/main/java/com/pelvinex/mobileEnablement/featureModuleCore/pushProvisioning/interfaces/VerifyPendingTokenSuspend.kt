/*
 * Reports that wallet verification is not allowed. On its first step it builds a
 * VerificationNotAllowed VPError and hands it to the given VPVerifyWalletListener together with
 * impl, without sending any analytics. invoke and create follow the usual pattern of a fresh
 * instance per call, and any other label throws an IllegalStateException with a decoded message.
 * decode prepares a buffer whose first four characters act as a repeating key, rewrites each later
 * character through a reflective transform, and returns only the characters after those four.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletListener
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.util.StringDecoder
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import unnamed.ResultKt
import unnamed.SuspendLambda

/**
 * The suppression covers the unchecked cast of the continuation in the superclass call.
 */
@Suppress("UNCHECKED_CAST")
internal class VerifyPendingTokenSuspend(
    val listener: VPVerifyWalletListener,
    val impl: VisaVCEHPushProvisioningInterfaceImpl,
    continuation: Continuation<*>?
) : SuspendLambda(2, continuation as Continuation<Any?>?), (CoroutineScope, Continuation<Unit>) -> Any? {
    /**
     * Only step 0 is handled, and this class never changes label.
     */
    var label: Int = 0

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        return (create(scope, continuation) as VerifyPendingTokenSuspend).invokeSuspend(Unit)
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Both listener and impl are carried into the new instance so that the body can report to
        // them.
        return VerifyPendingTokenSuspend(listener, impl, completion)
    }

    override fun invokeSuspend(result: Any): Any? {
        COROUTINE_SUSPENDED
        if (label == 0) {
            // A failed resume value is rethrown before the listener is called.
            ResultKt.throwOnFailure(result)
            val notAllowedError: VPError = PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.VerificationNotAllowed, null)
            // The failure goes to the listener passed to this instance, not to impl's own
            // listener.
            listener.verifyWalletFailure(impl, notAllowedError)
            return Unit
        }
        // This is reached for any label other than 0.
        throw IllegalStateException(decode("", -TextUtils.indexOf("", '0')).intern())
    }

    companion object {
        private const val KEY = 8000717723158521207L

        // Decodes an obfuscated string with the help of reflectively resolved helper methods.
        private fun decode(data: String, shift: Int): String {
            val chars = data.toCharArray()
            val state = StringDecoder()
            // prepare receives KEY XORed with a constant, while the transform below receives KEY
            // unchanged.
            val decoded = StringDecoder.prepare(KEY xor 0x45cb7489945add98L, chars, shift)
            // Indexes 0 to 3 hold the key characters, so decoding starts at 4.
            state.index = 4
            while (true) {
                val index = state.index
                if (index >= decoded.size) {
                    break
                }
                // The offset is the character's position in the returned string; for example,
                // index 6 gives offset 2.
                val offset = index - 4
                state.offset = offset
                // Each character is XORed with one of the four key characters; index 6 uses
                // decoded[2].
                val mixed = (decoded[index].code xor decoded[index % 4].code).toLong()
                try {
                    val cache = ReflectionCache.methodCache
                    var transformMethod = cache[-1827509860]
                    if (transformMethod == null) {
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val ownerClass = ReflectionCache.loadClass(
                            if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1,
                            49 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            (Color.argb(0, 0, 0, 0) + 5569).toChar()
                        ) as Class<*>
                        val longType = Long::class.javaPrimitiveType
                        transformMethod = ownerClass.getMethod("", longType, longType, longType)
                        cache[-1827509860] = transformMethod
                    }
                    // The transformed value overwrites the buffer in place, so the key characters
                    // themselves are never changed.
                    decoded[index] = (transformMethod as Method).invoke(null, mixed, offset.toLong(), KEY) as Char
                    var advanceMethod = cache[1171991813]
                    if (advanceMethod == null) {
                        advanceMethod = (ReflectionCache.loadClass(
                            Color.rgb(0, 0, 0) + 16777216,
                            49 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            (5569 - (Process.myTid() shr 22)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[1171991813] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    // The cause of the wrapped exception from the reflective call is rethrown, or
                    // the throwable itself when it has no cause.
                    throw e.cause ?: e
                }
            }
            // The four leading key characters are dropped from the result.
            return String(decoded, 4, decoded.size - 4)
        }
    }
}
