/*
 * Fetches the list of Android wallets from the backend and turns the reply into an
 * AndroidWalletsResponse. requestWallets builds the URL from the environment configuration and
 * gets a header name and an auth argument from decodeString. It signs the request path with
 * createAuthHeader, encrypts the body, posts it through the inherited dataProvider and passes the
 * raw result to decode. decodeString builds text one character at a time through reflectively
 * loaded helpers and the shared decodeSeed, then can rotate and reverse it. The companion's
 * counters and seed are static, so every instance shares them.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.mctc

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.google.gson.reflect.TypeToken
import com.pelvinex.mobileEnablement.dms.security.createAuthHeader
import com.pelvinex.mobileEnablement.dms.security.decode
import com.pelvinex.mobileEnablement.dms.security.encryptBody
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.decoding.DecodeState
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels.AndroidWalletsRequest
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels.AndroidWalletsResponse
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Endpoint
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult

import java.lang.reflect.Method

class AndroidWalletsService(
    configuration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : BaseService(configuration, httpConfiguration) {

    /**
     * Subclassing TypeToken keeps the generic argument at runtime, so WalletListType().type gives
     * the post call the AndroidWalletsResponse type to deserialize into.
     */
    class WalletListType : TypeToken<AndroidWalletsResponse>()

    suspend fun requestWallets(request: AndroidWalletsRequest): NetworkResult<AndroidWalletsResponse> {
        // Obfuscation counter check
        val entryStep = requestCounterB + 33
        requestCounterA = entryStep % 128
        /**
         * requestCounterB is private and never written in this file, so it stays 0 and entryStep
         * is 33; 33 % 2 is 1, so the throw is skipped.
         */
        if (entryStep % 2 == 0) {
            throw NullPointerException()
        }
        /**
         * The same path string goes into both the endpoint and createAuthHeader, so the signature
         * covers exactly the path being called.
         */
        val path = "${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/androidWallets"
        val endpoint = Endpoint(environmentConfig.baseUrl + path)

        val headerNameOut = arrayOfNulls<Any>(1)
        /**
         * Each argument mixes a constant with a platform value; a value below 65536 shifted right
         * by 16 gives 0, leaving only the constant.
         */
        decodeString(
            297 - View.MeasureSpec.getSize(0),
            (ViewConfiguration.getFadingEdgeLength() shr 16) + 13,
            11 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
            true,
            "",
            headerNameOut
        )
        /**
         * The cast relies on decodeString always filling out[0] before it returns normally.
         */
        val headerName = (headerNameOut[0] as String).intern()
        val uptime = SystemClock.uptimeMillis()
        val authArgumentOut = arrayOfNulls<Any>(1)
        /**
         * uptimeMillis is positive on a running device, so the sign expression is 1 and the
         * requested length is 4.
         */
        decodeString(
            KeyEvent.getModifierMetaStateMask().toByte() + 272,
            (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 3,
            2 - ExpandableListView.getPackedPositionType(0L),
            true,
            "",
            authArgumentOut
        )

        /**
         * The signed header is added on top of defaultHeaders rather than replacing them.
         */
        val headers = defaultHeaders.newBuilder()
            .add(headerName, createAuthHeader((authArgumentOut[0] as String).intern(), path))
            .build()

        val body = encryptBody(request)

        val result = dataProvider.post(
            endpoint,
            headers,
            body,
            WalletListType().type
        )

        /**
         * decode turns the NetworkResult from post into the typed result returned to callers.
         */
        val decoded = decode(result, AndroidWalletsResponse::class.java)
        requestCounterA = (requestCounterB + 85) % 128
        return decoded
    }

    companion object {
        private var decodeCounterA = 0
        private var decodeCounterB = 1
        private var requestCounterA = 1
        private var requestCounterB = 0
        /**
         * decodeSeed is passed to every character-mixing call and is never reassigned in this
         * file.
         */
        private var decodeSeed = -1304127160

        // Decodes an obfuscated string into out[0]; the helper methods are resolved reflectively and cached.
        private fun decodeString(
            offset: Int,
            length: Int,
            rotation: Int,
            reverse: Boolean,
            source: String?,
            out: Array<Any?>
        ) {
            // These keys pick the two helper methods out of the shared
            // ReflectionCache.methodCache.
            val mixKey: Int = -8972613
            val advanceKey: Int = -98948353
            val chars: CharArray?
            if (source != null) {
                // On the first call decodeCounterA is 0, so step is 71; 71 is odd and the throw is
                // skipped.
                val step = decodeCounterA + 71
                decodeCounterB = step % 128
                if (step % 2 == 0) {
                    source.toCharArray()
                    throw NullPointerException()
                }
                chars = source.toCharArray()
            } else {
                chars = null
            }
            // state carries the index and current character between this method and the reflective
            // helper that receives it.
            val state = DecodeState()
            var decoded = CharArray(length)
            state.index = 0
            // state.index is never incremented in this loop, so it ends only because the helper
            // invoked with state advances it.
            while (true) {
                val index = state.index
                if (index >= length) {
                    break
                }
                decodeCounterA = (decodeCounterB + 61) % 128
                // source must hold at least length characters; a null source with a positive
                // length fails at the !! here.
                state.current = chars!![index]
                // For example, offset 3 and a source character with code 65 give character code 68
                // before mixing.
                val shifted = (offset + state.current.code).toChar()
                decoded[index] = shifted
                val cache = ReflectionCache.methodCache
                val mixed: Char = try {
                    var method = cache[mixKey]
                    // The helper is found once per key and cached, so later characters and later
                    // calls skip the class load and lookup.
                    if (method == null) {
                        val helper = ReflectionCache.loadClass(
                            TextUtils.getOffsetBefore("", 0),
                            48 - MotionEvent.axisFromString(""),
                            (MotionEvent.axisFromString("") + 5570).toChar()
                        ) as Class<*>
                        method = helper.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache[mixKey] = method
                    }
                    (method as Method).invoke(null, shifted.code, decodeSeed) as Char
                } catch (t: Throwable) {
                    // Reflective calls wrap failures in InvocationTargetException; rethrowing the
                    // cause exposes the helper's own exception.
                    throw t.cause ?: t
                }
                decoded[index] = mixed
                try {
                    // This key is shared with the reverse loop, so whichever loop runs first fills
                    // the cache for both.
                    var method = cache[advanceKey]
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        method = (ReflectionCache.loadClass(
                            (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1,
                            Color.alpha(0) + 49,
                            (5569 - TextUtils.indexOf("", "")).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[advanceKey] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // This rotates left by rotation: for "abcde" and shift 2, copy[0..1] goes to the end
            // and copy[2..4] to the front, giving "cdeab".
            if (rotation > 0) {
                decodeCounterB = (decodeCounterA + 11) % 128
                state.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(decoded, 0, copy, 0, length)
                // shift must not exceed length, or arraycopy throws IndexOutOfBoundsException.
                System.arraycopy(copy, 0, decoded, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, decoded, 0, length - state.shift)
            }
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (true) {
                    val index = state.index
                    if (index >= length) {
                        decoded = reversed
                        break
                    }
                    // For length 4, positions 0 to 3 take decoded[3], [2], [1] and [0], so "abcd"
                    // becomes "dcba".
                    reversed[index] = decoded[length - index - 1]
                    try {
                        val cache = ReflectionCache.methodCache
                        var method = cache[advanceKey]
                        if (method == null) {
                            val elapsed = SystemClock.elapsedRealtime()
                            method = (ReflectionCache.loadClass(
                                ImageFormat.getBitsPerPixel(0) + 1,
                                49 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                (5570 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1)).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            cache[advanceKey] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
            }
            // The result goes back through out[0] because the method returns nothing.
            out[0] = String(decoded)
        }
    }
}
