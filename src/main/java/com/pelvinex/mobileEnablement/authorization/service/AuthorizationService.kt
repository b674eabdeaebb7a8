/*
 * Sends an app authorization request and returns the decoded reply. It builds the authorization
 * path from the environment configuration, derives an auth header from that path, encrypts the
 * request body and posts it through the inherited data provider. The raw result is then decoded
 * into an AuthorizationResponse. Header names come from decodeString, which rebuilds text
 * character by character through helper methods that are looked up by reflection and cached in
 * ReflectionCache; methodName supplies those helpers' names.
 */
package com.pelvinex.mobileEnablement.authorization.service

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.cipher.decode.DecodeState3
import com.google.gson.reflect.TypeToken
import com.pelvinex.mobileEnablement.authorization.model.AuthorizationRequest
import com.pelvinex.mobileEnablement.authorization.model.AuthorizationResponse
import com.pelvinex.mobileEnablement.dms.model.BaseEncDataModel
import com.pelvinex.mobileEnablement.dms.security.createAuthHeader
import com.pelvinex.mobileEnablement.dms.security.decode
import com.pelvinex.mobileEnablement.dms.security.encryptBody
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Content
import com.pelvinex.mobileFoundation.dataProvider.Endpoint
import com.pelvinex.mobileFoundation.dataProvider.Headers
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import java.lang.reflect.Method
import unnamed.ReflectionCache

internal class AuthorizationService constructor(
    configuration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : BaseService(configuration, httpConfiguration) {

    suspend fun authorize(request: AuthorizationRequest): NetworkResult<AuthorizationResponse> {
        // The path is kept apart from baseUrl because createAuthHeader receives only this path,
        // and the same string is later appended to baseUrl, so header and endpoint stay in step.
        val url =
            "${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/authorization"
        val authHeader: String = createAuthHeader(
            decodeString("", -1 - TextUtils.lastIndexOf("", '0', 0)).intern(),
            url
        )
        // The auth header is added on top of defaultHeaders, leaving the shared defaults unchanged
        // in the new Headers instance.
        val headers: Headers =
            defaultHeaders.newBuilder()
                .add(decodeString("", View.MeasureSpec.makeMeasureSpec(0, 0)).intern(), authHeader)
                .build()
        val body: Content = encryptBody(request)
        // The subclass keeps the generic type, so the data provider parses the reply as
        // BaseEncDataModel.
        val responseType = ResponseTypeToken().type

        val networkResponse: NetworkResult<BaseEncDataModel> =
            dataProvider.post(Endpoint(environmentConfig.baseUrl + url), headers, body, responseType)

        // The raw network result and the target class go to decode, which yields the typed result.
        return decode(networkResponse, AuthorizationResponse::class.java)
    }

    /**
     * Represents ResponseType without type loss
     */
    private class ResponseTypeToken : TypeToken<BaseEncDataModel>()

    private companion object {
        private val nameTable: ByteArray? = byteArrayOf()
        private const val decoderKey = -7108411461223203596L
        private var roundBase = 0
        private var roundCounter = 1

        /**
         * Decodes an obfuscated string literal, resolving the per-character
         * transform through reflectively looked-up helpers.
         */
        private fun decodeString(encoded: String?, seed: Int): String {
            val round = roundBase + 123
            roundCounter = round % 128
            val chars: CharArray?
            if (round % 2 == 0) {
                @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                val unused = 76 / 0
                chars = encoded?.toCharArray()
            } else {
                chars = encoded?.toCharArray()
            }
            val state = DecodeState3()
            // The decoded array carries a four-character prefix; each later character is rebuilt
            // against it.
            val decoded = DecodeState3.decode(decoderKey xor 0x68ad9e8ed656ca98L, chars, seed)
            state.index = 4
            roundCounter = (roundBase + 97) % 128
            // The loop ends only once the reflected advance helper has moved state.index to
            // decoded.size or past it, since nothing else here changes the index.
            while (true) {
                val position = state.index
                if (position >= decoded.size) {
                    break
                }
                val offset = position - 4
                state.offset = offset
                // Each character is XORed with one of the four prefix characters, chosen by
                // position % 4, so position 9 uses prefix character 1.
                val mixed = (decoded[position].code xor decoded[position % 4].code).toLong()
                val cache = ReflectionCache.cache
                try {
                    // Lookups are cached under fixed integer keys, so reflection happens once and
                    // later calls reuse the Method.
                    var charMethod = cache[248809907]
                    if (charMethod == null) {
                        val owner = ReflectionCache.findClass(
                            KeyEvent.getDeadChar(0, 0) + 18,
                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                            520 - KeyEvent.getModifierMetaStateMask().toByte()
                        ) as Class<*>
                        val longType = java.lang.Long.TYPE
                        charMethod = owner.getMethod(methodName(0, 0, 1), longType, longType, longType)
                        cache[248809907] = charMethod
                    }
                    decoded[position] =
                        (charMethod as Method).invoke(null, mixed, offset.toLong(), decoderKey) as Char

                    var advanceMethod = cache[1685748596]
                    if (advanceMethod == null) {
                        val owner = ReflectionCache.findClass(
                            Color.alpha(0) + 20,
                            (1 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).toChar(),
                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1180
                        ) as Class<*>
                        advanceMethod = owner.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                        cache[1685748596] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    // Method.invoke wraps helper exceptions in InvocationTargetException;
                    // rethrowing the cause surfaces the helper's own error.
                    throw e.cause ?: e
                }
            }
            // The four-character prefix is dropped from the returned text.
            return String(decoded, 4, decoded.size - 4)
        }

        /** Builds a reflected helper's method name from the name table. */
        private fun methodName(seed: Byte, length: Short, start: Int): String {
            // The index starts at 4 - 2 * seed and advances one table entry per written byte.
            var index = 4 - seed * 2
            // With length 0 the size is 1, so only the first byte is produced.
            val size = 1 - length * 4
            var value = 113 - start * 4
            val table = nameTable
            val bytes = ByteArray(size)
            var written = 0
            var step: Int
            if (table == null) {
                step = size
            } else {
                // The first byte is 113 - 4 * start, taken before any table entry is read.
                bytes[written++] = value.toByte()
                if (written == size) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                step = table[index].toInt()
            }
            while (true) {
                // Each later byte is the previous value minus the table entry at the current
                // index.
                value -= step
                index++
                bytes[written++] = value.toByte()
                if (written == size) {
                    break
                }
                step = table!![index].toInt()
            }
            // ISO_8859_1 maps each byte to one character, so the name keeps exactly size
            // characters.
            return String(bytes, Charsets.ISO_8859_1)
        }
    }
}
