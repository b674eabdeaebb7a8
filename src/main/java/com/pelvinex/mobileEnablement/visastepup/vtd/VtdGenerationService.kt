/*
 * Sends a VTD generation request to the environment's base URL plus its external app id and turns
 * the reply into a VTDGenerationResponse. generateVtd builds the endpoint, adds an auth header
 * made by createAuthHeader over the path and a header carrying dfpSessionId, encrypts the request,
 * posts it expecting a BaseEncDataModel, and decodes that result. The names of both headers and
 * the auth argument come from the companion's decode routine. decode rebuilds each string from the
 * shared character table through Method objects looked up once and kept in
 * ReflectionCache.methods. Each call also rewrites the companion counters, which every instance
 * shares.
 */
package com.pelvinex.mobileEnablement.visastepup.vtd

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.dms.security.createAuthHeader
import com.pelvinex.mobileEnablement.dms.model.BaseEncDataModel
import com.pelvinex.mobileEnablement.dms.security.decode
import com.pelvinex.mobileEnablement.dms.security.encryptBody
import com.pelvinex.mobileEnablement.mep3dsStepUpService.model.VTDGenerationRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpService.model.VTDGenerationResponse
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache
import com.pelvinex.mobileEnablement.visastepup.cipher.CharPairState
import com.pelvinex.mobileFoundation.dataProvider.Content
import com.pelvinex.mobileFoundation.dataProvider.Endpoint
import com.pelvinex.mobileFoundation.dataProvider.Headers
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import java.lang.reflect.Method
import java.lang.reflect.Type

class VtdGenerationService(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) :
    BaseService(environmentConfiguration, httpConfiguration) {
    suspend fun generateVtd(request: VTDGenerationRequest): NetworkResult<VTDGenerationResponse>? {
        val guard = opaqueCounter + 101
        opaqueMirror = guard % 128
        if (guard % 2 == 0) {
            throw NullPointerException()
        }
        // The same path string is appended to baseUrl for the endpoint and passed to
        // createAuthHeader, so the two always agree.
        val path = "" + environmentConfig.externalAppId + ""
        val endpoint: Endpoint = Endpoint(environmentConfig.baseUrl + path)
        val builder = defaultHeaders.newBuilder()
        // decode hands back its string by writing slot 0 of this one-element array; the slot is
        // read back and cast to String straight after.
        val authHeaderNameOut = arrayOfNulls<Any>(1)
        decode(
            ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 24).toByte(),
            "",
            14 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
            authHeaderNameOut
        )
        val authHeaderName = (authHeaderNameOut[0] as String).intern()
        val authMethodOut = arrayOfNulls<Any>(1)
        // The decoded string from this call is the first argument to createAuthHeader, and the
        // result is added under the header name decoded just before.
        decode((79 - TextUtils.indexOf("", "", 0)).toByte(), "", (Process.myPid() shr 22) + 4, authMethodOut)
        val authBuilder = builder.add(
            authHeaderName,
            createAuthHeader((authMethodOut[0] as String).intern(), path)
        )
        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val sessionHeaderNameOut = arrayOfNulls<Any>(1)
        decode(
            ((if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 41).toByte(),
            "",
            12 - ((Process.getThreadPriority(0) + 20) shr 6),
            sessionHeaderNameOut
        )
        // dfpSessionId!! throws NullPointerException when the environment has no session id, and
        // this happens before any request is sent.
        val header: Headers = authBuilder
            .add((sessionHeaderNameOut[0] as String).intern(), environmentConfig.dfpSessionId!!)
            .build()
        // The request is encrypted by the encryptBody extension, called with this service as
        // receiver, and the result becomes the POST content.
        val body: Content = this.encryptBody(request)
        // The type token supplies the Type that post uses to parse the reply into a
        // BaseEncDataModel.
        val genericTypeWrapper = VtdGenerationTypeToken()
        val responseType: Type = genericTypeWrapper.type
        // A null from post becomes a NullPointerException through !!, so this method can return
        // null only if decode on the result does.
        val networkResult: NetworkResult<BaseEncDataModel> =
            dataProvider.post<BaseEncDataModel>(endpoint, header, body, responseType)!!
        return networkResult.decode(VTDGenerationResponse::class.java)
    }

    companion object {
        /**
         * Both counters are kept in 0..127 by % 128. decodeCounterB picks between the two
         * odd-length branches in decode, and decode rewrites both counters on every call.
         */
        private var decodeCounterA = 0
        private var decodeCounterB = 1
        private var opaqueCounter = 0
        private var opaqueMirror = 1
        /**
         * decode never writes this table; each call derives its own grid from it.
         */
        private var table = charArrayOf()
        /**
         * This value goes through the same per-character method as the table, and the result is
         * the grid's row width.
         */
        private var tableWidth = '\u3b5a'

        // Decodes an obfuscated string: pair substitution over a character grid, then XOR with a fixed mask.
        private fun decode(key: Byte, encoded: String, length: Int, out: Array<Any?>) {
            // The table lookup and the width lookup share this cache key, so whichever runs first
            // stores the Method and the other reuses it.
            val charMethodKey = -2017960109
            val source = encoded.toCharArray()
            val state = CharPairState()
            var grid = table
            val intType = Int::class.javaPrimitiveType
            val objectType = Any::class.java
            // A new grid is built on every call, so the companion table stays as it is.
            val decodedGrid = CharArray(grid.size)
            for (i in grid.indices) {
                decodedGrid[i] = try {
                    val methods = ReflectionCache.methods
                    var method = methods[charMethodKey]
                    // Only the first lookup calls loadClass and getMethod; later iterations and
                    // calls read the Method from the cache.
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            TextUtils.lastIndexOf("", '0') + 45,
                            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                            KeyEvent.getMaxKeyCode() shr 16
                        ) as Class<*>).getMethod("", intType)
                        methods[charMethodKey] = method
                    }
                    (method as Method).invoke(null, grid[i].code) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions in InvocationTargetException, so the cause is
                    // rethrown when present and the caller sees the real failure.
                    throw e.cause ?: e
                }
            }
            grid = decodedGrid
            val width: Char = try {
                val methods = ReflectionCache.methods
                var method = methods[charMethodKey]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 44,
                        TextUtils.indexOf("", "", 0, 0).toChar(),
                        Color.argb(0, 0, 0, 0)
                    ) as Class<*>).getMethod("", intType)
                    methods[charMethodKey] = method
                }
                (method as Method).invoke(null, tableWidth.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // size is the row width, so a cell sits at row * size + column.
            val size = width.code
            val result = CharArray(length)
            val limit: Int
            if (length % 2 != 0) {
                val step = decodeCounterB + 17
                decodeCounterA = step % 128
                if (step % 2 != 0) {
                    limit = length + 10
                    result[limit] = (source[limit].code * key).toChar()
                } else {
                    limit = length - 1
                    result[limit] = source[limit] - key.toInt()
                }
            } else {
                // An even length is handled entirely in pairs, and limit bounds the pair loop.
                limit = length
            }
            // Characters are read two at a time from state.index, so source must hold at least
            // limit characters. For example, length 6 reads the pairs at 0, 2 and 4.
            if (limit > 1) {
                state.index = 0
                while (state.index < limit) {
                    var pos = state.index
                    val first = source[pos]
                    state.firstChar = first
                    val second = source[pos + 1]
                    state.secondChar = second
                    // A pair of identical characters skips the grid, and each is shifted down by
                    // key. For example, key 3 turns "ee" into "bb" before the final XOR.
                    if (first == second) {
                        decodeCounterB = (decodeCounterA + 41) % 128
                        result[pos] = first - key.toInt()
                        pos++
                        result[pos] = second - key.toInt()
                    } else {
                        // decode sets no row or column field of state before this call, yet reads
                        // them right after, so their values come from state as this call leaves
                        // it.
                        val pairCheck: Int = try {
                            val args = arrayOf<Any?>(
                                state, state, size, state, state, size, state,
                                state, size, state, state, size, state
                            )
                            val methods = ReflectionCache.methods
                            var method = methods[1179651263]
                            if (method == null) {
                                val minVolume = AudioTrack.getMinVolume()
                                val owner = ReflectionCache.loadClass(
                                    44 - KeyEvent.keyCodeFromString(""),
                                    Color.red(0).toChar(),
                                    if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1
                                ) as Class<*>
                                method = owner.getMethod(
                                    "",
                                    objectType, objectType, intType, objectType, objectType, intType, objectType,
                                    objectType, intType, objectType, objectType, intType, objectType
                                )
                                methods[1179651263] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val firstColumn = state.firstColumn
                        // When the returned value matches firstColumn, the first output comes from
                        // a grid index computed by another reflective call and the second from the
                        // cell at secondRow, firstColumn.
                        if (pairCheck == firstColumn) {
                            val gridIndex: Int = try {
                                val args = arrayOf<Any?>(
                                    state, state, size, size, state, state,
                                    size, size, state, size, state
                                )
                                val methods = ReflectionCache.methods
                                var method = methods[-483432811]
                                if (method == null) {
                                    val minVolume = AudioTrack.getMinVolume()
                                    val owner = ReflectionCache.loadClass(
                                        44 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                                        (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                                        ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) - 1
                                    ) as Class<*>
                                    method = owner.getMethod(
                                        "",
                                        objectType, objectType, intType, intType, objectType, objectType,
                                        intType, intType, objectType, intType, objectType
                                    )
                                    methods[-483432811] = method
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // For example, size 5, secondRow 2 and firstColumn 3 give index 2 * 5
                            // + 3 = 13.
                            val otherIndex = state.secondRow * size + state.firstColumn
                            val at = state.index
                            result[at] = grid[gridIndex]
                            result[at + 1] = grid[otherIndex]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            val secondColumn = state.secondColumn
                            // In the same row, both columns move one place left with wrap-around
                            // and are swapped between the outputs. For example, size 5 with
                            // columns 0 and 3 gives shifted columns 4 and 2, and the outputs are
                            // grid[row*5+2] then grid[row*5+4].
                            if (firstRow == secondRow) {
                                val shiftedSecond = (secondColumn + size - 1) % size
                                // The shifted columns are written back into state, so later reads
                                // of state see them and not the originals.
                                state.secondColumn = shiftedSecond
                                val shiftedFirst = (firstColumn + size - 1) % size
                                state.firstColumn = shiftedFirst
                                val at = state.index
                                result[at] = grid[firstRow * size + shiftedSecond]
                                result[at + 1] = grid[secondRow * size + shiftedFirst]
                            } else {
                                // Rows differ and the check did not match, so each output is the
                                // grid cell at its own row and column, with no shift.
                                val at = state.index
                                result[at] = grid[firstRow * size + firstColumn]
                                result[at + 1] = grid[secondRow * size + secondColumn]
                            }
                        }
                    }
                    // The loop moves one pair at a time, so an even limit ends exactly at the last
                    // pair.
                    state.index += 2
                }
            }
            // The mask is applied to every output character, whichever branch produced it, and XOR
            // with the same mask undoes itself.
            for (i in 0 until length) {
                decodeCounterA = (decodeCounterB + 11) % 128
                result[i] = (result[i].code xor 0x359a).toChar()
            }
            // The String covers all length characters of result, and any position the loops never
            // wrote stays as the char with code 0 before the XOR.
            out[0] = String(result)
        }
    }
}
