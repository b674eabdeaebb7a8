/*
 * Sends a VTD validation request to the base URL followed by the external app id, and returns the
 * provider's JsonElement result. Two header names and one key are built at runtime by decode,
 * which writes each into a one-slot array. The request adds two headers to the defaults: one whose
 * value createAuthHeader builds from the key and the path, and one carrying the dfp session id.
 * The request body goes through encryptBody first. decode keeps its counters and the reflective
 * method cache across calls.
 */
package com.pelvinex.mobileEnablement.visastepup.vtd

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import com.google.gson.reflect.TypeToken
import com.pelvinex.mobileEnablement.dms.security.createAuthHeader
import com.pelvinex.mobileEnablement.dms.security.encryptBody
import com.pelvinex.mobileEnablement.mep3dsStepUpService.model.VTDValidationRequest
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache
import com.pelvinex.mobileEnablement.visastepup.cipher.CipherState2
import com.pelvinex.mobileFoundation.dataProvider.Endpoint
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult

import java.lang.reflect.Method

import com.google.gson.JsonElement

internal class ValidationService internal constructor(
    environmentConfiguration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : BaseService(environmentConfiguration, httpConfiguration) {

    suspend fun postValidation(
        vtdValidationRequest: VTDValidationRequest
    ): NetworkResult<JsonElement> {
        // The path is only the external app id; the same string is both appended to baseUrl and
        // passed to createAuthHeader.
        val path = "" + environmentConfig.externalAppId + ""
        val provider = dataProvider
        val endpoint = Endpoint(environmentConfig.baseUrl + path)
        val builder = defaultHeaders.newBuilder()

        // Each sign comparison below collapses a platform value to -1, 0 or 1, which then shifts
        // the integer arguments given to decode.
        val minVolume = AudioTrack.getMinVolume()
        val uptimeMillis = SystemClock.uptimeMillis()
        // One-element array used as an out-parameter; decode stores its String in slot 0.
        val authHeaderName = arrayOfNulls<Any>(1)
        decode(
            true,
            9 - View.MeasureSpec.getMode(0),
            (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 13,
            "",
            192 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
            authHeaderName
        )
        val authKey = arrayOfNulls<Any>(1)
        decode(
            true,
            2 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
            (ViewConfiguration.getPressedStateDuration() shr 16) + 4,
            "",
            View.MeasureSpec.makeMeasureSpec(0, 0) + 165,
            authKey
        )
        // The value for this header name is computed from the decoded key and the path, so both
        // must come from the same request.
        val authBuilder = builder.add(
            (authHeaderName[0] as String).intern(),
            createAuthHeader((authKey[0] as String).intern(), path)
        )

        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val sessionHeaderName = arrayOfNulls<Any>(1)
        decode(
            true,
            MotionEvent.axisFromString("") + 5,
            12 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
            "",
            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 183,
            sessionHeaderName
        )
        // The non-null assertion throws before any request is sent if dfpSessionId is null.
        val headerVal1 = authBuilder.add(
            (sessionHeaderName[0] as String).intern(),
            environmentConfig.dfpSessionId!!
        ).build()

        // The non-null assertion turns a null return from the provider into an exception instead
        // of a null result.
        val result = provider.post<JsonElement>(
            endpoint,
            headerVal1,
            encryptBody(vtdValidationRequest),
            ResponseTypeToken().type
        )!!
        callCounter = (callSeed + 41) % 128
        return result
    }

    /**
     * Subclassing TypeToken keeps the JsonElement type argument at runtime so the provider can
     * parse the response as that type.
     */
    private class ResponseTypeToken : TypeToken<JsonElement>()

    companion object {
        private var cipherCounter = 0
        private var cipherToggle = 1
        private var cipherKey = -1920727192
        private var callCounter = 0
        private var callSeed = 1

        // Decodes an obfuscated string through reflectively resolved helpers and stores it in out[0].
        private fun decode(
            reverse: Boolean,
            rotation: Int,
            length: Int,
            source: String?,
            shift: Int,
            out: Array<Any?>
        ) {
            // Keys into ReflectionCache.methodCache; each method is resolved by loadClass and
            // getMethod only on a cache miss and reused afterwards.
            val charLookupKey: Int = -1281295439
            val stepLookupKey: Int = 1790059886
            val chars: CharArray?
            if (source != null) {
                cipherToggle = (cipherCounter + 117) % 128
                chars = source.toCharArray()
            } else {
                chars = null
            }
            // The state object is shared with the reflectively invoked step method. state.index is
            // never incremented in this function, so both loops end only if that method advances
            // it.
            val state = CipherState2()
            var result = CharArray(length)
            state.index = 0
            while (state.index < length) {
                cipherCounter = (cipherToggle + 5) % 128
                val position = state.index
                state.currentChar = chars!![position]
                // Adds shift to the character code; toChar keeps the low 16 bits, so a sum past
                // the char range wraps.
                val shifted = (shift + state.currentChar.code).toChar()
                result[position] = shifted
                val key = cipherKey
                val decoded: Char
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = key
                    args[0] = shifted.code
                    var method = ReflectionCache.methodCache[charLookupKey]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 44,
                            (48 - AndroidCharacter.getMirror('0').code).toChar(),
                            ViewConfiguration.getEdgeSlop() shr 16
                        ) as Class<*>
                        method = owner.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[charLookupKey] = method
                    }
                    // The resolved static method receives the shifted code and cipherKey, and its
                    // Char return replaces the value written just before.
                    decoded = (method as Method).invoke(null, *args) as Char
                } catch (t: Throwable) {
                    // Rethrows the cause so that an exception thrown inside the invoked method
                    // surfaces directly instead of wrapped; with no cause the original throwable
                    // is rethrown.
                    throw t.cause ?: t
                }
                result[position] = decoded
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    var method = ReflectionCache.methodCache[stepLookupKey]
                    if (method == null) {
                        // This lookup and the one in the reversal loop share stepLookupKey, so
                        // whichever resolves first is the method that both loops use.
                        method = (ReflectionCache.loadClass(
                            43 - Process.getGidForName(""),
                            (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                            ViewConfiguration.getJumpTapTimeout() shr 16
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[stepLookupKey] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // Rotates left by rotation places: with length 5 and rotation 2, "abcde" becomes
            // "cdeab", because the first two characters move to the end and the rest shift to the
            // front.
            if (rotation > 0) {
                cipherCounter = (cipherToggle + 47) % 128
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
            }
            if (reverse) {
                val next = cipherCounter + 113
                cipherToggle = next % 128
                val reversed = if (next % 2 == 0) CharArray(length) else CharArray(length)
                state.index = 0
                while (state.index < length) {
                    // Fills reversed from the end of result, so "cdeab" becomes "baedc".
                    reversed[state.index] = result[length - state.index - 1]
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        var method = ReflectionCache.methodCache[stepLookupKey]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                44 - Color.blue(0),
                                (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                                ViewConfiguration.getWindowTouchSlop() shr 8
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[stepLookupKey] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
                result = reversed
            }
            // The final characters, after rotation and reversal where they apply, become the
            // String handed back through out.
            out[0] = String(result)
        }
    }
}
