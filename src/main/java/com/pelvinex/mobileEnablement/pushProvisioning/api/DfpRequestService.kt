/*
 * Sends an encrypted push-provisioning request to the DFP endpoint and turns the encrypted reply
 * into a ProvisioningResponse2. requestDfp is the public entry and hands the request to
 * sendRequest. sendRequest builds the URL from EnvironmentConfiguration, adds two headers to the
 * inherited default headers, encrypts the body and posts it through the inherited dataProvider.
 * The header names come from decodeString in the companion object. It rebuilds each name one
 * character at a time through two methods resolved by reflection and kept in
 * ByteTable.methodCache, then may rotate and reverse the characters.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.api

import android.graphics.Color
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.mobileEnablement.dms.model.BaseEncDataModel
import com.pelvinex.mobileEnablement.dms.security.createAuthHeader
import com.pelvinex.mobileEnablement.dms.security.decode
import com.pelvinex.mobileEnablement.dms.security.encryptBody
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState2
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Endpoint
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import java.lang.reflect.Method

class DfpRequestService(environmentConfig: EnvironmentConfiguration, httpConfig: HttpConfiguration) : BaseService(environmentConfig, httpConfig) {

    /**
     * The post expects a BaseEncDataModel back; the not-null assertion after the call throws a
     * NullPointerException if the data provider returns null, and the not-null assertion on
     * dfpSessionId throws the same way when no session id is configured.
     */
    private suspend fun sendRequest(request: PushProvisioningModels.SamsungEncryptPayloadRequest): NetworkResult<PushProvisioningModels.ProvisioningResponse2> {
        // The external app id is appended directly to the API product path. This same path,
        // without the base URL, is what createAuthHeader receives for the auth header value.
        val path = "${environmentConfig.apiProductPath}"  +
                environmentConfig.externalAppId
        val url = environmentConfig.baseUrl + path
        // Only feeds the sign test in the first header's length argument: converting zero gives
        // 0.0, so that term is 0 and the length passed is 13.
        val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)

        // Header names are interned, so repeated requests reuse one canonical String instance per
        // name.
        val response: NetworkResult<BaseEncDataModel> = dataProvider.post<BaseEncDataModel>(
            endpoint = Endpoint(url),
            headers = defaultHeaders.newBuilder()
                .add(
                    decodeString(
                        121 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                        13 - (if (quartSecDegrees > 0.0) 1 else if (quartSecDegrees == 0.0) 0 else -1),
                        4 - View.resolveSizeAndState(0, 0, 0),
                        false,
                        ""
                    ).intern(),
                    createAuthHeader(
                        decodeString(
                            95 - View.MeasureSpec.getMode(0),
                            4 - TextUtils.getOffsetAfter("", 0),
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 1,
                            true,
                            ""
                        ).intern(),
                        path
                    )
                )
                .add(
                    decodeString(
                        TextUtils.indexOf("", '0', 0) + 114,
                        -16777204 - Color.rgb(0, 0, 0),
                        (ViewConfiguration.getKeyRepeatDelay() shr 16) + 9,
                        false,
                        ""
                    ).intern(),
                    environmentConfig.dfpSessionId!!
                )
                .build(),
            content = encryptBody(request),
            type = object : TypeToken<BaseEncDataModel>() {}.type
        )!!

        // decode is applied to the whole NetworkResult, so the result type changes here from the
        // encrypted wrapper to ProvisioningResponse2.
        return response.decode(PushProvisioningModels.ProvisioningResponse2::class.java)
    }

    /**
     * Adds nothing to sendRequest; its result and any exception it throws reach the caller
     * unchanged.
     */
    public suspend fun requestDfp(request: PushProvisioningModels.SamsungEncryptPayloadRequest): NetworkResult<PushProvisioningModels.ProvisioningResponse2> {
        return sendRequest(request)
    }

    companion object {
        /**
         * Passed as the second argument of every per-character transform call in this file;
         * WalletService passes a different value through the same cached method slot.
         */
        private const val DECODE_KEY = -1304126984

        // Restores an obfuscated string: each character is offset and passed through a
        // reflectively resolved transform, then the result is optionally rotated and reversed.
        private fun decodeString(base: Int, length: Int, shift: Int, reverse: Boolean, encoded: String): String {
            val chars = encoded.toCharArray()
            // state carries the loop index, the current character and the shift, and both
            // reflective advance calls receive it as both of their arguments.
            val state = DecodeState2()
            var result = CharArray(length)
            state.index = 0
            // The loop never increments state.index itself; the index moves forward only through
            // the advance method invoked below on state.
            while (state.index < length) {
                val position = state.index
                state.current = chars[position]
                // Each character is first offset by base, and that offset value is then only the
                // input to the transform, which replaces it.
                result[position] = (base + state.current.code).toChar()
                val methodCache = ByteTable.methodCache
                try {
                    // The transform is resolved once and stored under a fixed key;
                    // WalletService.decodeString reads and writes the same key, so whichever runs
                    // first fills the slot for both.
                    var transform = methodCache[-8972613]
                    if (transform == null) {
                        transform = (ByteTable.resolveClass(
                            ExpandableListView.getPackedPositionType(0L),
                            ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 50,
                            (TextUtils.indexOf("", "") + 5569).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        methodCache[-8972613] = transform
                    }
                    result[position] = (transform as Method).invoke(null, result[position].code, DECODE_KEY) as Char
                } catch (t: Throwable) {
                    // Reflective calls wrap failures in InvocationTargetException; rethrowing the
                    // cause surfaces the original exception, and t itself is rethrown when it has
                    // no cause.
                    throw t.cause ?: t
                }
                try {
                    var advance = methodCache[-98948353]
                    if (advance == null) {
                        advance = (ByteTable.resolveClass(
                            1 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
                            TextUtils.indexOf("", '0') + 50,
                            (android.os.Process.getElapsedCpuTime().compareTo(0L) + 5568).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        methodCache[-98948353] = advance
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // Left rotation by shift: for abcde with shift 2, copy positions 2..4 move to 0..2 and
            // positions 0..1 move to 3..4, giving cdeab. shift must not exceed length, or
            // System.arraycopy throws.
            if (shift > 0) {
                state.shift = shift
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, result, 0, length - state.shift)
            }
            // Reversal runs after rotation, so cdeab from the example above becomes baedc.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                // As in the first loop, only the reflective advance call moves state.index
                // forward, so the loop ends only if that call increments it.
                while (state.index < length) {
                    val position = state.index
                    reversed[position] = result[length - position - 1]
                    try {
                        val methodCache = ByteTable.methodCache
                        var advance = methodCache[-98948353]
                        if (advance == null) {
                            advance = (ByteTable.resolveClass(
                                ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) - 1,
                                49 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                (TextUtils.indexOf("", "") + 5569).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            methodCache[-98948353] = advance
                        }
                        (advance as Method).invoke(null, state, state)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
                result = reversed
            }
            return String(result)
        }
    }
}
