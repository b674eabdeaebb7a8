/*
 * Sends a provisioning request as a JSON POST to an endpoint built from the environment
 * configuration, and returns a network result with no body. The public confirmProvisioning hands
 * straight to postConfirmation. That method builds the path and URL and starts from the default
 * headers. It adds one header whose name, and one of the inputs to its value, come from
 * decodeString. It then serialises the request with Gson and posts it through the inherited
 * dataProvider. decodeString hands back its text in slot 0 of a one-element array. It looks up the
 * reflected methods it needs only when ReflectionCache.methods has no entry for their key.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.mctc

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration

import com.google.gson.reflect.TypeToken
import com.pelvinex.mobileEnablement.dms.security.createAuthHeader
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.CharDecoder
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Content
import com.pelvinex.mobileFoundation.dataProvider.Endpoint
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult

import java.lang.reflect.Method
import java.lang.reflect.Type

import com.google.gson.GsonBuilder

/**
 * Service for communicating with visa for the confirmProvisioning API
 */
internal class ConfirmProvisioningService(
    environmentConfig: EnvironmentConfiguration,
    httpConfig: HttpConfiguration,
):
                BaseService(environmentConfig, httpConfig) {

    /**
     * Makes a request to VISA to confirm provisioning given the passed
     * configuration settings.
     *
     * @param request the push provisioning request with the confirmation object
     * @return the push provisioning from POST mctcConfirmProvisioning endpoint
     */
    suspend fun confirmProvisioning(request: PushProvisioningModels.ProvisioningRequest): NetworkResult<Unit>{
        // Pure delegation, so any exception or failed result from postConfirmation reaches the
        // caller unchanged.
        return postConfirmation(request)
    }

    /**
     * Creates and executes a request from the given passed data by POST mctcConfirmProvisioning endpoint.
     *
     * @param request the push provisioning request with the confirmation object
     * @return the push provisioning response from the mctcConfirmProvisioning endpoint
     */
    private suspend fun postConfirmation(request: PushProvisioningModels.ProvisioningRequest): NetworkResult<Unit> {
        // The path is kept apart from the full URL because createAuthHeader below is given the
        // path alone.
        val path = "${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/mctcConfirmProvisioning"
        val dataProvider = dataProvider
        val endpointUrl = environmentConfig.baseUrl + path
        val endpoint = Endpoint(endpointUrl)
        val builder = defaultHeaders.newBuilder()

        // decodeString has no return value, so its output is read from slot 0 afterwards; the cast
        // to String throws if that slot is left null.
        val authHeaderResults = arrayOfNulls<Any>(1)
        decodeString("", ViewConfiguration.getScrollFriction().compareTo(0.0f) - 1,
            authHeaderResults)
        val authHeaderName = (authHeaderResults[0] as String).intern()

        val methodResults = arrayOfNulls<Any>(1)
        // This second string and the path are the inputs createAuthHeader uses to build the header
        // value.
        decodeString("", TextUtils.getTrimmedLength(""), methodResults)
        val headers = builder.add(
            authHeaderName,
            createAuthHeader((methodResults[0] as String).intern(), path)
        ).build()

        val body = GsonBuilder().disableHtmlEscaping().create().toJson(request)
        val content = Content(body)
        // A TypeToken of Unit tells the data provider that no response body is mapped.
        val responseType: Type = object : TypeToken<Unit>() {}.type
        // The !! makes a null from post throw a NullPointerException instead of returning null.
        return dataProvider.post<Unit>(endpoint, headers, content, responseType)!!
    }

    private companion object {
        /**
         * The seed is masked with a constant before it goes to CharDecoder.decode, and is also
         * passed unmasked as the third argument of each per-character call.
         */
        private val decodeSeed = 587440016053050192L

        /**
         * Rebuilds an obfuscated string from the given text and key and stores it in results[0].
         */
        private fun decodeString(encoded: String?, key: Int, results: Array<Any?>) {
            val advanceMethodKey = 1171991813
            val charMethodKey = -1827509860
            val chars = encoded?.toCharArray()
            val state = CharDecoder()
            // The first four decoded chars serve as a repeating XOR key and are dropped from the
            // result; only positions 4 and up are rewritten.
            val decoded = CharDecoder.decode(decodeSeed xor 0x45cb7489945add98L, chars, key)
            state.position = 4
            // The loop reads only state.position, so the reflected advance call at the end of each
            // pass must move it forward, or the loop never ends.
            while (true) {
                val position = state.position
                if (position >= decoded.size) {
                    break
                }
                // The output index counts from zero. For example, position 6 gives index 2 and is
                // XORed with decoded[2].
                val index = position - 4
                state.index = index
                val value = (decoded[position].code xor decoded[position % 4].code).toLong()
                try {
                    val methods = ReflectionCache.methods
                    // Each reflected method is resolved once and stored under its key, so later
                    // calls skip the class load and the getMethod lookup.
                    var charMethod = methods[charMethodKey]
                    if (charMethod == null) {
                        val longType = Long::class.javaPrimitiveType
                        charMethod = (ReflectionCache.loadClass(
                            View.combineMeasuredStates(0, 0),
                            SystemClock.currentThreadTimeMillis().compareTo(-1L) + 48,
                            (5569 - TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f)).toChar()
                        ) as Class<*>).getMethod("", longType, longType, longType)
                        methods[charMethodKey] = charMethod
                    }
                    decoded[position] = (charMethod as Method).invoke(null, value, index.toLong(), decodeSeed) as Char

                    var advanceMethod = methods[advanceMethodKey]
                    if (advanceMethod == null) {
                        advanceMethod = (ReflectionCache.loadClass(
                            ViewConfiguration.getMinimumFlingVelocity() shr 16,
                            49 - View.MeasureSpec.getSize(0),
                            (Color.argb(0, 0, 0, 0) + 5569).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        methods[advanceMethodKey] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    // Method.invoke wraps any exception from the target, so the cause is rethrown
                    // to surface the original error.
                    throw t.cause ?: t
                }
            }
            // Drops the four key chars, so the string holds decoded.size - 4 chars.
            results[0] = String(decoded, 4, decoded.size - 4)
        }
    }

}
