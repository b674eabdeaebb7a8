/*
 * Provides BaseService extension helpers that build authenticated request headers, encrypt request
 * bodies and decrypt responses, each delegating to a client from CryptoClientRegistry, mostly the
 * one chosen by environmentConfig.cryptoClientId. Both header builders copy defaultHeaders and add
 * one header whose name comes from decodeString and whose value comes from createAuthHeader; one
 * of them also appends test headers. decodeString walks its input twice with one shared
 * CipherState, calling reflective steps that are cached in ReflectionCache.methods, and decodeName
 * supplies the name of one of those steps. The response helpers rebuild each NetworkResult case
 * and decrypt only Success payloads.
 */
package com.pelvinex.mobileEnablement.dms.security

import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.strings.cipher.CipherState
import com.pelvinex.mobileEnablement.crypto.CryptoClientRegistry
import com.pelvinex.mobileEnablement.dms.model.BaseEncARMDataModel
import com.pelvinex.mobileEnablement.dms.model.BaseEncDataModel
import com.pelvinex.mobileEnablement.dms.model.SoftwareStatementClaimset
import com.pelvinex.mobileEnablement.dms.model.TenancyContext
import com.pelvinex.mobileEnablement.dms.model.Ueba
import com.pelvinex.mobileEnablement.dms.model.UebaSource
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileFoundation.dataProvider.Content
import com.pelvinex.mobileFoundation.dataProvider.Headers
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import java.lang.reflect.Method
import unnamed.ReflectionCache

// Cache keys of the reflective cipher steps used by decodeString
private const val MIX_METHOD_KEY = -845705578
/**
 * Both passes of decodeString share this key, so once the advance step has been found, every later
 * lookup reuses it.
 */
private const val ADVANCE_METHOD_KEY = -599463701

private val stringTable: ByteArray? = byteArrayOf()
/**
 * This value is XORed with a fixed constant before it is applied, so the mask actually used on
 * each mixed value is decodeKey xor that constant.
 */
private val decodeKey = -2344893443672050383L

/**
 * Decodes an obfuscated string through the cached reflective cipher steps.
 */
private fun decodeString(encoded: String, key: Int): String {
    try {
        val chars = encoded.toCharArray()
        val state = CipherState()
        state.key = key
        val length = chars.size
        val values = LongArray(length)
        @Suppress("UNCHECKED_CAST")
        val methods = ReflectionCache.methods as HashMap<Any, Any>
        // In the first pass, the mix step turns each character code plus the state into a Long.
        // The loop never increments state.index itself, so it moves on and ends only because the
        // reflective calls change the index.
        state.index = 0
        while (state.index < chars.size) {
            val index = state.index
            var mixMethod = methods[MIX_METHOD_KEY]
            // The step is resolved on first use and stored under its key, so later characters and
            // later calls skip the class load and the method lookup.
            if (mixMethod == null) {
                val cipherClass = ReflectionCache.loadClass(
                    SystemClock.currentThreadTimeMillis().compareTo(-1L) + 16,
                    (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                    Process.getElapsedCpuTime().compareTo(0L) + 82
                ) as Class<*>
                mixMethod = cipherClass.getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                methods[MIX_METHOD_KEY] = mixMethod
            }
            // The character code is the int argument, and the same state object fills both object
            // parameters.
            val mixed = (mixMethod as Method).invoke(null, chars[index].code, state, state) as Long
            values[index] = mixed xor (decodeKey xor 0x960437982E975304uL.toLong())

            var advanceMethod = methods[ADVANCE_METHOD_KEY]
            if (advanceMethod == null) {
                val cipherClass = ReflectionCache.loadClass(
                    18 - ((Process.getThreadPriority(0) + 20) shr 6),
                    (1 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)).toChar(),
                    KeyEvent.getModifierMetaStateMask().toByte() + 522
                ) as Class<*>
                advanceMethod = cipherClass.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                methods[ADVANCE_METHOD_KEY] = advanceMethod
            }
            (advanceMethod as Method).invoke(null, state, state)
        }

        val decoded = CharArray(length)
        // The second pass resets the index and narrows each stored Long to a char, which keeps its
        // low 16 bits. It again relies on the cached advance step to move the index forward.
        state.index = 0
        while (state.index < chars.size) {
            val index = state.index
            decoded[index] = values[index].toInt().toChar()

            var advanceMethod = methods[ADVANCE_METHOD_KEY]
            if (advanceMethod == null) {
                val complexValue = TypedValue.complexToFloat(0)
                val cipherClass = ReflectionCache.loadClass(
                    18 - (ViewConfiguration.getLongPressTimeout() shr 16),
                    (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                    (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1) + 521
                ) as Class<*>
                advanceMethod = cipherClass.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                methods[ADVANCE_METHOD_KEY] = advanceMethod
            }
            (advanceMethod as Method).invoke(null, state, state)
        }
        return String(decoded)
    } catch (e: Throwable) {
        // Reflective failures are unwrapped to their cause when there is one, so callers see the
        // underlying exception rather than the invocation wrapper.
        throw e.cause ?: e
    }
}

/**
 * Decodes a method name from the string table.
 */
private fun decodeName(offset: Byte, length: Short, start: Int): String {
    // This builds size+1 bytes. The first byte is the starting value, and each later byte
    // subtracts the next table entry from a running total. For example, offset 0 and length 1 give
    // size 3, so four bytes are built and table[4], table[5] and table[6] are read. Bytes become
    // chars as unsigned values from 0 to 255.
    var index = 3 - offset * 4
    var value = start * 4 + 71
    val size = length * 3
    val table = stringTable
    val bytes = ByteArray(size + 1)
    var position = -1
    if (table == null) {
        value += -size
    }
    while (true) {
        position++
        index++
        bytes[position] = value.toByte()
        if (position == size) {
            return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
        }
        value += -table!![index]
    }
}

/**
 * The header value is the result of createAuthHeader for the same arguments, with key passed in as
 * the request method.
 */
fun BaseService.defaultWithAuthHeaders(
    key: String,
    apiResourcePath: String,
    queryUrl: String = "",
    body: String? = null,
    scopedAccessToken: String? = null
): Headers {
    return defaultHeaders
        .newBuilder()
        .add(
            decodeString("", KeyEvent.keyCodeFromString("") + 4831).intern(),
            createAuthHeader(key, apiResourcePath, queryUrl, body, scopedAccessToken)
        )
        .build()
}

fun BaseService.defaultWithAuthHeadersAndEnvTestInterceptor(
    requestMethod: String,
    uri: String,
    queryUrl: String = "",
    body: String? = null,
    scopedAccessToken: String? = null
): Headers {
    val headers = defaultHeaders.newBuilder()

    headers.add(
        decodeString("", TextUtils.indexOf("", "", 0) + 4831).intern(),
        createAuthHeader(requestMethod, uri, queryUrl, body, scopedAccessToken)
    )
    // A missing interceptor adds nothing. Otherwise, every pair it returns is appended after the
    // auth header.
    val testHeaders = environmentConfig.testHeaderInterceptor?.invoke() ?: emptyMap()
    for ((key, value) in testHeaders) {
        headers.add(key, value)
    }

    return headers.build()
}

/**
 * Only Success carries a payload. Its encryptedData is decrypted into type by the registry's
 * default client, while SuccessEmpty and Failure are rebuilt with the same status, headers or
 * error under the new type parameter.
 */
fun <T> NetworkResult<BaseEncDataModel>.decode(type: Class<T>): NetworkResult<T> = when (this) {
    is NetworkResult.Success -> NetworkResult.Success(
        statusCode,
        headers,
        CryptoClientRegistry.getClient().decryptJson<T>(result.encryptedData, type)
    )
    is NetworkResult.SuccessEmpty -> NetworkResult.SuccessEmpty(statusCode, headers)
    is NetworkResult.Failure -> NetworkResult.Failure(error)
}

/**
 * This uses the registry's default client, unlike encryptBody and encryptBodyForArm, which pick
 * the client by environmentConfig.cryptoClientId.
 */
fun BaseService.encryptRequestBody(requestObject: Any): Content {
    return CryptoClientRegistry.getClient().toRequestContent(requestObject)
}

fun BaseService.encryptBody(requestObject: Any): Content {
    return CryptoClientRegistry.getClient(environmentConfig.cryptoClientId).toEncryptedContent(requestObject)
}

fun BaseService.encryptBodyForArm(requestObject: Any): Content {
    return CryptoClientRegistry.getClient(environmentConfig.cryptoClientId).toArmContent(requestObject)
}

/**
 * The client's encryptPayload result is wrapped in a BaseEncARMDataModel instead of being returned
 * as Content.
 */
fun BaseService.encryptIdentity(requestObject: Any): BaseEncARMDataModel {
    return BaseEncARMDataModel(
        CryptoClientRegistry.getClient(environmentConfig.cryptoClientId).encryptPayload(requestObject)
    )
}

fun BaseService.createAuthHeader(
    requestMethod: String,
    uri: String,
    queryUrl: String = "",
    body: String? = null,
    scopedAccessToken: String? = null
): String {

    // The signing work happens in the selected client; this helper only forwards all five
    // arguments unchanged.
    return CryptoClientRegistry.getClient(environmentConfig.cryptoClientId)
        .generateAuthorizationHeader(requestMethod, uri, queryUrl, body, scopedAccessToken)
}

/**
 * This reified form of decode uses an anonymous TypeToken subclass to capture T's full generic
 * type, so parameterized targets such as lists keep their element type when Gson deserializes
 * them.
 */
inline fun <reified T> NetworkResult<BaseEncDataModel>.decrypt(): NetworkResult<T> = when (this) {
    is NetworkResult.Success -> NetworkResult.Success(statusCode,
        headers,
        CryptoClientRegistry.getClient().decryptJson<T>(result.encryptedData, object : TypeToken<T>() {}.type)
    )
    is NetworkResult.SuccessEmpty -> NetworkResult.SuccessEmpty(statusCode, headers)
    is NetworkResult.Failure -> NetworkResult.Failure(error)
}


fun BaseService.createSoftwareStatementClaimset(
        clientId: String? = null
): SoftwareStatementClaimset {

    // accountNumber takes the optional clientId, so it is null when no clientId is passed, and
    // productCodeVersion is filled from appId.
    return SoftwareStatementClaimset(
            softwareId = environmentConfig.softwareId,
            softwareVersion = environmentConfig.softwareVersion,
            tenancyContext = TenancyContext(
                    productCode = environmentConfig.productCode,
                    accountNumber = clientId,
                    productCodeVersion = environmentConfig.appId
            ),
            ueba = if (environmentConfig.isDfpSessionIdNotDefined) {
                // With no DFP session id the ueba list is left out entirely. Otherwise it holds a
                // single entry that ties that session id to the THREAT_METRIX source.
                null
            }
            else {
                listOf(
                    Ueba(
                        source = UebaSource.THREAT_METRIX,
                        sessionId = environmentConfig.dfpSessionId
                    )
                )
            }
    )
}
