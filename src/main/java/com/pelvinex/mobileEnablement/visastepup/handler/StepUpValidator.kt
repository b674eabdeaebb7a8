/*
 * Sends a step-up validation request over the network and reports the outcome through the
 * request's callback. validate casts its arguments and hands them to performValidation. That
 * method reads a URL and token from the Bundle, posts a VTDValidationRequest through the VTD
 * validation service, and then branches on the network result. Success and failure each launch a
 * callback action on the shared StepUpContext with the main dispatcher, while an empty success
 * only logs. Text such as the response header name is rebuilt at run time by the companion's
 * decode, which resolves helper methods by reflection and caches them in ReflectionCache.
 */
package com.pelvinex.mobileEnablement.visastepup.handler

import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDCallback
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpService.model.VTDValidationRequest
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache
import com.pelvinex.mobileEnablement.visastepup.cipher.DecodeState2
import com.pelvinex.mobileEnablement.visastepup.coroutines.ContextScope
import com.pelvinex.mobileEnablement.visastepup.request.BundleStrings
import com.pelvinex.mobileEnablement.visastepup.vtd.ServiceFactory
import com.pelvinex.mobileEnablement.visastepup.vtd.ServiceType
import com.pelvinex.mobileEnablement.visastepup.vtd.ValidationService
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import java.lang.reflect.Method
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Every result callback is launched through scope, so callbacks run on Dispatchers.Main and not in
 * the coroutine that called validate.
 */
class StepUpValidator(private val scope: ContextScope) : StepHandler<VTDRequest<out VTDCallback>> {

    /**
     * Name of the response header whose first value becomes the id handed to ValidSuccessAction;
     * it is set once, in init.
     */
    private val headerName: String

    init {
        // The response header name is kept encoded and rebuilt here.
        val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        // Each seed is a literal shifted by the result of a platform call, and each three-way
        // comparison adds -1, 0 or 1 depending on the sign of that result.
        val charSeed = -1109760319 - (if (quartSec > 0.0) 1 else if (quartSec == 0.0) 0 else -1)
        val mask = Color.green(0).toByte()
        val delta = ((ViewConfiguration.getFadingEdgeLength() shr 16) - 51).toShort()
        val complex = TypedValue.complexToFloat(0)
        val offset = 895014044 - (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1)
        val lengthSeed = -64 - TextUtils.getTrimmedLength("")
        // The result is cast to java.lang.String to reach intern, so equal header names share one
        // pooled instance.
        headerName = (decode(charSeed, mask, delta, offset, lengthSeed) as java.lang.String).intern()
    }

    /**
     * The returned Bundle is always empty: results travel only through the request's callback,
     * never through the return value.
     */
    suspend fun performValidation(request: VTDStepUpRequest, arguments: Bundle): Bundle {
        val resultBundle = Bundle()
        val url = BundleStrings.readBundleName(arguments)
        val token = BundleStrings.readBundleTag(arguments)
        // Without a URL or token no request is built, so the caller gets the empty Bundle, no
        // network call is made and no callback fires.
        if (url == null) return resultBundle
        if (token == null) return resultBundle

        // The factory returns a general service, and this cast throws ClassCastException if
        // VTD_VALIDATION maps to some other type.
        val svc = ServiceFactory.createService(ServiceType.VTD_VALIDATION) as ValidationService
        // The encrypted payload and the event type are passed on unchanged from the step-up
        // request.
        val req = VTDValidationRequest(url, token, request.encPayload, request.eventType)
        // postValidation suspends until the call finishes, and the when then handles three result
        // types while ignoring any other.
        when (val response = svc.postValidation(req)) {
            is NetworkResult.Success -> {
                // The id defaults to empty when the header is absent, so the success callback
                // still fires; if the header repeats, only its first value is used.
                var txId = ""
                if (!response.headers.values(headerName).isEmpty()) {
                    txId = response.headers.values(headerName).get(0)
                }
                val completion = ValidSuccessAction(request, req, txId)
                // The callback is launched, not awaited, so performValidation returns before
                // stepUpSuccess runs on the main thread.
                scope.launch(Dispatchers.Main, block = completion)
            }
            is NetworkResult.Failure -> {
                // The network error goes to the callback's failure path through
                // triggerFailureCallback.
                triggerFailureCallback(request, response.error)
            }
            is NetworkResult.SuccessEmpty -> {
                // A success with no body fires neither callback and only logs a message that
                // decode rebuilds from this branch's own seeds.
                val charSeed = TextUtils.getOffsetBefore("", 0) - 1109760321
                val mask = ((android.os.Process.getThreadPriority(0) + 20) shr 6).toByte()
                val delta = (-75 - TextUtils.getTrimmedLength("")).toShort()
                val pointLength = PointF.length(0.0f, 0.0f)
                val offset = 895014053 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1)
                val complex = TypedValue.complexToFloat(0)
                val lengthSeed = (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1) - 41
                Logger.log((decode(charSeed, mask, delta, offset, lengthSeed) as java.lang.String).intern())
            }
            else -> {}
        }

        return resultBundle
    }

    private fun triggerFailureCallback(request: VTDStepUpRequest, error: NetworkError) {
        // ValidFailureAction runs as the launched block, so stepUpFailure is called on the main
        // dispatcher.
        scope.launch(Dispatchers.Main, block = ValidFailureAction(request, error))
    }

    /**
     * The request must be a VTDStepUpRequest and arguments must be non-null; otherwise the cast or
     * the !! throws before any work is done.
     */
    override suspend fun handleRequest(request: VTDRequest<out VTDCallback>, arguments: Bundle): Bundle {
        return performValidation(request as VTDStepUpRequest, arguments)
    }

    /**
     * The method keys index ReflectionCache.methodCache, so each helper is looked up by reflection
     * once and then reused by every decode call.
     */
    private companion object {
        /**
         * Every byte taken from encoded is XORed with this key, and BASE_KEY and OFFSET_KEY are
         * XORed with it before they are used.
         */
        private const val XOR_KEY = -0x7ccfe1767c3a1b21L
        private const val BASE_KEY = -2084182891
        private const val OFFSET_KEY = 1231212475
        private const val CHAR_KEY = -1042252472
        private const val APPEND_METHOD_KEY = -1624016284
        private const val BYTE_METHOD_KEY = -2017394080
        private const val LENGTH_METHOD_KEY = 921365250

        private val shortTable: ShortArray? = null
        /**
         * Bytes are read by positions derived from each call's seeds, so changing the contents or
         * order of this array changes every decoded string.
         */
        private val encoded = byteArrayOf(
            -29, -14, -16, -15, -123, -61, -15, -112, -41, -113, -112, -111, -84, -62, -108, -122,
            -110, -108, -26, -78, -95, -31, -121, -39, -110, -102, -31, -112, -121, -126, -11, -105, -89, -17, -29,
            -127, -105, -103, -105, -119, -119, -39, -53, -37, -47, -54, -45, -51, -60, -115, 24, -36, -59, -34, -71,
            -41, 14, -42, -44, -41, -56, -53, -114, -55, 21, -35, -51, -57, -49, -51, -114, -41, 14, -40, -40, -50, -62,
            -35, -123, -55, 31, -43, -68, 28, -48, -59, -46, -33, -33, -33
        )

        // Rebuilds a string from the encoded table, using helper methods resolved by reflection.
        private fun decode(charSeed: Int, mask: Byte, delta: Short, offset: Int, lengthSeed: Int): String {
            // state holds the read index, the previous and current character and the loop position
            // across decode and the reflected helper w.
            val state = DecodeState2()
            val builder = StringBuilder()
            val intType = Int::class.javaPrimitiveType
            // The length comes from helper u applied to lengthSeed and BASE_KEY; the class holding
            // u is loaded by three small numbers.
            var length = try {
                var method = ReflectionCache.methodCache.get(LENGTH_METHOD_KEY)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        44 - Gravity.getAbsoluteGravity(0, 0),
                        (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                        android.os.Process.myTid() shr 22
                    ) as Class<*>).getMethod("u", intType, intType)
                    ReflectionCache.methodCache.put(LENGTH_METHOD_KEY, method)
                }
                (method as Method).invoke(null, lengthSeed, BASE_KEY) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps exceptions thrown by the helper in
                // InvocationTargetException, and rethrowing the cause surfaces the helper's own
                // exception.
                throw e.cause ?: e
            }
            // When u yields -1, the length is read from the table instead, and padded becomes 1,
            // which also shifts the start index below by one.
            val padded = if (length == -1) 1 else 0
            if (padded != 0) {
                var table: ByteArray? = encoded
                if (table != null) {
                    val copy = ByteArray(table.size)
                    for (index in 0 until table.size) {
                        val value = try {
                            // Helper x is resolved once, cached under BYTE_METHOD_KEY and applied
                            // to each byte in turn, writing into a fresh copy so encoded itself is
                            // left untouched.
                            var method = ReflectionCache.methodCache.get(BYTE_METHOD_KEY)
                            if (method == null) {
                                val classId = TextUtils.lastIndexOf("", '0') + 45
                                val threadTime = SystemClock.currentThreadTimeMillis()
                                method = (ReflectionCache.loadClass(
                                    classId,
                                    ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) - 1).toChar(),
                                    KeyEvent.getModifierMetaStateMask().toByte() + 1
                                ) as Class<*>).getMethod("x", intType)
                                ReflectionCache.methodCache.put(BYTE_METHOD_KEY, method)
                            }
                            (method as Method).invoke(null, table[index].toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        copy[index] = value
                    }
                    table = copy
                }
                if (table != null) {
                    val source = encoded
                    // The position of the stored length is computed by helper u from this call's
                    // offset and OFFSET_KEY.
                    val index = try {
                        var method = ReflectionCache.methodCache.get(LENGTH_METHOD_KEY)
                        if (method == null) {
                            val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                            method = (ReflectionCache.loadClass(
                                44 - ExpandableListView.getPackedPositionGroup(0L),
                                TextUtils.getOffsetBefore("", 0).toChar(),
                                -1 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1)
                            ) as Class<*>).getMethod("u", intType, intType)
                            ReflectionCache.methodCache.put(LENGTH_METHOD_KEY, method)
                        }
                        (method as Method).invoke(null, offset, OFFSET_KEY) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The stored byte is XOR-decoded, the decoded BASE_KEY is added and the sum is
                    // truncated to a signed byte, so a length read from the table is at most 127.
                    length = ((source[index].toLong() xor XOR_KEY).toInt().toByte() +
                            (BASE_KEY.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    length = ((shortTable!![offset + (OFFSET_KEY.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY)
                        .toInt().toShort() + (BASE_KEY.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less skips all reading and yields an empty string.
            if (length > 0) {
                // Reading starts at the top of this string's span, at offset plus length minus two
                // plus the decoded OFFSET_KEY and padded, and moves down one byte per character.
                state.index = offset + length - 2 + (OFFSET_KEY.toLong() xor XOR_KEY).toInt() + padded
                // Helper w runs with state, charSeed and CHAR_KEY; its result is cast to
                // StringBuilder and receives state.current as the first character.
                val output = try {
                    var method = ReflectionCache.methodCache.get(APPEND_METHOD_KEY)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            44 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            TextUtils.indexOf("", "").toChar(),
                            TextUtils.indexOf("", "", 0)
                        ) as Class<*>).getMethod("w", Any::class.java, intType, intType, Any::class.java)
                        ReflectionCache.methodCache.put(APPEND_METHOD_KEY, method)
                    }
                    (method as Method).invoke(null, state, charSeed, CHAR_KEY, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (output as StringBuilder).append(state.current)
                // Every later character is built by adding to the one before it, so previous must
                // hold the last character appended.
                state.previous = state.current
                var table: ByteArray? = encoded
                if (table != null) {
                    val copy = ByteArray(table.size)
                    for (index in 0 until table.size) {
                        copy[index] = (table[index].toLong() xor XOR_KEY).toInt().toByte()
                    }
                    table = copy
                }
                // encoded is never null, so fromBytes is always true and the shortTable branches
                // are never taken.
                val fromBytes = table != null
                state.position = 1
                // The loop runs length minus one times, because the first character was appended
                // before it.
                while (state.position < length) {
                    val current = state.index
                    if (fromBytes) {
                        state.index = current - 1
                        val value = (encoded[current].toLong() xor XOR_KEY).toInt().toByte()
                        // One byte is XOR-decoded, delta is added, the sum is truncated to a byte
                        // and XORed with mask, and the result is added to the previous code; for
                        // example, a previous 'a' (97) and a step of 1 give 'b' (98).
                        state.current = (state.previous.code + ((value + delta).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        state.index = current - 1
                        val value = (shortTable!![current].toLong() xor XOR_KEY).toInt().toShort()
                        state.current = (state.previous.code + ((value + delta).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.position = state.position + 1
                }
            }
            return builder.toString()
        }
    }

}
