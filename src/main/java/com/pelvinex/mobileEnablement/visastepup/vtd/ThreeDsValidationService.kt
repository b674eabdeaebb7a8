/*
 * Sends an encrypted validation request to the step-up endpoint and returns the raw JSON response.
 * postValidation first recovers three strings through the companion's decode routine. It then
 * builds the URL from the base URL and the external app id, adds a signed authorization header and
 * a session header, and posts the encrypted body. decode rebuilds each string one character at a
 * time using reflected methods cached in ReflectionCache, then may rotate and reverse it. All
 * instances and calls share the companion's counters and cache.
 */
package com.pelvinex.mobileEnablement.visastepup.vtd

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.JsonElement
import com.pelvinex.mobileEnablement.dms.security.createAuthHeader
import com.pelvinex.mobileEnablement.dms.security.encryptBody
import com.pelvinex.mobileEnablement.mep3dsStepUpService.model.VTDValidationRequest
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache
import com.pelvinex.mobileEnablement.visastepup.decode.DecodeState2
import com.pelvinex.mobileFoundation.dataProvider.Endpoint
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import java.lang.reflect.Method

/**
 * Class implements API for submitting validation requests to
 * the step-up validation endpoint
 *
 * @param environmentConfiguration The environment configuration containing endpoint
 *     and other configuration values
 * @param httpConfig Configuration for the HTTP client
 */
internal class ThreeDsValidationService(
    environmentConfiguration: EnvironmentConfiguration,
    httpConfig: HttpConfiguration,
) : BaseService(environmentConfiguration, httpConfig) {

    /**
     * Posts a validation request to the validation endpoint
     * @param vTDValidationRequest The validation request to submit
     * @return A NetworkResult containing the response or an error
     */
    suspend fun postValidation(
        vTDValidationRequest: VTDValidationRequest
    ): NetworkResult<JsonElement> {
        // The same path is both appended to baseUrl and passed to createAuthHeader, so the signed
        // value matches the requested URL.
        val path = "" + environmentConfig.externalAppId + ""
        // decode returns its result through a one-element array; element 0 receives the name of
        // the authorization header added below.
        val authHeaderName = arrayOfNulls<Any>(1)
        decode(
            true,
            9 - View.MeasureSpec.getMode(0),
            AudioTrack.getMinVolume().compareTo(0.0f) + 13,
            "",
            192 - SystemClock.uptimeMillis().compareTo(0L),
            authHeaderName
        )
        // Receives the key string that is handed to createAuthHeader together with the path.
        val authKey = arrayOfNulls<Any>(1)
        decode(
            true,
            2 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
            (ViewConfiguration.getPressedStateDuration() shr 16) + 4,
            "",
            View.MeasureSpec.makeMeasureSpec(0, 0) + 165,
            authKey
        )
        // Receives the name of the header that carries the DFP session id.
        val sessionHeaderName = arrayOfNulls<Any>(1)
        decode(
            true,
            MotionEvent.axisFromString("") + 5,
            12 - TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f),
            "",
            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 183,
            sessionHeaderName
        )
        // Posts the body after encryptBody, adding headers on top of defaultHeaders; the String
        // casts assume that each decode call filled element 0, and intern returns the canonical
        // instance of each string.
        val result = dataProvider.post<VTDValidationRequest, JsonElement>(
            endpoint = Endpoint("${environmentConfig.baseUrl}$path"),
            headers = defaultHeaders.newBuilder()
                .add(
                    (authHeaderName[0] as String).intern(),
                    createAuthHeader((authKey[0] as String).intern(), path)
                )
                .add((sessionHeaderName[0] as String).intern(), environmentConfig.dfpSessionId)
                .build(),
            body = encryptBody(
                this@ThreeDsValidationService,
                vTDValidationRequest
            ),
            type = JsonElementTypeToken().type
        )
        // Updates a shared counter that the modulo keeps between 0 and 127; the network result is
        // returned unchanged.
        requestCounter = (requestStep + 41) % 128
        return result
    }

    companion object {
        /**
         * pathCounter, pathParity and requestCounter are only rewritten modulo 128 and never feed
         * the decoded text, while charKey is passed to every per-character transform.
         */
        private var pathCounter = 0
        private var pathParity = 1
        private var charKey = -1920727192
        private var requestCounter = 0
        private var requestStep = 1

        /**
         * Decodes an encoded string literal and stores the result in out[0].
         */
        private fun decode(
            reverse: Boolean,
            rotation: Int,
            length: Int,
            encoded: String?,
            charOffset: Int,
            out: Array<Any?>
        ) {
            // chars stays null when encoded is null, and the loop below then throws a
            // NullPointerException at the first character unless length is 0.
            val chars: CharArray?
            if (encoded != null) {
                pathParity = (pathCounter + 117) % 128
                chars = encoded.toCharArray()
            } else {
                chars = null
            }
            val state = DecodeState2()
            // result holds exactly length characters, so encoded must be at least that long or the
            // indexing below throws.
            var result = CharArray(length)
            state.index = 0
            // The loop body never increments state.index itself; the index moves only through the
            // reflected call that receives state.
            while (state.index < length) {
                pathCounter = (pathParity + 5) % 128
                val position = state.index
                state.current = chars!![position]
                // Each character is first shifted by charOffset, so a charOffset of 3 turns code
                // 97 into 100, before the reflected transform replaces it.
                result[position] = (charOffset + state.current.code).toChar()
                val methodCache = ReflectionCache.methodCache
                try {
                    // The transform Method is resolved only once, stored under its integer key in
                    // the shared cache, and reused by later calls.
                    var transform = methodCache[-1281295439]
                    if (transform == null) {
                        val decoderClass = ReflectionCache.loadClass(
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 44,
                            (48 - AndroidCharacter.getMirror('0').code).toChar(),
                            ViewConfiguration.getEdgeSlop() shr 16
                        ) as Class<*>
                        transform = decoderClass.getMethod(
                            "",
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        methodCache[-1281295439] = transform
                    }
                    // Static invoke with the shifted code and charKey; the returned Char
                    // overwrites the shifted value.
                    result[position] = (transform as Method).invoke(null, result[position].code, charKey) as Char
                } catch (failure: Throwable) {
                    // Reflection wraps thrown exceptions in InvocationTargetException, so the
                    // underlying cause is rethrown when present.
                    throw failure.cause ?: failure
                }
                try {
                    // This uses the same cache key as the advance lookup in the reverse loop, so
                    // whichever resolves first fills the cache for both.
                    var advance = methodCache[1790059886]
                    if (advance == null) {
                        advance = (ReflectionCache.loadClass(
                            43 - android.os.Process.getGidForName(""),
                            (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                            ViewConfiguration.getJumpTapTimeout() shr 16
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        methodCache[1790059886] = advance
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (failure: Throwable) {
                    throw failure.cause ?: failure
                }
            }
            // Rotates left by rotation: "abcde" with rotation 2 becomes "cdeab"; a rotation
            // greater than length makes arraycopy throw.
            if (rotation > 0) {
                pathCounter = (pathParity + 47) % 128
                state.offset = rotation
                val copy = CharArray(length)
                // The copy is needed because both later copies write into result while reading the
                // original order.
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.offset, state.offset)
                System.arraycopy(copy, state.offset, result, 0, length - state.offset)
            }
            // Reverses the characters, so "cdeab" becomes "baedc"; here too state.index moves only
            // through the reflected call.
            if (reverse) {
                pathParity = (pathCounter + 113) % 128
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    try {
                        val methodCache = ReflectionCache.methodCache
                        var advance = methodCache[1790059886]
                        if (advance == null) {
                            advance = (ReflectionCache.loadClass(
                                44 - Color.blue(0),
                                (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                                ViewConfiguration.getWindowTouchSlop() shr 8
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            methodCache[1790059886] = advance
                        }
                        (advance as Method).invoke(null, state, state)
                    } catch (failure: Throwable) {
                        throw failure.cause ?: failure
                    }
                }
                result = reversed
            }
            // The finished characters become a new String in out[0], which is the only output of
            // decode.
            out[0] = String(result)
        }
    }
}
