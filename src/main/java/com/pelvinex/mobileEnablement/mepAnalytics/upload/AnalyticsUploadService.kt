/*
 * Posts a JSON body to the environment base URL plus an org id, using auth headers built by
 * defaultWithAuthHeaders. decodeString produces both the org id and the API key. upload only
 * delegates to postRequest. postRequest turns the org.json object into a Gson JsonObject, wraps
 * its text as Content and passes it to dataProvider.post with an untyped response token.
 * decodeString prepares a buffer with a four-character header and replaces each later character
 * through a reflectively resolved step method. A second cached reflective call advances the shared
 * state.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.upload

import android.graphics.Color
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.stringguard.cipher.DecodeState3
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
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
import unnamed.ReflectionCache

class AnalyticsUploadService(
    config: EnvironmentConfiguration, httpConfig: HttpConfiguration
    ) : BaseService(config, httpConfig) {

    suspend fun upload(body: JSONObject): NetworkResult<Any?>? {
        return postRequest(body)
    }

    private suspend fun postRequest(body: JSONObject): NetworkResult<Any?>? {
        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
        // The sign of the packed position plus one gives the length: 0 for a negative value, 1 for
        // zero, 2 for a positive value.
        val orgId = decodeString("", (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 1).intern()
        val element : JsonElement = JsonParser().parse(body.toString())
        // A body that parses to something other than a JSON object becomes null, and
        // null.toString() in Kotlin yields the text "null" as the request body.
        val objectBody : JsonObject? = if (element is JsonObject) element else null
        val requestBody = Content(objectBody.toString())

        // The org id is appended directly to baseUrl with no separator added.
        val endpoint = Endpoint(environmentConfig.baseUrl + orgId)
        // Color.green(0) is 0, so the key length is 1.
        val apiKey = decodeString("", 1 - Color.green(0)).intern()
        // The headers are built from the key, the org id and the exact body string being sent.
        val headers = defaultWithAuthHeaders(apiKey, orgId, body = requestBody.body)

        return dataProvider.post(
            endpoint,
            headers,
            requestBody,
            ObjectResponseType().type
        )
    }

    /**
     * This TypeToken subclass captures Any? so dataProvider.post receives a response Type.
     */
    class ObjectResponseType : TypeToken<Any?>()

    companion object {
        private const val CIPHER_KEY = 4328349765163639221L

        private val nameData: ByteArray? = byteArrayOf()

        // Decrypts an obfuscated string; the first four characters of the prepared
        // buffer are a header, every later one is replaced by a reflectively resolved step.
        private fun decodeString(encoded: String, length: Int): String {
            val chars = encoded.toCharArray()
            val state = DecodeState3()
            val decoded = DecodeState3.prepare(CIPHER_KEY xor 0x68ad9e8ed656ca98L, chars, length)
            // Decoding starts at index 4, past the header that prepare puts in front.
            state.cursor = 4
            val longType = Long::class.javaPrimitiveType
            while (state.cursor < decoded.size) {
                val position = state.cursor
                val offset = position - 4
                state.offset = offset
                // Each character is XORed with a header character chosen by position % 4. For
                // example, position 9 uses header character 1. offset makes the first payload
                // character 0.
                val mixed = (decoded[position].code xor decoded[position % 4].code).toLong()
                val charValue = try {
                    val cache = ReflectionCache.cache
                    var method = cache[248809907]
                    if (method == null) {
                        val stepClass = ReflectionCache.loadClass(
                            66 - AndroidCharacter.getMirror('0').code,
                            Color.argb(0, 0, 0, 0).toChar(),
                            521 - Color.red(0)
                        ) as Class<*>
                        method = stepClass.getMethod(decodeName(0, 0, 1), longType, longType, longType)
                        cache[248809907] = method
                    }
                    (method as Method).invoke(null, mixed, offset.toLong(), CIPHER_KEY) as Char
                } catch (t: Throwable) {
                    // This unwraps the reflective wrapper so the step method's own exception
                    // surfaces.
                    throw t.cause ?: t
                }
                // Characters are replaced in place, but the header is never overwritten, so later
                // positions still mix with the original header characters.
                decoded[position] = charValue
                // Advances the cursor to the next character.
                try {
                    val cache = ReflectionCache.cache
                    var method = cache[1685748596]
                    if (method == null) {
                        val stateClass = ReflectionCache.loadClass(
                            Color.green(0) + 20,
                            (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                            1179 - TextUtils.indexOf("", '0', 0)
                        ) as Class<*>
                        method = stateClass.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                        cache[1685748596] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // The four header characters are dropped, and only the decoded payload is returned.
            return String(decoded, 4, decoded.size - 4)
        }

        // Rebuilds a short member name from the running sum of the name data bytes.
        private fun decodeName(first: Int, second: Int, third: Int): String {
            // When second is 0 the name is a single byte and is returned before nameData is read.
            // Each unit of third lowers the starting value by 4, so the two call sites (third 1
            // and 0) produce different names.
            val data = nameData
            var position = 4 - first * 2
            val last = second * 3
            var value = 113 - third * 4
            val bytes = ByteArray(last + 1)
            var index = 0
            // When data is null, the start position and last are folded into the value.
            if (data == null) {
                val start = position
                position++
                value = last + start
            }
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    // Each byte becomes one Latin-1 character.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
                }
                // Longer names add successive data bytes to a running value, one byte per
                // character.
                value += data!![position]
                position++
                index++
            }
        }
    }
}
