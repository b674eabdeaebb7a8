/*
 * Reports a failed supported-wallet fetch as a coroutine body. invoke builds a fresh instance
 * through create and runs its invokeSuspend. That body first tells the optional fetch listener the
 * fetch has finished, then maps an EmptyEncryptedPayload error type to a VPError. The error's
 * description and code, three strings produced by the companion's decode routine and the stored
 * card's brand name go to MepAnalyticsReporter before the failure is handed to the provisioning
 * implementation's listener. The companion holds counters shared by every instance and the decode
 * helper, which resolves helper methods by reflection and caches them in ByteTable.methodCache.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.repository.Callback2
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState6
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import unnamed.SuspendLambdaBase

/**
 * Keeps the callback and implementation it was built with so that create can copy them into a new
 * instance; the arity 2 passed to SuspendLambdaBase matches the two parameters of invoke.
 */
internal class FetchSupportedWalletsCoroutine(
    private val fetchWalletListener: Callback2?,
    private val provisioningImpl: VisaVCEHPushProvisioningInterfaceImpl,
    continuation: Continuation<Any?>?
) : SuspendLambdaBase(2, continuation), Function2<CoroutineScope, Continuation<in Unit>, Any?> {

    /**
     * Runs the body on a fresh copy rather than on this instance, with Unit as the resumed value;
     * the cursor counters are stepped modulo 128, so they stay within 0 to 127.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<in Unit>): Any? {
        cursorA = (cursorB + 1) % 128
        cursorB = (cursorA + 119) % 128
        val result = (create(scope, continuation) as FetchSupportedWalletsCoroutine).invokeSuspend(Unit)
        val check = cursorB + 71
        cursorA = check % 128
        if (check % 2 != 0) {
            throw NullPointerException()
        }
        val outerCheck = cursorA + 3
        cursorB = outerCheck % 128
        if (outerCheck % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return result
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val coroutine = FetchSupportedWalletsCoroutine(fetchWalletListener, provisioningImpl, completion as Continuation<Any?>)
        cursorB = (cursorA + 89) % 128
        return coroutine
    }

    override fun invokeSuspend(result: Any?): Any? {
        // The local copy allows the null check to smart-cast; with a null listener no finish
        // notice is sent, but the failure below is still reported.
        val listener = fetchWalletListener
        if (listener != null) {
            val check = cursorA + 13
            cursorB = check % 128
            if (check % 2 == 0) {
                listener.onFetchFinished()
                throw NullPointerException()
            }
            listener.onFetchFinished()
        }
        // The error is built with no network cause, so every run of this body reports the same
        // error type whatever led to it.
        val vPError: VPError = PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.EmptyEncryptedPayload, null)
        val reporter = MepAnalyticsReporter
        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
        // The sign of the zoom timeout is folded into -1, 0 or 1; a positive timeout gives 1 + 126
        // = 127.
        val eventNameOffset = (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) + 126
        val eventNameOut = arrayOfNulls<Any>(1)
        // decode writes its string into the one-slot array instead of returning it; the value is
        // cast and interned afterwards.
        decode(null, eventNameOffset, null, "", eventNameOut)
        val eventName = (eventNameOut[0] as String).intern()
        val threadTime = SystemClock.currentThreadTimeMillis()
        // A thread time of zero or more gives 128 - 1 = 127, the same offset as the event name.
        val eventTypeOffset = 128 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
        val eventTypeOut = arrayOfNulls<Any>(1)
        decode(null, eventTypeOffset, null, "", eventTypeOut)
        val eventType = (eventTypeOut[0] as String).intern()
        val description = vPError.type.description
        val detailNameOffset = TextUtils.lastIndexOf("", '0') + 128
        val detailNameOut = arrayOfNulls<Any>(1)
        decode(null, detailNameOffset, null, "", detailNameOut)
        val detailName = (detailNameOut[0] as String).intern()
        val code = vPError.type.code
        // The brand name falls back to an empty string both when no card information is stored and
        // when the card has no brand, so trackFullEvent never receives null here.
        val cardInformation: PushProvisioningModels.CardInformation? = ProvisioningStore.getCardInformation()
        val cardBrandName: String
        if (cardInformation != null) {
            val check = cursorA + 87
            cursorB = check % 128
            if (check % 2 == 0) {
                cardInformation.cardBrand
                throw NullPointerException()
            }
            val cardBrand = cardInformation.cardBrand
            cardBrandName = cardBrand?.name ?: ""
        } else {
            cardBrandName = ""
        }
        // Analytics is sent before the failure callback, so a listener that throws cannot stop the
        // event from being tracked.
        reporter.trackFullEvent(eventName, eventType, description, detailName, code, cardBrandName)
        // The failure goes to the listener held by the implementation, not to fetchWalletListener,
        // which only received the finish notice.
        provisioningImpl.listener.supportedWalletFailure(provisioningImpl, vPError)
        return Unit
    }

    companion object {
        /**
         * stateA and stateB are stepped only inside decode, and cursorA and cursorB only by the
         * coroutine methods; living in the companion, they are shared by every instance.
         */
        private var stateA = 0
        private var stateB = 1
        private var cursorA = 0
        private var cursorB = 1
        private val charTable: CharArray = charArrayOf()
        /**
         * keySeed is never used directly: decode passes it through a reflectively loaded method
         * and subtracts the returned key from every output character.
         */
        private var keySeed = 1361907456
        /**
         * The two flags choose decode's source: bytes when decodeBytes is set, otherwise chars
         * when decodeChars is set, otherwise the codes array.
         */
        private var decodeChars = true
        private var decodeBytes = true

        /** Runs a reflective step, rethrowing the underlying cause of any failure. */
        private inline fun <T> unwrapCause(block: () -> T): T =
            try {
                block()
            } catch (failure: Throwable) {
                // Method.invoke wraps exceptions thrown by its target in
                // InvocationTargetException; rethrowing the cause lets callers see the target's
                // own exception, and a failure with no cause is rethrown unchanged.
                throw failure.cause ?: failure
            }

        /** Decodes an obfuscated string into out[0] using the shared character table. */
        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        private fun decode(text: String?, offset: Int, codes: IntArray?, encoded: String?, out: Array<Any?>) {
            val bytes = if (encoded != null) (encoded as java.lang.String).getBytes("") else null
            val chars: CharArray?
            if (text != null) {
                stateA = (stateB + 53) % 128
                chars = text.toCharArray()
                stateB = (stateA + 13) % 128
            } else {
                chars = null
            }
            // state carries the position and limit that drive whichever output loop runs below.
            val state = DecodeState6()
            var table = charTable
            val intType = Integer.TYPE

            // Each table entry is mapped through a reflectively loaded method
            val length = table.size
            val mapped = CharArray(length)
            for (index in 0 until length) {
                stateA = (stateB + 25) % 128
                val entry = table[index]
                mapped[index] = unwrapCause {
                    val cache = ByteTable.methodCache
                    // The resolved Method is stored under a fixed key, so class loading and lookup
                    // happen once per process and later calls reuse the cached entry.
                    var method = cache[879517390]
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        method = (ByteTable.loadClass(
                            -1 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                            49 - (Process.myTid() shr 22),
                            (ImageFormat.getBitsPerPixel(0) + 5570).toChar()
                        ) as Class<*>).getMethod("", intType)
                        cache[879517390] = method
                    }
                    (method as Method).invoke(null, entry.code) as Char
                }
            }
            stateB = (stateA + 115) % 128
            table = mapped

            // The key is computed once per decode call and then applied to every output character.
            val key = unwrapCause {
                val cache = ByteTable.methodCache
                var method = cache[879547181]
                if (method == null) {
                    val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val classIndex = (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) - 1
                    val classSize = 49 - (ViewConfiguration.getTouchSlop() shr 8)
                    val complex = TypedValue.complexToFloat(0)
                    method = (ByteTable.loadClass(
                        classIndex,
                        classSize,
                        (5569 - (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1)).toChar()
                    ) as Class<*>).getMethod("", intType)
                    cache[879547181] = method
                }
                (method as Method).invoke(null, keySeed) as Int
            }

            if (decodeBytes) {
                state.limit = bytes!!.size
                val result = CharArray(state.limit)
                state.position = 0
                // Characters are read from the end. With a limit of 3, positions 0, 1 and 2 read
                // indices 2, 1 and 0, so the output is the source reversed and mapped through the
                // table. Only the local limit is decremented, never state.limit.
                while (true) {
                    val position = state.position
                    var limit = state.limit
                    if (position >= limit) {
                        out[0] = String(result)
                        return
                    }
                    limit--
                    result[position] = (table[bytes[limit - position] + offset].code - key).toChar()
                    // Nothing in this loop advances state.position itself; only the reflective
                    // call receives state, and the loop ends once position reaches limit.
                    unwrapCause {
                        val cache = ByteTable.methodCache
                        // The char path uses the same cache key, so whichever path loads this
                        // method first supplies it to the other.
                        var method = cache[1953712086]
                        if (method == null) {
                            method = (ByteTable.loadClass(
                                TextUtils.lastIndexOf("", '0', 0, 0) + 1,
                                49 - TextUtils.indexOf("", "", 0, 0),
                                (TextUtils.lastIndexOf("", '0') + 5570).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            cache[1953712086] = method
                        }
                        (method as Method).invoke(null, state, state)
                    }
                }
            }
            if (decodeChars) {
                state.limit = chars!!.size
                val result = CharArray(state.limit)
                state.position = 0
                while (true) {
                    val position = state.position
                    var limit = state.limit
                    if (position >= limit) {
                        out[0] = String(result)
                        return
                    }
                    // Unlike the byte path, offset is subtracted from the source code before the
                    // table lookup rather than added to it.
                    limit--
                    result[position] = (table[chars[limit - position].code - offset].code - key).toChar()
                    unwrapCause {
                        val cache = ByteTable.methodCache
                        var method = cache[1953712086]
                        if (method == null) {
                            val alpha = Color.alpha(0)
                            val elapsed = SystemClock.elapsedRealtimeNanos()
                            method = (ByteTable.loadClass(
                                alpha,
                                50 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1),
                                (5568 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            cache[1953712086] = method
                        }
                        (method as Method).invoke(null, state, state)
                    }
                }
            }
            // Reached only when both flags are false; this path advances state.position itself, so
            // it needs no reflective step.
            state.limit = codes!!.size
            val result = CharArray(state.limit)
            state.position = 0
            while (true) {
                var position = state.position
                var limit = state.limit
                if (position >= limit) {
                    break
                }
                limit--
                result[position] = (table[codes[limit - position] - offset].code - key).toChar()
                position++
                state.position = position
            }
            // The result is stored only after the loop exits, matching what the other two paths
            // write before their early returns.
            out[0] = String(result)
        }
    }
}
