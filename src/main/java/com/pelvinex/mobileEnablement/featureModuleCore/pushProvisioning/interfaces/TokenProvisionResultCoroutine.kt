/*
 * Reports the result of a token provisioning to the owner's listeners from inside a coroutine.
 * invokeSuspend does the work on its first step: it builds a new VPToken for the current device,
 * taking the status and reason from the given token or from already-provisioned defaults when the
 * token is null. It then hands that token to the verify-wallet listener or to the general
 * provisioning listener, depending on activatePendingToken. Callers enter through invoke, which
 * makes a fresh instance with create and runs it, so the instance that was invoked keeps its own
 * label. The companion holds counters and decoding settings shared by every instance; decodeString
 * uses them, with reflected helpers cached in ByteTable.methodCache, to build the error message
 * for an unexpected resume.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState6

import java.lang.reflect.Method

import kotlin.Unit
import kotlin.coroutines.Continuation

import kotlinx.coroutines.CoroutineScope

import unnamed.SuspendLambda
import unnamed.ResultKt
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * The three constructor values are copied unchanged into every instance that create makes. vpToken
 * may be null, activatePendingToken chooses which listener is told, and owner supplies the
 * listeners and is passed back to them.
 */
internal class TokenProvisionResultCoroutine(
    private val vpToken: VPToken?,
    private val activatePendingToken: Boolean,
    private val owner: VisaVCEHPushProvisioningInterfaceImpl,
    continuation: Continuation<in TokenProvisionResultCoroutine>?
) : SuspendLambda(2, continuation as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    /**
     * Coroutine state. Only 0 leads to the listener calls; any other value ends in an
     * IllegalStateException in invokeSuspend.
     */
    internal var label: Int = 0

    /**
     * Untyped entry point. It casts both arguments and delegates to the typed overload, so a scope
     * that is not a CoroutineScope fails here with a ClassCastException.
     */
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        stepIndex = (cycleIndex + 31) % 128
        val result = invoke(scope as CoroutineScope, continuation as Continuation<in Unit>?)
        cycleIndex = (stepIndex + 115) % 128
        return result
    }

    /**
     * The continuation must not be null, because the !! below throws NullPointerException first.
     */
    fun invoke(scope: CoroutineScope, continuation: Continuation<in Unit>?): Any? {
        val next = stepIndex + 3
        cycleIndex = next % 128
        val parity = next % 2
        // The work runs on a copy made by create, so the label of this instance is never advanced.
        val result = (create(scope, continuation!!) as TokenProvisionResultCoroutine).invokeSuspend(Unit)
        if (parity == 0) {
            val quotient = 62 / 0
        }
        stepIndex = (cycleIndex + 97) % 128
        return result
    }

    // Decodes an obfuscated string into out[0] with helpers looked up by reflection through ByteTable.
    private fun decodeString(charSource: String?, offset: Int, codes: IntArray?, byteSource: String?, out: Array<Any?>) {
        try {
            // ISO-8859-1 maps each char to exactly one byte. Kotlin bytes are signed, so a char
            // above 127 becomes a negative value when it is added to offset further down.
            val bytes: ByteArray? = byteSource?.toByteArray(charset("ISO-8859-1"))
            val chars: CharArray?
            if (charSource != null) {
                rotatingIndexA = (rotatingIndexB + 107) % 128
                chars = charSource.toCharArray()
            } else {
                chars = null
            }
            val state = DecodeState6()
            var table = charTable
            var failure: Throwable? = null
            // Every helper failure stores its throwable in failure and leaves this labelled block.
            // Successful paths return from the function directly, so code after the block runs
            // only with failure set.
            run l1@{
                val src = table
                // Maps each char of charTable through a reflected Int-to-Char helper. The mapped
                // copy replaces only the local table; the companion field stays as it is.
                if (src != null) {
                    val length = src.size
                    val decoded = CharArray(length)
                    rotatingIndexA = (rotatingIndexB + 107) % 128
                    var index = 0
                    while (index < length) {
                        val ch = src[index]
                        val charValue: Char
                        try {
                            val args = arrayOf<Any?>(ch.code)
                            val cache = ByteTable.methodCache
                            // The helper is looked up once per cache key and then stored in the
                            // shared cache. Later calls, from any instance, reuse it.
                            var method = cache[879517390]
                            if (method == null) {
                                val pointLength = PointF.length(0.0f, 0.0f)
                                method = (ByteTable.invokeMixedMethod(
                                    if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1,
                                    View.resolveSize(0, 0) + 49,
                                    (ExpandableListView.getPackedPositionChild(0L) + 5570).toChar()
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                                cache[879517390] = method
                            }
                            charValue = (method as Method).invoke(null, *args) as Char
                        } catch (error: Throwable) {
                            failure = error
                            return@l1
                        }
                        decoded[index] = charValue
                        index++
                        rotatingIndexB = (rotatingIndexA + 125) % 128
                    }
                    table = decoded
                }
                // The seed is turned into intValue by a second reflected helper, and intValue is
                // subtracted from every output char.
                val seed = seedValue
                val intValue: Int
                try {
                    val args = arrayOf<Any?>(seed)
                    val cache = ByteTable.methodCache
                    var method = cache[879547181]
                    if (method == null) {
                        method = (ByteTable.invokeMixedMethod(
                            TextUtils.indexOf("", ""),
                            49 - (ViewConfiguration.getTapTimeout() shr 16),
                            (5569 - Color.green(0)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        cache[879547181] = method
                    }
                    intValue = (method as Method).invoke(null, *args) as Int
                } catch (error: Throwable) {
                    failure = error
                    return@l1
                }
                // Picks one of three paths. If flagB is true, the bytes path runs; if flagB is
                // false and flagA is true, the chars path runs; if both are false, the codes path
                // runs. The companion defaults take the bytes path.
                if (!flagB) {
                    if (flagA) {
                        rotatingIndexA = (rotatingIndexB + 7) % 128
                        // Chars path: this needs charSource to be non-null. Output slot p reads
                        // input slot limit-1-p, so the input is reversed; for limit 3, slot 0
                        // reads index 2 and slot 1 reads index 1.
                        val decoded = CharArray(chars!!.size.also { state.limit = it })
                        state.position = 0
                        while (true) {
                            val position = state.position
                            var end = state.limit
                            if (position >= end) {
                                break
                            }
                            end--
                            decoded[position] = (table!![chars[end - position].code - offset].code - intValue).toChar()
                            try {
                                val args = arrayOfNulls<Any?>(2)
                                args[1] = state
                                args[0] = state
                                val cache = ByteTable.methodCache
                                var method = cache[1953712086]
                                if (method == null) {
                                    val selector = TextUtils.lastIndexOf("", '0') + 1
                                    val minVolume = AudioTrack.getMinVolume()
                                    method = (ByteTable.invokeMixedMethod(
                                        selector,
                                        (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 49,
                                        (Color.blue(0) + 5569).toChar()
                                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                    cache[1953712086] = method
                                }
                                (method as Method).invoke(null, *args)
                            } catch (error: Throwable) {
                                failure = error
                                return@l1
                            }
                        }
                        out[0] = String(decoded)
                        return
                    }
                    // Codes path: this needs codes to be non-null. Unlike the other two paths, it
                    // advances position in the loop itself.
                    val decoded = CharArray(codes!!.size.also { state.limit = it })
                    state.position = 0
                    while (true) {
                        val position = state.position
                        var end = state.limit
                        if (position >= end) break
                        end--
                        decoded[position] = (table!![codes[end - position] - offset].code - intValue).toChar()
                        state.position = position + 1
                    }
                    out[0] = String(decoded)
                    return
                }
                val nextIndex = run {
                    rotatingIndexB = (rotatingIndexA + 75) % 128
                    rotatingIndexB
                }
                // Bytes path: this needs byteSource to be non-null. It reads in the same reversed
                // order, but the table index is the byte plus offset, not the char code minus
                // offset.
                val decoded = CharArray(bytes!!.size.also { state.limit = it })
                state.position = 0
                rotatingIndexA = (nextIndex + 39) % 128
                while (true) {
                    val position = state.position
                    var end = state.limit
                    if (position >= end) {
                        out[0] = String(decoded)
                        return
                    }
                    end--
                    decoded[position] = (table!![bytes[end - position] + offset].code - intValue).toChar()
                    try {
                        val args = arrayOfNulls<Any?>(2)
                        args[1] = state
                        args[0] = state
                        val cache = ByteTable.methodCache
                        var method = cache[1953712086]
                        if (method == null) {
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val globalActionKeyTimeout =
                                ViewConfiguration.getGlobalActionKeyTimeout()
                            method = (ByteTable.invokeMixedMethod(
                                1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                                49 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                                (5570 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            cache[1953712086] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (error: Throwable) {
                        failure = error
                        return@l1
                    }
                }
            }
            // Method.invoke wraps an exception thrown inside the helper in an
            // InvocationTargetException. The wrapped cause is rethrown when there is one;
            // otherwise the stored failure is rethrown.
            val cause = failure?.cause
            if (cause != null) throw cause
            throw failure!!
        } catch (th: Throwable) {
            throw th
        }
    }

    public override fun invokeSuspend(result: Any?): Any? {
        COROUTINE_SUSPENDED
        if (label == 0) {
            ResultKt.throwOnFailure(result)
            val type = VPDeviceType.CurrentDevice
            val detail = VPDeviceDetail()
            val token = vpToken
            // When vpToken is null, the fallbacks are AlreadyProvisioned,
            // AlreadyProvisionedAndSetAsDefault and a null reason.
            val tokenStatus: VPTokenStatus = token?.tokenStatus ?: VPTokenStatus.AlreadyProvisioned
            val token2 = vpToken
            val provisionStatus: VPProvisionStatus = token2?.provisionStatus ?: VPProvisionStatus.AlreadyProvisionedAndSetAsDefault
            val token3 = vpToken
            val reason: String? = token3?.reason
            // The new token always uses CurrentDevice and a newly created VPDeviceDetail. Only the
            // statuses and the reason come from the input token.
            val vpToken = VPToken(type, detail, tokenStatus, provisionStatus, reason)
            val verifyWalletListener: VPVerifyWalletListener?
            if (activatePendingToken) {
                // The verify-wallet listener is fetched through a static accessor on the owner
                // class. If it is null, nobody is notified, but the coroutine still completes
                // normally.
                verifyWalletListener = VisaVCEHPushProvisioningInterfaceImpl.getVerifyWalletListener(owner)
                if (verifyWalletListener != null) {
                    val verifyWalletResponse = VPVerifyWalletResponse(vpToken)
                    verifyWalletListener.verifyWalletSuccess(owner, verifyWalletResponse)
                }
            } else {
                val listener: VisaPushProvisioningListener = owner.getListener()
                // The general listener always receives a response that holds a list with exactly
                // one token.
                val response = VPCardProvisioningResponse(listOf<VPToken>(vpToken))
                listener.cardProvisioningSuccess(owner, response)
            }
            // Returning Unit rather than COROUTINE_SUSPENDED completes the coroutine in this
            // single step.
            return kotlin.Unit
        }
        // Any label other than 0 builds a message with decodeString and throws it as an
        // IllegalStateException.
        val offset = 127 - View.resolveSizeAndState(0, 0, 0)
        val out = arrayOfNulls<Any?>(1)
        decodeString(null, offset, null, "", out)
        // The decoded message is interned before it is thrown.
        val message = (out[0] as String).intern()
        throw IllegalStateException(message)
    }

    /**
     * The value argument is ignored. The new instance starts at label 0, bound to the given
     * continuation.
     */
    override fun create(value: Any?, continuation: Continuation<*>): Continuation<Unit> {
        val o2 = TokenProvisionResultCoroutine(vpToken, activatePendingToken, owner, continuation as Continuation<in TokenProvisionResultCoroutine>?)
        // These counter updates change only shared static state; the returned instance does not
        // depend on them.
        cycleIndex = (stepIndex + 27) % 128
        return o2 as Continuation<Unit>
    }

    /**
     * These fields are shared by every instance and every thread, with no synchronisation.
     */
    companion object {
        /**
         * Each update of the four counters adds a constant and takes the result modulo 128, so
         * from these non-negative starting values they stay in 0..127. They are read only to
         * compute one another and the parity in invoke.
         */
        private var rotatingIndexA: Int = 0
        private var rotatingIndexB: Int = 1
        private var stepIndex: Int = 0
        private var cycleIndex: Int = 1
        /**
         * charTable, seedValue and the two flags feed decodeString; the flags choose its path.
         */
        private var charTable: CharArray? = charArrayOf()
        private var seedValue: Int = 1361907548
        private var flagA: Boolean = true
        private var flagB: Boolean = true
    }
}
