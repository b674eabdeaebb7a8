/*
 * Posts a JSON object to a path under the configured base URL through the inherited dataProvider,
 * with auth headers built from the same body. The path and an auth parameter are decoded again on
 * every call by the companion's decodeString. That method XORs each character after a
 * four-character header with a header character and passes it through a cached method found by
 * reflection. decodeName supplies those method names from a byte table. The body is the JSON
 * re-parsed through JsonUtil2 and serialized again, and the response type is the untyped
 * ResponseType token.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.network

import android.graphics.Color
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cipher.runtime.CharDecoder
import com.google.gson.reflect.TypeToken
import com.pelvinex.mobileEnablement.dms.security.defaultWithAuthHeaders
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Content
import com.pelvinex.mobileFoundation.dataProvider.Endpoint
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import java.lang.reflect.Method
import org.json.JSONObject
import unnamed.JsonTreeObject
import unnamed.JsonUtil2
import unnamed.ReflectionCache
import unnamed.UrlJoiner

class JsonPostService(
    environmentConfiguration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : BaseService(
    environmentConfiguration,
    httpConfiguration
) {
    /**
     * A thin public entry point that only delegates to postJson.
     */
    suspend fun sendJson(jsonObject: JSONObject): NetworkResult<Any> {
        return postJson(
            jsonObject
        )
    }

    private suspend fun postJson(jsonObject: JSONObject): NetworkResult<Any> {
        val position = ExpandableListView.getPackedPositionForGroup(0)
        // Only the sign of the packed position matters. Group 0 packs to a nonnegative value, so
        // the seed is 1 when that value is positive and 0 when it is zero.
        val pathSeed = (if (position < 0L) -1 else if (position == 0L) 0 else 1) + 1
        val objArr: Array<Any?> = arrayOfNulls(1)
        decodeString("", pathSeed, objArr)
        val path = (objArr[0] as String).intern()

        // If the parse result is not a JsonTreeObject, the safe cast yields null and Kotlin's
        // toString on null gives the text "null" as the body.
        val data = Content((JsonUtil2.parse(jsonObject.toString()) as? JsonTreeObject).toString())
        val provider = dataProvider
        val endpoint = Endpoint(UrlJoiner.join(environmentConfig.baseUrl, path))
        // Color.green(0) is 0, so j is 1.
        val j = 1 - Color.green(0)
        val objArr2 = arrayOfNulls<Any>(1)
        decodeString("", j, objArr2)
        val authParameter = (objArr2[0] as String).intern()
        // The headers are built from the decoded parameter, the path and the exact body string
        // that is sent, so they must be rebuilt whenever the body changes.
        val headers = defaultWithAuthHeaders(
            authParameter,
            path,
            data = data.body
        )
        return provider.post(
            endpoint,
            headers,
            data,
            ResponseType().type
        )
    }

    /**
     * The token captures Any, so the provider gets no concrete response class.
     */
    private class ResponseType : TypeToken<Any>()

    companion object {
        /**
         * Passed to CharDecoder.decode only after being XORed with another constant, and passed
         * unchanged to each per-character call.
         */
        private const val CIPHER_KEY = 4328349765163639221L

        private val nameBytes: ByteArray? = byteArrayOf()

        // Decodes an embedded string: each character after the four-char header is XORed with
        // the header and passed, with its position and the key, to a reflectively resolved step.
        private fun decodeString(s: String?, seed: Int, out: Array<Any?>) {
            val advanceKey = 1685748596
            val charKey = 248809907
            val longType = Long::class.javaPrimitiveType
            val cs = s?.toCharArray()
            val decoder = CharDecoder()
            val chars = CharDecoder.decode(CIPHER_KEY xor 0x68ad9e8ed656ca98L, cs, seed)
            // The first four characters are a header that is never decoded and is left out of the
            // output.
            decoder.index = 4
            while (decoder.index < chars.size) {
                val current = decoder.index
                decoder.position = current - 4
                // current % 4 cycles through the header. For example, index 6 is XORed with
                // chars[2] and gets offset 2.
                val mixed = (chars[current].code xor chars[current % 4].code).toLong()
                val offset = decoder.position.toLong()
                chars[current] = try {
                    val cache = ReflectionCache.methodCache
                    var method: Any? = cache.get(charKey)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            66 - AndroidCharacter.getMirror('0').code,
                            Color.argb(0, 0, 0, 0).toChar(),
                            521 - Color.red(0)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 1, name)
                        method = owner.getMethod(name[0] as String, longType, longType, longType)
                        cache.put(charKey, method)
                    }
                    (method as Method).invoke(null, mixed, offset, CIPHER_KEY) as Char
                } catch (e2: Throwable) {
                    // The cause of the reflective wrapper is rethrown so the real exception
                    // surfaces.
                    throw e2.cause ?: e2
                }
                try {
                    val cache = ReflectionCache.methodCache
                    var method: Any? = cache.get(advanceKey)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            Color.green(0) + 20,
                            (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                            1179 - TextUtils.indexOf("", '0', 0)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache.put(advanceKey, method)
                    }
                    (method as Method).invoke(null, decoder, decoder)
                } catch (e2: Throwable) {
                    throw e2.cause ?: e2
                }
            }
            // Requires at least four characters, or the negative count makes String throw.
            out[0] = String(chars, 4, chars.size - 4)
        }

        // Builds a method name from the running sum of the embedded byte table.
        private fun decodeName(first: Short, second: Byte, third: Byte, out: Array<Any?>) {
            val bytes = nameBytes
            // For both calls above first and second are 0, so last is 0 and one character is
            // written without reading the table.
            var readIndex = 4 - first * 2
            val last = second * 3
            // third lowers the start value by 4 per unit, so the calls with 1 and 0 give different
            // one-character names.
            var value = 113 - third * 4
            val decoded = ByteArray(last + 1)
            var writeIndex = 0
            if (bytes == null) {
                value = last + readIndex
                readIndex++
            }
            while (true) {
                decoded[writeIndex] = value.toByte()
                if (writeIndex == last) {
                    out[0] = String(CharArray(decoded.size) { (decoded[it].toInt() and 0xff).toChar() })
                    return
                }
                writeIndex++
                value += bytes!![readIndex]
                readIndex++
            }
        }
    }
}
