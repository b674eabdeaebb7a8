/*
 * Encrypts a payload request, posts it, and decodes the encrypted reply into an
 * EncryptedPayloadResponse. encryptPayload hands straight to postEncryptedPayload. That method
 * builds the endpoint and adds an auth header, whose name and value input come from decodeString,
 * plus a session header carrying environmentConfig.dfpSessionId. It then sends the body through
 * encryptBody and decodes the BaseEncDataModel reply. decodeString takes five numeric keys and
 * writes its text into slot 0 of a one-element array. It builds the text one char at a time: each
 * char is the previous one plus a masked table value adjusted by addend and mask. Its reflected
 * helpers are cached in ReflectionCache.methods by integer key.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.mctc

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.google.gson.reflect.TypeToken
import com.pelvinex.mobileEnablement.dms.security.createAuthHeader
import com.pelvinex.mobileEnablement.dms.model.BaseEncDataModel
import com.pelvinex.mobileEnablement.dms.security.decode
import com.pelvinex.mobileEnablement.dms.security.encryptBody
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.decoder.DecodeState4
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Endpoint
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult

import java.lang.reflect.Method
import java.lang.reflect.Type

/**
 * Service for communicating with visa for the encryptPayload API
 */
internal class EncryptPayloadService(
    environmentConfig: EnvironmentConfiguration,
    httpConfig: HttpConfiguration,
):
                BaseService(environmentConfig, httpConfig) {

    /**
     * Makes a request to VISA to encrypt the passed payload given the passed
     * configuration settings.
     *
     * @param request the push provisioning request with the payload to encrypt
     * @return the decoded response from the POST mctcEncryptPayload endpoint
     */
    suspend fun encryptPayload(request: PushProvisioningModels.EncryptedPayloadRequest): NetworkResult<PushProvisioningModels.EncryptedPayloadResponse> {
        // Pure delegation; exceptions and failed results pass through unchanged.
        return postEncryptedPayload(request)
    }

    /**
     * Creates and executes a request from the given passed data by POST mctcEncryptPayload endpoint.
     *
     * @param request the push provisioning request with the payload to encrypt
     * @return the decoded response from the mctcEncryptPayload endpoint
     */
    private suspend fun postEncryptedPayload(request: PushProvisioningModels.EncryptedPayloadRequest):
            NetworkResult<PushProvisioningModels.EncryptedPayloadResponse> {
        // The same path string feeds both the endpoint URL and createAuthHeader, so they must stay
        // in step.
        val path = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/mctcEncryptPayload"
        val dataProvider = dataProvider
        val endpoint = Endpoint(environmentConfig.baseUrl + path)
        val builder = defaultHeaders.newBuilder()

        // All five keys are computed at run time from platform calls, and the text comes back
        // through slot 0 of the array.
        val authHeaderResults = arrayOfNulls<Any>(1)
        decodeString(
            ExpandableListView.getPackedPositionType(0L) - 27,
            ((ViewConfiguration.getDoubleTapTimeout() shr 16) - 114).toShort(),
            (SystemClock.elapsedRealtime().compareTo(0L) - 1).toByte(),
            1766462288 - Color.green(0),
            -2109802730 - TextUtils.getCapsMode("", 0, 0),
            authHeaderResults
        )
        val authHeaderName = (authHeaderResults[0] as String).intern()

        val methodResults = arrayOfNulls<Any>(1)
        decodeString(
            TextUtils.lastIndexOf("", '0', 0) - 35,
            (76 - (ViewConfiguration.getLongPressTimeout() shr 16)).toShort(),
            (ViewConfiguration.getZoomControlsTimeout().compareTo(0L) - 1).toByte(),
            ((Process.getThreadPriority(0) + 20) shr 6) + 1766462303,
            AudioTrack.getMaxVolume().compareTo(0.0f) - 2109802719,
            methodResults
        )
        // This builder is kept so the session header can be added before build().
        val builderWithAuth = builder.add(
            authHeaderName,
            createAuthHeader((methodResults[0] as String).intern(), path)
        )

        // A third decoded string gives the name of the session header.
        val sessionHeaderResults = arrayOfNulls<Any>(1)
        decodeString(
            -16777244 - Color.rgb(0, 0, 0),
            (TextUtils.indexOf("", "") + 56).toShort(),
            TextUtils.indexOf("", "").toByte(),
            KeyEvent.keyCodeFromString("") + 1766462323,
            -2109802714 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
            sessionHeaderResults
        )
        // dfpSessionId!! throws before any request is sent if the session id is not set.
        val headers = builderWithAuth
            .add((sessionHeaderResults[0] as String).intern(), environmentConfig.dfpSessionId!!)
            .build()
        // encryptBody produces the Content, so the request goes out encrypted rather than as plain
        // JSON.
        val content = encryptBody(request)
        val responseType: Type = object : TypeToken<BaseEncDataModel>() {}.type

        // The reply is first parsed as the encrypted wrapper type; !! turns a null from post into
        // an exception.
        val response =
            dataProvider.post<BaseEncDataModel>(endpoint, headers, content, responseType)!!
        // decode turns the wrapper result into the typed response.
        return response.decode(PushProvisioningModels.EncryptedPayloadResponse::class.java)
    }

    private companion object {
        /**
         * Every seed and table entry is XORed with this mask before use, then cut down to Int,
         * Short or Byte, keeping only the low bits.
         */
        private const val XOR_MASK = 0x6d7ba5491139654dL
        private val indexSeed = 1828220327
        /**
         * A null shortTable means the short-based path is used only while byteTable is null.
         */
        private val shortTable: ShortArray? = null
        private val charSeed = -2020832836
        private val lengthSeed = 288974181
        /**
         * byteTable being non-null is what selects the byte-based path in both the length lookup
         * and the char loop.
         */
        private val byteTable: ByteArray? = byteArrayOf()

        /**
         * Rebuilds an obfuscated string from the given keys and stores it in results[0].
         */
        private fun decodeString(
            lengthKey: Int,
            addend: Short,
            mask: Byte,
            charKey: Int,
            offset: Int,
            results: Array<Any?>
        ) {
            // These fixed keys pick the cached reflected helpers. intMethodKey is shared by the
            // length lookup and the table index lookup.
            val charMethodKey = 306792026
            val byteMethodKey = 880679239
            val intMethodKey = 1623483640
            val state = DecodeState4()
            val builder = StringBuilder()
            val intType = Int::class.javaPrimitiveType

            // -1 means the length is stored in the table
            var length = try {
                // The reflected int helper maps lengthKey and lengthSeed to a length. A result of
                // -1 sends the code to the table lookup below.
                val methods = ReflectionCache.methods
                var method = methods[intMethodKey]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        Color.blue(0),
                        ImageFormat.getBitsPerPixel(0) + 50,
                        (5568 - TextUtils.indexOf("", '0')).toChar()
                    ) as Class<*>).getMethod("", intType, intType)
                    methods[intMethodKey] = method
                }
                (method as Method).invoke(null, lengthKey, lengthSeed) as Int
            } catch (t: Throwable) {
                throw t.cause ?: t
            }

            // fromTable also shifts the starting read index one place further at the start-index
            // step.
            val fromTable = length == -1
            if (fromTable) {
                // Each byte is run through a reflected helper into a fresh array; the branch below
                // depends only on whether bytes is non-null.
                var bytes = byteTable
                if (bytes != null) {
                    val decoded = ByteArray(bytes.size)
                    for (index in bytes.indices) {
                        val value = bytes[index]
                        decoded[index] = try {
                            val methods = ReflectionCache.methods
                            var method = methods[byteMethodKey]
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    Process.myPid() shr 22,
                                    49 - (ViewConfiguration.getTouchSlop() shr 8),
                                    (TextUtils.getTrimmedLength("") + 5569).toChar()
                                ) as Class<*>).getMethod("", intType)
                                methods[byteMethodKey] = method
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                    }
                    bytes = decoded
                }
                // The stored entry and the seed are unmasked and added, then cut to Byte or Short.
                // The length therefore falls within -128..127 or -32768..32767.
                length = if (bytes != null) {
                    val table = byteTable
                    val tableIndex = try {
                        val methods = ReflectionCache.methods
                        var method = methods[intMethodKey]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                View.resolveSizeAndState(0, 0, 0),
                                TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f) + 49,
                                (5569 - ((Process.getThreadPriority(0) + 20) shr 6)).toChar()
                            ) as Class<*>).getMethod("", intType, intType)
                            methods[intMethodKey] = method
                        }
                        (method as Method).invoke(null, offset, indexSeed) as Int
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    ((table!![tableIndex].toLong() xor XOR_MASK).toInt().toByte() +
                            (lengthSeed.toLong() xor XOR_MASK).toInt()).toByte().toInt()
                } else {
                    ((shortTable!![offset + (indexSeed.toLong() xor XOR_MASK).toInt()].toLong() xor XOR_MASK)
                        .toInt().toShort() + (lengthSeed.toLong() xor XOR_MASK).toInt()).toShort().toInt()
                }
            }

            // A length of zero or less skips decoding, and the result is an empty string.
            if (length > 0) {
                // Reading runs backwards from here. For example, with offset 10, length 3, no
                // table flag, and the unmasked indexSeed k, reads start at 11 + k and then use 10
                // + k.
                state.index = offset + length - 2 + (indexSeed.toLong() xor XOR_MASK).toInt() + if (fromTable) 1 else 0
                // The reflected char helper gets state, charKey, charSeed and builder. It must set
                // state.currentChar for the first char and return the builder.
                val firstCharResult = try {
                    val methods = ReflectionCache.methods
                    var method = methods[charMethodKey]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            ViewConfiguration.getEdgeSlop() shr 16,
                            Drawable.resolveOpacity(0, 0) + 49,
                            ((ViewConfiguration.getJumpTapTimeout() shr 16) + 5569).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, intType, intType, Any::class.java)
                        methods[charMethodKey] = method
                    }
                    (method as Method).invoke(null, state, charKey, charSeed, builder)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                (firstCharResult as StringBuilder).append(state.currentChar)
                state.lastChar = state.currentChar

                // A masked copy is built, but again only its nullness chooses between the byte and
                // short sources.
                var bytes = byteTable
                if (bytes != null) {
                    val decoded = ByteArray(bytes.size)
                    for (index in bytes.indices) {
                        decoded[index] = (bytes[index].toLong() xor XOR_MASK).toInt().toByte()
                    }
                    bytes = decoded
                }
                val useBytes = bytes != null

                state.position = 1
                // The first char is already written, so this loop adds length - 1 more chars, each
                // from the previous one.
                while (state.position < length) {
                    if (useBytes) {
                        // Adding addend and then cutting to Byte wraps around, so a value of 127
                        // plus an addend of 1 gives -128. For example, a previous char 'A' (65)
                        // with value + addend of 3 and a mask of 1 gives 65 + (3 xor 1) = 67,
                        // which is 'C'.
                        val value = (byteTable!![state.index--].toLong() xor XOR_MASK).toInt().toByte()
                        state.currentChar =
                            (state.lastChar.code + ((value + addend).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (shortTable!![state.index--].toLong() xor XOR_MASK).toInt().toShort()
                        state.currentChar =
                            (state.lastChar.code + ((value + addend).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.currentChar)
                    state.lastChar = state.currentChar
                    state.position = state.position + 1
                }
            }
            // The builder is stored even when it is empty, so callers always find a String in slot
            // 0.
            results[0] = builder.toString()
        }
    }
}
