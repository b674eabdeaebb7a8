/*
 * Posts an encrypted Android wallets request to the app's androidWallets endpoint and turns the
 * encrypted reply into an AndroidWalletsResponse. postWallet builds the path from
 * EnvironmentConfiguration and adds one header whose value createAuthHeader builds over that path.
 * It encrypts the body and sends it through the inherited dataProvider. The header name and the
 * auth input come from a private decodeString that matches DfpRequestService's. It offsets each
 * character, transforms it by reflection, then may rotate and reverse the result. It uses the same
 * ByteTable.methodCache keys with a different DECODE_KEY.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.api

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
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

class WalletService(environmentConfig: EnvironmentConfiguration, httpConfig: HttpConfiguration) : BaseService(environmentConfig, httpConfig) {

    /**
     * Adds one header and no session id, unlike DfpRequestService; the not-null assertion after
     * post throws a NullPointerException if the provider returns null.
     */
    suspend fun postWallet(request: PushProvisioningModels.AndroidWalletsRequest): NetworkResult<PushProvisioningModels.AndroidWalletsResponse> {
        // Segments are joined with slashes, and this path without the base URL is what
        // createAuthHeader receives.
        val path = "${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/androidWallets"
        val url = environmentConfig.baseUrl + path

        // The first decodeString call gives the header name and the second gives the first
        // argument of createAuthHeader; both pass reverse as true, so their characters are rotated
        // by shift before being reversed.
        val response: NetworkResult<BaseEncDataModel> = dataProvider.post<BaseEncDataModel>(
            endpoint = Endpoint(url),
            headers = defaultHeaders.newBuilder().add(
                decodeString(
                    297 - View.MeasureSpec.getSize(0),
                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 13,
                    11 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                    true,
                    ""
                ).intern(),
                createAuthHeader(
                    decodeString(
                        KeyEvent.getModifierMetaStateMask().toByte() + 272,
                        SystemClock.uptimeMillis().compareTo(0L) + 3,
                        2 - ExpandableListView.getPackedPositionType(0L),
                        true,
                        ""
                    ).intern(),
                    path
                )
            ).build(),
            content = encryptBody(request),
            type = object : TypeToken<BaseEncDataModel>() {}.type
        )!!

        // The encrypted wrapper is converted to AndroidWalletsResponse here, and postWallet
        // returns whatever decode produces.
        return response.decode(PushProvisioningModels.AndroidWalletsResponse::class.java)
    }

    companion object {
        /**
         * Second argument of each per-character transform call in this file; it differs from
         * DfpRequestService's key even though the cached method slot is shared.
         */
        private const val DECODE_KEY = -1304127160

        // Restores an obfuscated string: each character is offset and passed through a
        // reflectively resolved transform, then the result is optionally rotated and reversed.
        private fun decodeString(base: Int, length: Int, shift: Int, reverse: Boolean, encoded: String): String {
            val chars = encoded.toCharArray()
            // state holds the index, current character and shift, and is passed as both arguments
            // to the advance method.
            val state = DecodeState2()
            var result = CharArray(length)
            state.index = 0
            // No increment here: state.index moves forward only through the reflective advance
            // call further down.
            while (state.index < length) {
                val position = state.index
                state.current = chars[position]
                result[position] = (base + state.current.code).toChar()
                val methodCache = ByteTable.methodCache
                try {
                    // Shared cache slot with DfpRequestService.decodeString; after the first
                    // resolution, later calls from either class skip resolveClass.
                    var transform = methodCache[-8972613]
                    if (transform == null) {
                        transform = (ByteTable.resolveClass(
                            TextUtils.getOffsetBefore("", 0),
                            48 - MotionEvent.axisFromString(""),
                            (MotionEvent.axisFromString("") + 5570).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        methodCache[-8972613] = transform
                    }
                    result[position] = (transform as Method).invoke(null, result[position].code, DECODE_KEY) as Char
                } catch (t: Throwable) {
                    // The cause is rethrown so callers see the underlying exception rather than
                    // the reflection wrapper; t is rethrown when it has no cause.
                    throw t.cause ?: t
                }
                try {
                    var advance = methodCache[-98948353]
                    if (advance == null) {
                        // Read only on a cache miss; its sign minus one becomes the first
                        // resolveClass argument.
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        advance = (ByteTable.resolveClass(
                            (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1,
                            Color.alpha(0) + 49,
                            (5569 - TextUtils.indexOf("", "")).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        methodCache[-98948353] = advance
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // Rotates left by shift: wxyz with shift 1 becomes xyzw; a shift larger than length
            // makes System.arraycopy throw.
            if (shift > 0) {
                state.shift = shift
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, result, 0, length - state.shift)
            }
            // Applied after rotation, so xyzw from the example becomes zyxw.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    val position = state.index
                    reversed[position] = result[length - position - 1]
                    try {
                        val methodCache = ByteTable.methodCache
                        var advance = methodCache[-98948353]
                        if (advance == null) {
                            // Queried only when the advance method is not cached yet; its
                            // comparison with zero adjusts the character passed to resolveClass.
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            advance = (ByteTable.resolveClass(
                                ImageFormat.getBitsPerPixel(0) + 1,
                                49 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                (5570 - elapsedRealtime.compareTo(0L)).toChar()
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
