/*
 * Sends a push provisioning confirmation for one wallet event and reports its outcome to the
 * owning interface. run picks the request shape from the constructor values. confirmProvisioning
 * sends the request through the owner's confirm step and passes the result to handleSuccess. On a
 * failed call it also records a tracking event, using either the given error or strings built by
 * the companion's decode. decode reads and writes its position through a DecodeState2 and calls
 * reflectively resolved helpers that it keeps in the shared ByteTable.cache.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState2
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import com.pelvinex.mobileFoundation.dataProvider.getStatusCode

import java.lang.reflect.Method

/**
 * Confirms a push provisioning with either the token reference id or the error details,
 * records the card brand's wallet event when the confirmation succeeds, and a wallet event when the call fails.
 */
internal class ConfirmProvisioningBlock(private val tokenRefId: String?,
                                        private val owner: VisaVCEHPushProvisioningInterfaceImpl,
                                        private val eventType: PushProvisioningModels.EventType,
                                        private val encPayload: String?,
                                        private val error: String?) {

    /**
     * A non-null tokenRefId takes precedence, and error is then ignored for the request. When both
     * are null, no request is sent and nothing is tracked.
     */
    suspend fun run() {
        if (tokenRefId != null) {
            confirmProvisioning(PushProvisioningModels.ProvisioningRequest(tokenRefId = tokenRefId,
                    eventType = eventType.name,
                    walletProviderId = owner.walletStore.providerName,
                    encryptedPayload = encPayload))
        } else if (error != null) {
            // This request carries no token reference and wraps the error text in ErrorDetails
            // instead.
            confirmProvisioning(PushProvisioningModels.ProvisioningRequest(eventType = eventType.name,
                    errorDetails = PushProvisioningModels.ErrorDetails(error),
                    walletProviderId = owner.walletStore.providerName,
                    encryptedPayload = encPayload))
        }
    }

    private suspend fun confirmProvisioning(request: PushProvisioningModels.ProvisioningRequest) {
        // Sends the provisioning confirmation.
        val result = owner.androidConfirmStep.confirmProvisioning(request)
        // handleSuccess only acts on a Success result, and the check below only acts on a Failure,
        // so a single result never triggers both the success dispatch and the failure tracking.
        handleSuccess(result)
        // if the confirm fails, record a wallet event with the error and the status code.
        if (result is NetworkResult.Failure<*>) {
            // The caller's error, when present, is reused as the tracked message. Otherwise the
            // message comes from decode, which writes its result into out[0], and the result is
            // interned.
            val message = if (error == null) {
                val out = arrayOfNulls<Any>(1)
                val length = Gravity.getAbsoluteGravity(0, 0) + 9
                val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                decode(TextUtils.indexOf("", "", 0, 0) + 166, length,
                        (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 4,
                        true, "", out)
                (out[0] as String).intern()
            } else error
            // The HTTP status code from the failure's error is sent as text.
            val statusCode = result.error.getStatusCode().toString()
            val details = if (error == null) {
                val out = arrayOfNulls<Any>(1)
                decode(166 - (ViewConfiguration.getTouchSlop() shr 8),
                        TextUtils.lastIndexOf("", '0', 0) + 10,
                        ExpandableListView.getPackedPositionGroup(0L) + 3,
                        true, "", out)
                (out[0] as String).intern()
            } else error
            // The tracked details fall back to a second decoded string in the same way as the
            // message, so a caller-supplied error fills both fields.
            owner.trackProvisioningEvent(message, statusCode, details)
        }
    }

    /**
     * Result types other than Success are ignored here.
     */
    private fun handleSuccess(result: NetworkResult<*>) {
        when (result) {
            is NetworkResult.Success<*> -> {
                val statusCode = result.statusCode
                val headers = result.headers
                // The cast throws if a successful response body is not a ProvisioningResponse.
                val body = result.result as PushProvisioningModels.ProvisioningResponse
                // Notifies the owner through its static dispatch, passing the owner and the
                // current time truncated to an Int.
                VisaVCEHPushProvisioningInterfaceImpl.dispatch(arrayOf<Any?>(owner), 1420893611, -1420893604,
                        System.currentTimeMillis().toInt())
            }
            else -> {}
        }
    }

    private companion object {
        /**
         * Passed as the second int argument to every per-character call made by decode.
         */
        private val decodeKey = -1304127029

        /**
         * Decodes [data] into a string stored in out[0], shifting each char by [offset],
         * rotating the result by [rotation] and optionally reversing it.
         */
        private fun decode(offset: Int, length: Int, rotation: Int, reverse: Boolean, data: String?, out: Array<Any?>) {
            val source = data?.toCharArray()
            val state = DecodeState2()
            // The output size comes from length rather than from data, so data must hold at least
            // length characters.
            var chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val position = state.index
                state.current = source!![position]
                // Adding offset to the char code wraps within 16 bits when it is converted back to
                // a Char.
                val shifted = (offset + state.current.code).toChar()
                chars[position] = shifted
                val cache = ByteTable.cache
                val decoded = try {
                    // Each reflected Method is resolved once and then stored in ByteTable.cache
                    // under a fixed key, so later characters and later calls skip the lookup.
                    var method = cache[-8972613]
                    if (method == null) {
                        val first = TextUtils.lastIndexOf("", '0') + 1
                        val second = 49 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val owningClass = ByteTable.resolveClass(first, second,
                                (5569 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)).toChar()) as Class<*>
                        method = owningClass.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache[-8972613] = method
                    }
                    (method as Method).invoke(null, shifted.code, decodeKey) as Char
                } catch (e: Throwable) {
                    // Reflection wraps a thrown exception. Rethrowing its cause lets the caller
                    // see the helper's own exception.
                    throw e.cause ?: e
                }
                // The value returned by the helper replaces the shifted character, so only that
                // value reaches the output.
                chars[position] = decoded
                // advances state.index
                try {
                    var method = cache[-98948353]
                    if (method == null) {
                        val first = ExpandableListView.getPackedPositionType(0L)
                        val second = 49 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        method = (ByteTable.resolveClass(first, second,
                                ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 5568).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        cache[-98948353] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by rotation positions. For example, with length 5 and shift 2, "abcde"
            // becomes "cdeab": copy[0..2) moves to the last two slots and copy[2..5) moves to the
            // front.
            if (rotation > 0) {
                state.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, chars, 0, length - state.shift)
            }
            // Reversal runs after rotation. For example, "cdeab" becomes "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    // advances state.index
                    try {
                        val cache = ByteTable.cache
                        var method = cache[-98948353]
                        if (method == null) {
                            // This lookup uses the same cache key as the one in the first loop, so
                            // whichever loop runs first resolves the method for both.
                            val first = ViewConfiguration.getDoubleTapTimeout() shr 16
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            method = (ByteTable.resolveClass(first,
                                    50 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1),
                                    (TextUtils.lastIndexOf("", '0', 0) + 5570).toChar()) as Class<*>)
                                    .getMethod("", Any::class.java, Any::class.java)
                            cache[-98948353] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = reversed
            }
            // The result is returned through out[0] rather than as a return value. Callers read
            // and cast that slot.
            out[0] = String(chars)
        }
    }
}
