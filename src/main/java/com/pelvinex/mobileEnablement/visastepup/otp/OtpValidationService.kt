/*
 * Validates an OTP by sending an encrypted POST to a URL made from the environment's base URL and
 * external app id, and returns the reply as a JsonElement. validateOtp follows the same sequence
 * as OTP generation: it builds the endpoint, decodes a header name and an auth input through the
 * companion's decode, adds the header from createAuthHeader over the path, encrypts the body and
 * posts it through the inherited dataProvider. The decoder key and the counters live in the
 * companion, so all instances share them.
 */
package com.pelvinex.mobileEnablement.visastepup.otp

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.google.gson.reflect.TypeToken
import com.pelvinex.mobileEnablement.dms.security.createAuthHeader
import com.pelvinex.mobileEnablement.dms.security.encryptBody
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.OtpValidationRequest
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache
import com.pelvinex.mobileEnablement.visastepup.cipher.CharDecoder
import com.pelvinex.mobileFoundation.dataProvider.Endpoint
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import com.google.gson.JsonElement
import java.lang.reflect.Method

class OtpValidationService internal constructor(
    environmentConfig: EnvironmentConfiguration,
    httpConfig: HttpConfiguration,
) : BaseService(environmentConfig, httpConfig) {

    suspend fun validateOtp(
        request: OtpValidationRequest
    ): NetworkResult<JsonElement> {

        // Build validation endpoint
        val path = "" + environmentConfig.externalAppId + ""
        val baseUrlWithExternalAppId = environmentConfig.baseUrl + path

        val endpoint = Endpoint(baseUrlWithExternalAppId)

        val headerBuilder = defaultHeaders.newBuilder()
        val headerName = arrayOfNulls<Any>(1)
        // Both decoded strings must be set before the header is added. The casts to String fail if
        // a slot is still null, and decode writes its slot only at the very end.
        decode("", TextUtils.getCapsMode("", 0, 0) + 1, headerName)
        val authInput = arrayOfNulls<Any>(1)
        decode("", 1 - TextUtils.getCapsMode("", 0, 0), authInput)
        val headers = headerBuilder
            .add((headerName[0] as String).intern(), createAuthHeader((authInput[0] as String).intern(), path))
            .build()

        val content = encryptBody(request)
        val responseType = object : TypeToken<JsonElement>() {}

        // A null result from post becomes a NullPointerException through !!.
        val result = dataProvider.post<JsonElement>(endpoint, headers, content, responseType.type)!!

        // requestRound is never written here, so requestStep is 0 + 13 = 13 after every call.
        requestStep = (requestRound + 13) % 128
        return result
    }

    companion object {
        /**
         * This key XORed with the shared constant seeds CharDecoder.decode, and the raw key is
         * passed to the reflected per-character method.
         */
        private const val DECODE_KEY = 6321018686492371297L

        /**
         * These counters change only each other's values and never affect the decoded string or
         * the request.
         */
        private var decodeStep = 0
        private var decodeRound = 1
        private var requestStep = 1
        private var requestRound = 0

        // Decodes an obfuscated string into out[0].
        private fun decode(encoded: String?, count: Int, out: Array<Any?>) {
            // The counter is updated on every call. The extra +25 step happens only for non-null
            // input.
            var step = (decodeRound + 121) % 128
            decodeStep = step
            var chars: CharArray? = null
            // With a null encoded string, chars stays null and is passed to CharDecoder.decode as
            // it is.
            if (encoded != null) {
                step += 25
                decodeRound = step % 128
                chars = encoded.toCharArray()
            }
            val decoder = CharDecoder()
            val decoded = CharDecoder.decode(DECODE_KEY xor -0x356bce0d7183ef9eL, chars, count)
            decoder.position = 4
            while (true) {
                val position = decoder.position
                if (position >= decoded.size) {
                    break
                }
                decodeRound = (decodeStep + 99) % 128
                decoder.offset = position - 4
                // Each char from index 4 onward is mixed with prefix char position % 4, and the
                // prefix is never overwritten. So each output char depends only on its own input
                // char, the prefix, its offset from 4 and the key.
                val mixed = (decoded[position].code xor decoded[position % 4].code).toLong()
                val offset = decoder.offset.toLong()
                val key = DECODE_KEY
                val cache = ReflectionCache.methodCache
                val value = try {
                    // The same cache ids as in the generation service are used in the shared
                    // methodCache, so whichever service decodes first fills the cache for both.
                    var method = cache[212427230]
                    if (method == null) {
                        val size = 44 - Color.blue(0)
                        val minVolume = AudioTrack.getMinVolume()
                        val type = ReflectionCache.loadClass(
                            size,
                            (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar(),
                            TextUtils.getOffsetBefore("", 0)
                        ) as Class<*>
                        method = type.getMethod("", Long::class.java, Long::class.java, Long::class.java)
                        cache[212427230] = method
                    }
                    (method as Method).invoke(null, mixed, offset, key) as Char
                } catch (e: Throwable) {
                    // Rethrowing the cause removes the reflection wrapper, so the caller sees the
                    // target method's own exception.
                    throw e.cause ?: e
                }
                decoded[position] = value
                try {
                    var method = cache[-269673648]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            44 - View.resolveSize(0, 0),
                            (android.os.Process.myTid() shr 22).toChar(),
                            Gravity.getAbsoluteGravity(0, 0)
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[-269673648] = method
                    }
                    (method as Method).invoke(null, decoder, decoder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The four prefix chars are dropped. Fewer than four decoded chars makes this
            // constructor throw.
            out[0] = String(decoded, 4, decoded.size - 4)
        }
    }
}
