/*
 * Sends an authenticated, encrypted POST to the app's tokens endpoint and turns the encrypted
 * reply into a ListTokenResponse. listTokens hands off to fetchTokens, which gets the header name
 * and the HTTP method text from decodeString. It then adds an auth header built by
 * createAuthHeader to defaultHeaders, posts encryptBody(request) through dataProvider, and decodes
 * the BaseEncDataModel it gets back. decodeString makes two passes over one DecodeState4, calling
 * static methods that are loaded by reflection once and then kept in ByteTable.methodCache.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.tokenlifecycle

import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.mobileEnablement.dms.model.BaseEncDataModel
import com.pelvinex.mobileEnablement.dms.security.createAuthHeader
import com.pelvinex.mobileEnablement.dms.security.decode
import com.pelvinex.mobileEnablement.dms.security.encryptBody
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState4
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileEnablement.tlcmService.remote.data.ListTokenResponse
import com.pelvinex.mobileEnablement.tlcmService.remote.data.ListTokensRequest
import com.pelvinex.mobileFoundation.dataProvider.Endpoint
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import java.lang.reflect.Method

/**
 * Service class responsible for retrieving a list of tokens
 *
 */
internal class TokenListService(
    environmentConfiguration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration,
) : BaseService(environmentConfiguration, httpConfiguration) {
    /**
     * Retrieves a list of tokens
     *
     * @param request The request parameters
     * @return A NetworkResult containing the list of tokens response
     */
    @Suppress("MagicNumber")
    suspend fun listTokens(request: ListTokensRequest): NetworkResult<ListTokenResponse> {
        // The result of fetchTokens is returned unchanged; this method adds no handling of its
        // own.
        val responseEncDataModel = fetchTokens(request)

        return responseEncDataModel
    }

    /**
     * Helper method to fetch tokens from the network
     *
     * @param request The request parameters
     * @return A NetworkResult containing the list of tokens response
     */
    @Suppress("MagicNumber")
    private suspend fun fetchTokens(request: ListTokensRequest): NetworkResult<ListTokenResponse> {
        // The relative path is kept apart from the base URL because the same string is also passed
        // to createAuthHeader, so the signed path matches the requested one.
        val getTokenEndPoint =
            "${environmentConfig.apiProductPath}/apps/" +
                "${environmentConfig.externalAppId}/tokens"
        val endpoint = Endpoint(environmentConfig.baseUrl + getTokenEndPoint)
        // One-element arrays act as out-parameters, since decodeString returns nothing and writes
        // its output into result[0].
        val headerName = arrayOfNulls<Any>(1)
        decodeString("", 12373 - View.getDefaultSize(0, 0), headerName)
        val threadTime = SystemClock.currentThreadTimeMillis()
        val httpMethod = arrayOfNulls<Any>(1)
        // The comparison gives -1, 0 or 1; for any non-negative thread time it gives 1, so the key
        // is 8039.
        decodeString("", (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 8038, httpMethod)
        // The casts need decodeString to have stored a String in slot 0; a failed decode throws
        // before this point.
        val headers =
            defaultHeaders.newBuilder()
                .add(
                    (headerName[0] as String).intern(),
                    createAuthHeader((httpMethod[0] as String).intern(), getTokenEndPoint),
                )
                .build()
        // The !! throws NullPointerException if post returns null, and the type token supplies the
        // generic type that erasure would otherwise lose.
        val responseEncDataModel =
            dataProvider.post<BaseEncDataModel>(
                endpoint,
                headers,
                encryptBody(request),
                EncDataModelTypeToken().type,
            )!!

        return responseEncDataModel.decode(
            ListTokenResponse::class.java,
        )
    }

    // Decodes an obfuscated string into result[0]; the key schedule is driven by reflected helpers
    @Suppress("MagicNumber")
    private fun decodeString(data: String, key: Int, result: Array<Any?>) {
        // Both passes share state: state.key seeds the computation and state.index is the loop
        // cursor.
        val dataChars = data.toCharArray()
        val state = DecodeState4()
        state.key = key
        val length = dataChars.size
        val values = LongArray(length)
        state.index = 0
        try {
            while (state.index < dataChars.size) {
                val position = state.index
                val cache = ByteTable.methodCache
                // The integer is a lookup key into the shared method cache, so the reflective load
                // runs only on the first miss.
                var mixMethod = cache[1822586608]
                if (mixMethod == null) {
                    val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    mixMethod = (
                        ByteTable.loadClass(
                            ViewConfiguration.getScrollDefaultDelay() shr 16,
                            49 - (if (quartSec > 0.0) 1 else if (quartSec == 0.0) 0 else -1),
                            (Gravity.getAbsoluteGravity(0, 0) + 5569).toChar(),
                        ) as Class<*>
                        ).getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                    cache[1822586608] = mixMethod
                }
                // The static method gets the character code and the state object twice, and its
                // long result depends on whatever state earlier calls left behind.
                val value = (mixMethod as Method).invoke(null, dataChars[position].code, state, state) as Long
                // Each value is masked with DECODE_KEY combined with a second constant; changing
                // either constant changes every decoded character.
                values[position] = value xor (DECODE_KEY xor 0x2dd280b596c73544L)

                // Nothing else in this loop changes state.index, so the loop ends only if this
                // reflected call advances it.
                var advanceMethod = cache[-1493961766]
                if (advanceMethod == null) {
                    val currentThreadTime = SystemClock.currentThreadTimeMillis()
                    advanceMethod = (
                        ByteTable.loadClass(
                            KeyEvent.getModifierMetaStateMask().toByte() + 1,
                            50 - (if (currentThreadTime < -1L) -1 else if (currentThreadTime == -1L) 0 else 1),
                            (5568 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                        ) as Class<*>
                        ).getMethod("", Any::class.java, Any::class.java)
                    cache[-1493961766] = advanceMethod
                }
                (advanceMethod as Method).invoke(null, state, state)
            }

            // The index is reset because the first pass left it at the end; this pass keeps only
            // the low 16 bits of each value as a char.
            val chars = CharArray(length)
            state.index = 0
            while (state.index < dataChars.size) {
                val position = state.index
                chars[position] = values[position].toInt().toChar()
                val cache = ByteTable.methodCache
                // The same cache key as in the first pass, so the method is normally already
                // cached here.
                var advanceMethod = cache[-1493961766]
                if (advanceMethod == null) {
                    val elapsed = SystemClock.elapsedRealtime()
                    advanceMethod = (
                        ByteTable.loadClass(
                            View.combineMeasuredStates(0, 0),
                            49 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            ((if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) + 5568).toChar(),
                        ) as Class<*>
                        ).getMethod("", Any::class.java, Any::class.java)
                    cache[-1493961766] = advanceMethod
                }
                (advanceMethod as Method).invoke(null, state, state)
            }
            // The result is stored only after both passes finish, so a failure leaves result[0] as
            // it was.
            result[0] = String(chars)
        } catch (e: Throwable) {
            // Method.invoke wraps exceptions in InvocationTargetException; rethrowing the cause
            // brings the underlying error to the caller.
            throw e.cause ?: e
        }
    }

    /**
     * A TypeToken subclass keeps the BaseEncDataModel type at runtime for Gson-based
     * deserialization.
     */
    class EncDataModelTypeToken : TypeToken<BaseEncDataModel>()

    private companion object {
        // Key used by decodeString
        const val DECODE_KEY = 4961322548278151704L
    }
}
