/*
 * Requests an OTP by sending an encrypted POST to a URL made from the environment's base URL and
 * external app id, and returns the server reply as a JsonElement. requestOtp builds the endpoint,
 * fills two strings through the companion's decode, adds one header whose value comes from
 * createAuthHeader over the path, encrypts the request body and posts it through the inherited
 * dataProvider. The decoder key and the step and round counters sit in the companion, so every
 * instance shares them.
 */
package com.pelvinex.mobileEnablement.visastepup.otp

import android.graphics.Color
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.mobileEnablement.dms.security.createAuthHeader
import com.pelvinex.mobileEnablement.dms.security.encryptBody
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.OtpGenerationRequest
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache
import com.pelvinex.mobileEnablement.visastepup.cipher.CharDecoder
import com.pelvinex.mobileFoundation.dataProvider.Endpoint
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import com.google.gson.JsonElement
import java.lang.reflect.Method

class OtpGenerationService internal constructor(
    environmentConfig: EnvironmentConfiguration,
    httpConfig: HttpConfiguration,
) : BaseService(environmentConfig, httpConfig) {

    suspend fun requestOtp(
        request: OtpGenerationRequest
    ): NetworkResult<JsonElement> {
        // The path is used twice, appended to the base URL and passed to createAuthHeader, so the
        // URL and the auth header are built from the same string.
        val path = "" + environmentConfig.externalAppId + ""
        val baseUrlWithExternalAppId = environmentConfig.baseUrl + path

        val endpoint = Endpoint(baseUrlWithExternalAppId)

        val headerBuilder = defaultHeaders.newBuilder()
        val headerName = arrayOfNulls<Any>(1)
        // Each decode call fills slot 0 of its one-element array, and the casts below depend on
        // that. Because decode writes out[0] as its last step, it either sets the string or
        // throws.
        decode("", 1 - TextUtils.indexOf("", "", 0), headerName)
        val authInput = arrayOfNulls<Any>(1)
        decode("", Color.argb(0, 0, 0, 0) + 1, authInput)
        val headers = headerBuilder
            .add((headerName[0] as String).intern(), createAuthHeader((authInput[0] as String).intern(), path))
            .build()

        val content = encryptBody(request)
        val responseType = object : TypeToken<JsonElement>() {}

        // The !! turns a null result from post into a NullPointerException instead of returning
        // it.
        val result = dataProvider.post<JsonElement>(endpoint, headers, content, responseType.type)!!

        // Integrity counters; the branch is not taken while requestRound stays at 1.
        val step = requestRound + 39
        // requestRound is only read in the shown code, so step is 1 + 39 = 40 on every call, and
        // requestStep becomes 40.
        requestStep = step % 128
        if (step % 2 != 0) {
            30 / 0
        }
        return result
    }

    companion object {
        /**
         * The key is used in two ways: XORed with a second constant as the seed for
         * CharDecoder.decode, and passed unchanged to the reflected per-character method.
         */
        private const val DECODE_KEY = 8810708330842301241L

        /**
         * These counters only update one another and feed no value that decode or requestOtp
         * returns.
         */
        private var decodeStep = 0
        private var decodeRound = 1
        private var requestStep = 0
        private var requestRound = 1

        // Decodes an obfuscated string into out[0].
        private fun decode(encoded: String?, count: Int, out: Array<Any?>) {
            decodeRound = (decodeStep + 67) % 128
            val chars = encoded?.toCharArray()
            val decoder = CharDecoder()
            val decoded = CharDecoder.decode(DECODE_KEY xor -0x356bce0d7183ef9eL, chars, count)
            decoder.position = 4
            while (true) {
                val position = decoder.position
                if (position >= decoded.size) {
                    break
                }
                decoder.offset = position - 4
                val mixed = (decoded[position].code xor decoded[position % 4].code).toLong()
                val offset = decoder.offset.toLong()
                val key = DECODE_KEY
                val cache = ReflectionCache.methodCache
                val value = try {
                    // Methods are cached in the shared ReflectionCache.methodCache under fixed int
                    // ids, so the class is loaded and looked up only on the first miss.
                    var method = cache[212427230]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            43 - TextUtils.indexOf("", '0'),
                            TextUtils.indexOf("", "", 0).toChar(),
                            ViewConfiguration.getMaximumFlingVelocity() shr 16
                        ) as Class<*>
                        method = type.getMethod("", Long::class.java, Long::class.java, Long::class.java)
                        cache[212427230] = method
                    }
                    (method as Method).invoke(null, mixed, offset, key) as Char
                } catch (e: Throwable) {
                    // This unwraps the InvocationTargetException that reflection adds, so callers
                    // see the exception the target threw.
                    throw e.cause ?: e
                }
                // Writing in place is safe because position is always at least 4, so the prefix
                // chars read through position % 4 are never overwritten.
                decoded[position] = value
                // The loop ends only through this call. It receives the decoder and is the only
                // step that can move decoder.position past decoded.size.
                try {
                    var method = cache[-269673648]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            ExpandableListView.getPackedPositionChild(0L) + 45,
                            TextUtils.indexOf("", "", 0, 0).toChar(),
                            ViewConfiguration.getEdgeSlop() shr 16
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[-269673648] = method
                    }
                    (method as Method).invoke(null, decoder, decoder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decodeStep = (decodeRound + 101) % 128
            }
            out[0] = String(decoded, 4, decoded.size - 4)
        }
    }
}
