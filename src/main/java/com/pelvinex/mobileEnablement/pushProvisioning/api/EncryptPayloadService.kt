/*
 * Sends an encrypted-payload request and returns the decoded response. encryptPayload builds the
 * endpoint from the environment configuration. It gets a header name and a key string from two
 * decodeShifted calls, builds the header value with createAuthHeader from that key and the same
 * path, encrypts the body and posts it. The reply is read as a BaseEncDataModel and then decoded
 * into EncryptedPayloadResponse. decodeShifted keeps its counters in companion fields that every
 * call shares and updates.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.api

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.mobileEnablement.dms.model.BaseEncDataModel
import com.pelvinex.mobileEnablement.dms.security.createAuthHeader
import com.pelvinex.mobileEnablement.dms.security.decode
import com.pelvinex.mobileEnablement.dms.security.encryptBody
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState2
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Content
import com.pelvinex.mobileFoundation.dataProvider.Endpoint
import com.pelvinex.mobileFoundation.dataProvider.Headers
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import java.lang.reflect.Method
import java.lang.reflect.Type

class EncryptPayloadService(environmentConfig: EnvironmentConfiguration, httpConfig: HttpConfiguration) : BaseService(environmentConfig, httpConfig) {

    suspend fun encryptPayload(requestBody: PushProvisioningModels.EncryptedPayloadRequest): NetworkResult<PushProvisioningModels.EncryptedPayloadResponse> {
        // The path has no leading separator and is appended straight to baseUrl, so any slash must
        // come from those values; the same path string is also passed to createAuthHeader, which
        // ties the header to this exact route.
        val path = "${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/vcehEncryptPayload"
        val url = environmentConfig.baseUrl + path
        val endpoint = Endpoint(url)
        val builder: okhttp3.Headers.Builder = defaultHeaders.newBuilder()
        val uptimeMillis = SystemClock.uptimeMillis()
        // The sign expression yields -1, 0 or 1, so the offset is 118 to 120; a positive uptime
        // gives 120.
        val nameOffset = (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 119
        // Any fling velocity below 65536 shifts to 0, which gives a length of 13.
        val nameLength = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 13
        val nameRotation = 11 - ImageFormat.getBitsPerPixel(0)
        // decodeShifted returns nothing; it writes its string into slot 0 of this one-element
        // array.
        val nameOut = arrayOfNulls<Any>(1)
        decodeShifted(nameOffset, nameLength, nameRotation, false, "", nameOut)
        val headerName = (nameOut[0] as String).intern()
        // The value string is built the same way, with its own offset, length and rotation;
        // valueRotation ranges from 2 to 4 depending on the sign of the timeout.
        val valueOffset = 94 - TextUtils.getOffsetBefore("", 0)
        val valueLength = 4 - Color.blue(0)
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val valueRotation = (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 3
        val valueOut = arrayOfNulls<Any>(1)
        decodeShifted(valueOffset, valueLength, valueRotation, false, "", valueOut)
        // The decoded name becomes the header key, and the decoded string plus the path become its
        // value through createAuthHeader.
        val headers: Headers = builder.add(headerName, createAuthHeader((valueOut[0] as String).intern(), path)).build()
        val content: Content = encryptBody(requestBody)
        // A TypeToken subclass keeps its generic argument, so the post call gets the full
        // BaseEncDataModel type at runtime.
        val type: Type = EncryptPayloadType().type
        // The non-null assertion throws if post returns null, so callers see an exception rather
        // than a null result.
        val result: NetworkResult<BaseEncDataModel> = dataProvider.post<BaseEncDataModel>(endpoint, headers, content, type)!!
        // The reply arrives as an encrypted wrapper and is converted into the typed response only
        // here.
        return result.decode(PushProvisioningModels.EncryptedPayloadResponse::class.java)
    }

    /**
     * Subclassing keeps BaseEncDataModel as the captured type argument that .type reads.
     */
    class EncryptPayloadType : TypeToken<BaseEncDataModel>()

    companion object {
        /**
         * seed and seedMirror are shared by all calls; each call rewrites them as a side effect.
         */
        private var seed = 0
        private var seedMirror = 1
        /**
         * Passed as the second argument to the per-character helper on every character.
         */
        private var charKey = -1304126981

        // Shifts and maps each character through reflectively resolved helpers, then rotates and optionally reverses the result
        private fun decodeShifted(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String?, out: Array<Any?>) {
            val chars: CharArray?
            if (encoded != null) {
                val step = seed + 65
                seedMirror = step % 128
                if (step % 2 == 0) {
                    encoded.toCharArray()
                    throw NullPointerException()
                }
                chars = encoded.toCharArray()
            } else {
                chars = null
            }
            // The state object carries the index, the current source character and the rotation,
            // and it is handed to the reflective helpers.
            val state = DecodeState2()
            var result = CharArray(length)
            state.index = 0
            while (true) {
                val pos = state.index
                if (pos >= length) {
                    break
                }
                // Reads chars[pos], so the encoded input must hold at least length characters.
                state.source = chars!![pos]
                // Each source code is raised by offset before the helper sees it, for example 'A'
                // (65) plus 120 gives 185.
                val shifted = (offset + state.source.code).toChar()
                result[pos] = shifted
                val key = charKey
                val decoded = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = key
                    args[0] = shifted.code
                    val cache = ByteTable.methodCache
                    // The helper is resolved once under this cache key, and later characters and
                    // calls reuse the cached Method.
                    var method = cache[-8972613]
                    if (method == null) {
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val pointLength = PointF.length(0.0f, 0.0f)
                        val helperClass = ByteTable.loadClass(
                            1 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
                            (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 49,
                            (5569 - (KeyEvent.getMaxKeyCode() shr 16)).toChar()
                        ) as Class<*>
                        method = helperClass.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache[-8972613] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps helper failures; rethrowing the cause surfaces the
                    // helper's own exception.
                    throw e.cause ?: e
                }
                result[pos] = decoded
                // The loop body never changes state.index itself, so this helper, which receives
                // the state, is the only thing that can move it toward length and end the loop.
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    val cache = ByteTable.methodCache
                    var method = cache[-98948353]
                    if (method == null) {
                        method = (ByteTable.loadClass(
                            View.resolveSize(0, 0),
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 49,
                            ((ViewConfiguration.getEdgeSlop() shr 16) + 5569).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[-98948353] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by rotation: with length 5 and rotation 2, "abcde" becomes "cdeab". The
            // rotation must not exceed length, or arraycopy throws.
            if (rotation > 0) {
                seed = (seedMirror + 23) % 128
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                val moved = state.rotation
                // Moves the first rotation characters to the tail.
                System.arraycopy(copy, 0, result, length - moved, moved)
                val kept = state.rotation
                // Shifts the remaining characters to the front.
                System.arraycopy(copy, kept, result, 0, length - kept)
            }
            // Both calls in encryptPayload pass false, so they never reach this branch.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (true) {
                    val pos = state.index
                    if (pos >= length) {
                        seed = (seedMirror + 61) % 128
                        result = reversed
                        break
                    }
                    seedMirror = (seed + 3) % 128
                    // Fills the output from the end, so position 0 takes the last character.
                    reversed[pos] = result[length - pos - 1]
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        val cache = ByteTable.methodCache
                        // This uses the same cache key as the step helper above, so both loops
                        // share one resolved Method.
                        var method = cache[-98948353]
                        if (method == null) {
                            val timeout = ViewConfiguration.getLongPressTimeout() shr 16
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            method = (ByteTable.loadClass(
                                timeout,
                                50 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
                                (TextUtils.indexOf("", '0') + 5570).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            cache[-98948353] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            val text = String(result)
            seedMirror = (seed + 39) % 128
            // The caller reads this slot and casts it to String.
            out[0] = text
        }
    }
}
