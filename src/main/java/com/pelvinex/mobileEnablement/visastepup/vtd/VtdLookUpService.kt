/*
 * Sends a look-up request to an endpoint built from the configured base URL and external app id,
 * with an encrypted body and one extra header, then turns the encrypted reply into a
 * VTDLookUpResponse through decode. The header name and the first createAuthHeader argument are
 * produced at call time by decodeString in the companion. decodeString maps a character table and
 * a key through methods fetched by reflection and cached in ReflectionCache.methods under fixed
 * integer ids, then fills its output from the end of the source toward the start. advance moves
 * the shared DecodeState3 forward through another cached reflective method.
 */
package com.pelvinex.mobileEnablement.visastepup.vtd

import com.google.gson.reflect.TypeToken
import com.pelvinex.mobileEnablement.dms.model.BaseEncDataModel
import com.pelvinex.mobileEnablement.dms.security.createAuthHeader
import com.pelvinex.mobileEnablement.dms.security.decode
import com.pelvinex.mobileEnablement.dms.security.encryptBody
import com.pelvinex.mobileEnablement.mep3dsStepUpService.model.VTDLookUpRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpService.model.VTDLookUpResponse
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache
import com.pelvinex.mobileEnablement.visastepup.decode.DecodeState3
import com.pelvinex.mobileFoundation.dataProvider.Endpoint
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import java.lang.reflect.Method

/**
 * Service that posts an encrypted VTD look-up request and decodes the response into a VTDLookUpResponse
 */
internal class VtdLookUpService : BaseService {

    /**
     * @see BaseService.init
     */
    constructor(
        envConfiguration: EnvironmentConfiguration,
        httpConfiguration: HttpConfiguration
    ) : super(envConfiguration, httpConfiguration)

    /** Response type used by the data provider for the encrypted body. */
    class EncDataTypeToken : TypeToken<BaseEncDataModel>()

    /**
     * Posts the encrypted look-up request and decodes the encrypted response.
     */
    suspend fun lookUp(request: VTDLookUpRequest): NetworkResult<VTDLookUpResponse> {
        // String concatenation turns a null externalAppId into the text "null" instead of failing.
        val apiKey = "" + environmentConfig.externalAppId + ""

        // The app id is appended straight onto the base URL; no separator is added here, so
        // baseUrl must already end where the id belongs.
        val endpointToUse = Endpoint( this.environmentConfig.baseUrl + apiKey)

        // Both decodeString results are interned, so equal names share one String instance; the !!
        // turns a null post result into a NullPointerException, and EncDataTypeToken().type makes
        // the provider parse the reply as BaseEncDataModel.
        val response = this.dataProvider.post<BaseEncDataModel>(
            endpointToUse,
            this.defaultHeaders.newBuilder().add(decodeString(null, null, 127, "").intern(), createAuthHeader(
                decodeString(null, null, 127, "").intern(),
                apiKey)).build(),
            encryptBody(request), EncDataTypeToken().type
        )!!
        // The returned NetworkResult is whatever decode produces from the encrypted model with
        // VTDLookUpResponse as the target class.
        return response.decode(VTDLookUpResponse::class.java)
    }

    /**
     * useBytes is tested before useChars, so the byte path runs whenever useBytes is true,
     * whatever useChars says; the int-array path runs only when both are false.
     */
    private companion object {
        private val decodeTable = charArrayOf()
        private val decodeKey = -458231087
        private val useChars = true
        private val useBytes = true

        /**
         * Decodes an obfuscated string: the table characters and the key are mapped through
         * reflectively loaded helpers, then the source is read back to front.
         */
        private fun decodeString(chars: String?, indices: IntArray?, offset: Int, bytesText: String?): String {
            // A null argument leaves bytes or text null, and the chosen branch dereferences its
            // source with !!, so callers must pass the argument that branch reads.
            val bytes = bytesText?.toByteArray(charset(""))
            val text = chars?.toCharArray()
            // state carries index and length between this loop and advance, which moves index
            // forward.
            val state = DecodeState3()
            try {
                // table is a remapped copy of decodeTable with one entry per character, each
                // passed by its code through the cached reflective method.
                val table = CharArray(decodeTable.size)
                for (i in decodeTable.indices) {
                    // The method is looked up once per id and stored in ReflectionCache.methods,
                    // so later calls skip loadClass and getMethod.
                    var mapChar = ReflectionCache.methods[-2017513244] as Method?
                    if (mapChar == null) {
                        mapChar = (ReflectionCache.loadClass(44, 0.toChar(), 0) as Class<*>)
                            .getMethod("", Int::class.java)
                        ReflectionCache.methods[-2017513244] = mapChar
                    }
                    table[i] = mapChar.invoke(null, decodeTable[i].code) as Char
                }

                var keyMethod = ReflectionCache.methods[-2017543035] as Method?
                if (keyMethod == null) {
                    keyMethod = (ReflectionCache.loadClass(44, 0.toChar(), 0) as Class<*>)
                        .getMethod("", Int::class.java)
                    ReflectionCache.methods[-2017543035] = keyMethod
                }
                // key is subtracted from every output character in all three paths.
                val key = keyMethod.invoke(null, decodeKey) as Int

                if (useBytes) {
                    val source = bytes!!
                    state.length = source.size
                    val out = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        // Output position i reads source element length-1-i, so the text comes out
                        // reversed: with three elements, position 0 reads element 2 and position 2
                        // reads element 0. Each signed byte plus offset must land inside table's
                        // bounds.
                        out[state.index] = table[source[state.length - 1 - state.index] + offset] - key
                        // Here the index moves through the reflective advance call, not by a plain
                        // increment as in the int-array path.
                        advance(state)
                    }
                    return String(out)
                }
                if (useChars) {
                    val source = text!!
                    state.length = source.size
                    val out = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        // This path subtracts offset from the character code, where the byte path
                        // adds it.
                        out[state.index] = table[source[state.length - 1 - state.index].code - offset] - key
                        advance(state)
                    }
                    return String(out)
                }
                val source = indices!!
                state.length = source.size
                val out = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    out[state.index] = table[source[state.length - 1 - state.index] - offset] - key
                    // Only this path increments the index directly, without advance.
                    state.index = state.index + 1
                }
                return String(out)
            } catch (e: Throwable) {
                // Reflective invoke wraps errors thrown inside the target, so the cause is
                // rethrown to surface the underlying exception; an exception with no cause is
                // rethrown as is.
                throw e.cause ?: e
            }
        }

        /** Moves the decode state to the next position through the reflective helper. */
        private fun advance(state: DecodeState3) {
            var advanceMethod = ReflectionCache.methods[-1051393921] as Method?
            if (advanceMethod == null) {
                advanceMethod = (ReflectionCache.loadClass(44, 0.toChar(), 0) as Class<*>)
                    .getMethod("", Any::class.java, Any::class.java)
                ReflectionCache.methods[-1051393921] = advanceMethod
            }
            // The same state object is passed as both arguments of the static helper.
            advanceMethod.invoke(null, state, state)
        }
    }
}
