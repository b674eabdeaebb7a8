/*
 * Fetches the app's token list. fetchTokens builds the tokens path from environmentConfig and adds
 * one header whose name and auth argument come from decodeString. It then posts an
 * encryptBody-encrypted request and hands the raw result to decode for a ListTokenResponse.
 * listTokens is the only public entry and delegates directly. decodeString makes two passes over a
 * LongCipherState: the first turns each input char into a masked long through reflected static
 * methods, and the second narrows each long back to a char.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.tokens

import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.dms.security.createAuthHeader
import com.pelvinex.mobileEnablement.dms.security.decode
import com.pelvinex.mobileEnablement.dms.security.encryptBody
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.LongCipherState
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileEnablement.tlcmService.remote.data.ListTokenResponse
import com.pelvinex.mobileEnablement.tlcmService.remote.data.ListTokensRequest
import com.pelvinex.mobileFoundation.dataProvider.Endpoint
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import java.lang.reflect.Method

class TokenService: BaseService {

    /**
     * The body is empty; the configurations are passed to BaseService, which supplies
     * environmentConfig, defaultHeaders and dataProvider.
     */
    constructor(
        environmentConfig: EnvironmentConfiguration,
        httpProviderConfig: HttpConfiguration
    ) : super(environmentConfig, httpProviderConfig) {

    }

    private suspend fun fetchTokens(request: ListTokensRequest): NetworkResult<ListTokenResponse> {
        // The same path string goes into both the URL and the auth header, so the two always
        // agree.
        val path = "${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/tokens"
        val endpoint = Endpoint("${environmentConfig.baseUrl}$path")
        // The sign of the thread time selects the seed offset: a time of 0 or more gives 8038 + 1
        // = 8039, exactly -1 gives 8038, and anything lower gives 8037.
        val threadTime = SystemClock.currentThreadTimeMillis()
        val headers = defaultHeaders.newBuilder()
            .add(
                decodeString("", 12373 - View.getDefaultSize(0, 0)).intern(),
                createAuthHeader(
                    decodeString(
                        "",
                        (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 8038
                    ).intern(),
                    path
                )
            )
            .build()

        // The response type from TokenListType tells the data provider how to deserialize the raw
        // reply before decode runs.
        val result = dataProvider.post(
            endpoint,
            headers,
            encryptBody(request),
            TokenListType().getType()
        )
        return decode(result, ListTokenResponse::class.java)
    }

    suspend fun listTokens(request: ListTokensRequest): NetworkResult<ListTokenResponse> = fetchTokens(request)

    companion object {
        // XORed with a fixed mask on every decoded element rather than used directly.
        private val longKey = 4961322548278151704L

        // Decodes an obfuscated string literal.
        private fun decodeString(data: String, seed: Int): String {
            try {
                val chars = data.toCharArray()
                val state = LongCipherState()
                // The seed must be set on the state before the first step, because every step
                // reads it from the state.
                state.seed = seed
                val length = chars.size
                val decoded = LongArray(length)
                state.index = 0
                // Nothing in this loop body changes state.index except the reflected advance call
                // at its end.
                while (state.index < chars.size) {
                    val position = state.index
                    val current = chars[position]
                    val cache = ReflectionCache.methodCache
                    var stepMethod = cache[1822586608]
                    if (stepMethod == null) {
                        val scrollDelay = ViewConfiguration.getScrollDefaultDelay() shr 16
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        stepMethod = (ReflectionCache.loadClass(
                            scrollDelay,
                            49 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                            (Gravity.getAbsoluteGravity(0, 0) + 5569).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        cache[1822586608] = stepMethod
                    }
                    // The step receives the char code and the same state object twice, and returns
                    // a long.
                    val value = (stepMethod as Method).invoke(null, current.code, state, state) as Long
                    decoded[position] = value xor (longKey xor 0x2dd280b596c73544L)
                    // Shares cache key -1493961766 with the second pass, so whichever pass runs
                    // first resolves the method for both.
                    var advanceMethod = cache[-1493961766]
                    if (advanceMethod == null) {
                        val metaMask = KeyEvent.getModifierMetaStateMask().toByte() + 1
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        advanceMethod = (ReflectionCache.loadClass(
                            metaMask,
                            50 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                            (5568 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[-1493961766] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, state, state)
                }
                val result = CharArray(length)
                // Resetting the index is required, because the first pass leaves it at the end of
                // the input.
                state.index = 0
                while (state.index < chars.size) {
                    val position = state.index
                    // toInt().toChar() keeps only the low 16 bits of each decoded long.
                    result[position] = decoded[position].toInt().toChar()
                    val cache = ReflectionCache.methodCache
                    var advanceMethod = cache[-1493961766]
                    if (advanceMethod == null) {
                        val measuredStates = View.combineMeasuredStates(0, 0)
                        val touchSlop = 49 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        val uptime = SystemClock.elapsedRealtime()
                        advanceMethod = (ReflectionCache.loadClass(
                            measuredStates,
                            touchSlop,
                            ((if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 5568).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[-1493961766] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, state, state)
                }
                return String(result)
            } catch (e: Throwable) {
                // As in the other decoder, an exception thrown by a reflected method propagates as
                // its own cause, not wrapped.
                throw e.cause ?: e
            }
        }
    }
}
