/*
 * Handles a step-up request by checking its encrypted payload and event type, passing them to a
 * generation service, and returning a Bundle. handleRequest casts the generic request and hands it
 * to fetchVtdBundle. That method reports validation errors and service failures through the
 * request's callback, and otherwise writes the service payload into the bundle via BundleStrings.
 * On the failure paths a log message is built by the companion's private decode routine, which
 * fills a one-element array. decode shares the mutable flowState and flowKey fields across all
 * calls, and it caches the reflective methods it resolves in ReflectionCache.methods by integer
 * key.
 */
package com.pelvinex.mobileEnablement.visastepup.handler

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Bundle
import android.telephony.cdma.CdmaCellLocation
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDCallback
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDErrorType
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpService.model.VTDGenerationRequest
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache
import com.pelvinex.mobileEnablement.visastepup.cipher.CursorBuffer
import com.pelvinex.mobileEnablement.visastepup.request.BundleStrings
import com.pelvinex.mobileEnablement.visastepup.vtd.ServiceFactory
import com.pelvinex.mobileEnablement.visastepup.vtd.ServiceType
import com.pelvinex.mobileEnablement.visastepup.vtd.VtdGenerationService
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import com.pelvinex.mobileEnablement.visastepup.error.ErrorFactory
import java.lang.reflect.Method

class StepUpHandler : StepHandler<VTDRequest<out VTDCallback>> {
    /**
     * The cast throws ClassCastException for any VTDRequest that is not a VTDStepUpRequest; the
     * nullable return type is never used, because fetchVtdBundle returns a bundle on every path.
     */
    override suspend fun handleRequest(request: VTDRequest<out VTDCallback>, data: Bundle): Bundle? =
        fetchVtdBundle(request as VTDStepUpRequest, data)

    suspend fun fetchVtdBundle(
        request: VTDStepUpRequest,
        data: Bundle
    ): Bundle {
        // This bundle is returned on every path, but it only gets content on
        // NetworkResult.Success, so callers receive an empty bundle after any failure callback.
        val bundle = Bundle()
        // The factory result is cast before validation runs, so a factory that returns another
        // service type throws here even for requests that would fail validation.
        val service = ServiceFactory.createService(ServiceType.VTD_GENERATION) as VtdGenerationService
        // The checks run in order, payload before event type, and each one returns at once, so at
        // most one stepUpFailure call is made and the service is never contacted for invalid
        // input.
        if (request.encPayload.isEmpty()) {
            val errorResponse = ErrorFactory.create(VTDErrorType.EmptyEncryptPayload)
            request.callback.stepUpFailure(errorResponse); return bundle
        }
        if (request.eventType.isEmpty()) {
            val errorResponse = ErrorFactory.create(VTDErrorType.EmptyEventType)
            request.callback.stepUpFailure(errorResponse); return bundle
        }
        val vtdGenerationRequest = VTDGenerationRequest(request.encPayload, request.eventType)
        // generateVtd is a suspend call, so the coroutine suspends here until the service result
        // is available.
        val vtdGenerationResponse = service.generateVtd(vtdGenerationRequest)
        // Only the Success branch writes to the bundle; SuccessEmpty and Failure each make exactly
        // one stepUpFailure call.
        when (vtdGenerationResponse) {
            is NetworkResult.Success -> BundleStrings.writeBundleText(
                bundle,
                vtdGenerationResponse.result.payload
            )

            is NetworkResult.SuccessEmpty -> {
                // decode writes its result into out[0] instead of returning it, and the String
                // cast relies on decode setting that slot before it returns normally.
                val out = arrayOfNulls<Any>(1)
                decode(null, null, 127 - (ViewConfiguration.getEdgeSlop() shr 16), "", out)
                Logger.log((out[0] as String).intern())
                request.callback.stepUpFailure(ErrorFactory.create(VTDErrorType.APIError))
            }

            is NetworkResult.Failure -> {
                val out = arrayOfNulls<Any>(1)
                decode(null, null, (KeyEvent.getMaxKeyCode() shr 16) + 127, "", out)
                Logger.log((out[0] as String).intern())
                // Unlike the SuccessEmpty branch, this one passes the service's error to
                // ErrorFactory, so the callback also receives the underlying failure.
                val errorResponse = ErrorFactory.create(VTDErrorType.APIError, vtdGenerationResponse.error)
                request.callback.stepUpFailure(errorResponse)
            }

            // A null result is accepted without any callback, and the empty bundle is returned.
            null -> {}
        }
        return bundle
    }

    private companion object {

        /**
         * These companion fields are shared by every StepUpHandler instance, and decode overwrites
         * flowState on each round without synchronization.
         */
        private var flowState = 0
        private var flowKey = 1
        private val keyTable = charArrayOf()
        private val seed = -458231135
        private val reverseChars = true
        /**
         * These two flags select which input decode reads: the encoded bytes when useBytes is
         * true, otherwise the char text or the int codes, with reverseChars choosing between those
         * two.
         */
        private val useBytes = true

        // Decodes an obfuscated string into out[0]; the reflective calls map the key table,
        // derive the shift and advance the cursor.
        private fun decode(text: String?, codes: IntArray?, offset: Int, encoded: String?, out: Array<Any?>) {
            // These keys index ReflectionCache.methods; each method is resolved with loadClass and
            // getMethod on first use and then reused, so later calls skip the lookup.
            val shiftKey = -2017543035
            val charKey = -2017513244
            val advanceKey = -1051393921
            // Only the input that matches the chosen branch is read; the others may be null and
            // are unwrapped with !! only inside their own branch.
            val bytes = encoded?.toByteArray(charset(""))
            val chars = text?.toCharArray()
            val cursor = CursorBuffer()
            var table = keyTable
            val intType = Int::class.javaPrimitiveType

            // Worked example: with flowKey 1, step is 36, flowState becomes 36, and because step
            // is even the index starts at 0.
            val step = flowKey + 35
            flowState = step % 128
            // Each key-table character is passed through a cached static method that takes an int
            // and returns a char, and the results form the table used for all later lookups.
            val length = table.size
            val mapped = CharArray(length)
            var index = if (step % 2 != 0) 1 else 0
            while (index < length) {
                // With flowKey 1, round is 80, which is even, so the else branch runs and index
                // moves upward through the table.
                val round = flowKey + 79
                flowState = round % 128
                if (round % 2 != 0) {
                    val source = table[index]
                    val mappedChar = try {
                        val cache = ReflectionCache.methods
                        var method = cache[charKey]
                        if (method == null) {
                            val classIndex = KeyEvent.getDeadChar(0, 0) + 44
                            val longPressTimeout = ViewConfiguration.getLongPressTimeout()
                            val scrollBarFadeDuration = ViewConfiguration.getScrollBarFadeDuration()
                            method = (ReflectionCache.loadClass(
                                classIndex,
                                (longPressTimeout shr 16).toChar(),
                                scrollBarFadeDuration shr 16
                            ) as Class<*>).getMethod("", intType)
                            cache[charKey] = method
                        }
                        (method as Method).invoke(null, source.code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps exceptions from the target in
                        // InvocationTargetException; rethrowing the cause gives the caller the
                        // original exception, and the wrapper itself is rethrown when it has no
                        // cause.
                        throw e.cause ?: e
                    }
                    mapped[index] = mappedChar
                    index--
                } else {
                    val source = table[index]
                    val mappedChar = try {
                        val cache = ReflectionCache.methods
                        var method = cache[charKey]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                44 - (ViewConfiguration.getScrollBarSize() shr 8),
                                View.resolveSizeAndState(0, 0, 0).toChar(),
                                ImageFormat.getBitsPerPixel(0) + 1
                            ) as Class<*>).getMethod("", intType)
                            cache[charKey] = method
                        }
                        (method as Method).invoke(null, source.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[index] = mappedChar
                    index++
                }
            }
            flowState = (flowKey + 21) % 128
            table = mapped

            // The shift comes from invoking a cached static int-to-int method with seed; the char
            // and int-code branches subtract it from each looked-up table character.
            val shift = try {
                val cache = ReflectionCache.methods
                var method = cache[shiftKey]
                if (method == null) {
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val packed = ExpandableListView.getPackedPositionForGroup(0)
                    method = (ReflectionCache.loadClass(
                        degrees.compareTo(0.0) + 44,
                        packed.compareTo(0L).toChar(),
                        -1 - MotionEvent.axisFromString("")
                    ) as Class<*>).getMethod("", intType)
                    cache[shiftKey] = method
                }
                (method as Method).invoke(null, seed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            if (!useBytes) {
                if (reverseChars) {
                    cursor.limit = chars!!.size
                    val result = CharArray(cursor.limit)
                    cursor.position = 0
                    // The loop depends on the reflective call, which receives cursor as both
                    // arguments, moving cursor.position forward; the exit test reads only the
                    // cursor's position and limit.
                    while (true) {
                        val position = cursor.position
                        var limit = cursor.limit
                        if (position >= limit) {
                            out[0] = String(result)
                            return
                        }
                        limit--
                        result[position] = (table[chars[limit - position].code - offset].code - shift).toChar()
                        try {
                            val cache = ReflectionCache.methods
                            var method = cache[advanceKey]
                            if (method == null) {
                                val classIndex = 44 - View.MeasureSpec.getSize(0)
                                val classChar = KeyEvent.getDeadChar(0, 0).toChar()
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                method = (ReflectionCache.loadClass(
                                    classIndex,
                                    classChar,
                                    degrees.compareTo(0.0)
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                cache[advanceKey] = method
                            }
                            (method as Method).invoke(null, cursor, cursor)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                }
                // This branch applies the same formula as the char branch, but it advances a local
                // position counter directly instead of going through the reflective advance
                // method.
                cursor.limit = codes!!.size
                val result = CharArray(cursor.limit)
                var position = 0
                // Worked example: with three codes, result[0] is taken from codes[2] and result[2]
                // from codes[0], so the output reverses the input order.
                while (true) {
                    cursor.position = position
                    position = cursor.position
                    var limit = cursor.limit
                    if (position >= limit) {
                        break
                    }
                    limit--
                    result[position] = (table[codes[limit - position] - offset].code - shift).toChar()
                    position++
                }
                out[0] = String(result)
                return
            }

            // In the byte branch the output has one char per encoded byte, and the loop ends once
            // cursor.position reaches that count.
            cursor.limit = bytes!!.size
            val result = CharArray(cursor.limit)
            cursor.position = 0
            while (true) {
                val position = cursor.position
                var limit = cursor.limit
                if (position >= limit) {
                    out[0] = String(result)
                    return
                }
                // With flowKey 1, round is 10, which is even, so the else branch below is the one
                // that runs.
                val round = flowKey + 9
                flowState = round % 128
                if (round % 2 != 0) {
                    // This odd-round branch combines the same inputs using shifts instead of
                    // subtraction, then advances the cursor through the cached method.
                    result[position] = (table[bytes[limit shl position].toInt() shr offset].code shr shift).toChar()
                    try {
                        val cache = ReflectionCache.methods
                        var method = cache[advanceKey]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                44 - ExpandableListView.getPackedPositionType(0L),
                                (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                                Color.red(0)
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            cache[advanceKey] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    // Bytes are read from the end: for three bytes, position 0 reads bytes[2].
                    // Kotlin bytes are signed, so values above 127 are negative before offset is
                    // added.
                    limit--
                    result[position] = (table[bytes[limit - position] + offset].code - shift).toChar()
                    try {
                        val cache = ReflectionCache.methods
                        var method = cache[advanceKey]
                        if (method == null) {
                            val complexFloat = TypedValue.complexToFloat(0)
                            val minVolume = AudioTrack.getMinVolume()
                            val complexFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            method = (ReflectionCache.loadClass(
                                44 - complexFloat.compareTo(0.0f),
                                minVolume.compareTo(0.0f).toChar(),
                                complexFraction.compareTo(0.0f)
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            cache[advanceKey] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
        }
    }
}
