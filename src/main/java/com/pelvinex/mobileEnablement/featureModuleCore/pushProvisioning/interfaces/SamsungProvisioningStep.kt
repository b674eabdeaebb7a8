/*
 * Builds the coroutine block that handles a failed provisioning call: it casts the result to
 * NetworkResult.Failure, maps its error through PushProvisioningErrorMapper as an ApiError,
 * reports an analytics event and then tells impl.listener of the failure. The event's tag and
 * category strings are rebuilt at run time by decodeString and interned. The other fields come
 * from the mapped error type, the failure's status code and the stored card brand, which is empty
 * when card information or brand is null. Nothing runs until the returned suspend block is
 * invoked, so a non-failure result only throws then, as a ClassCastException.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState2
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import com.pelvinex.mobileFoundation.dataProvider.getStatusCode
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope

/**
 * SamsungProvisioningStep handles the failure step of the Samsung provisioning process
 */
internal object SamsungProvisioningStep {

    /**
     * Passed unchanged as the second argument to every per-character transform call in
     * decodeString.
     */
    private const val DECODE_KEY = -1304127018

    /** FAILURE CASE */
    fun handleProvisioningFailureEvent(impl: VisaVCEHPushProvisioningInterfaceImpl,
                                       it: NetworkResult<PushProvisioningModels.ProvisioningResponse2>
    ): suspend CoroutineScope.() -> Unit = {
        val failure = it as NetworkResult.Failure
        val error = PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.ApiError, failure.error)
        val reporter = MepAnalyticsReporter.INSTANCE

        val tagOut = arrayOfNulls<Any>(1)
        decodeString(
            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 137,
            21 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
            View.combineMeasuredStates(0, 0) + 9,
            false,
            "",
            tagOut
        )
        val tag = (tagOut[0] as String).intern()

        val categoryOut = arrayOfNulls<Any>(1)
        decodeString(
            129 - View.MeasureSpec.makeMeasureSpec(0, 0),
            TextUtils.lastIndexOf("", '0', 0, 0) + 28,
            26 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
            false,
            "",
            categoryOut
        )
        val category = (categoryOut[0] as String).intern()

        reporter.trackFullEvent(
            tag, category,
            error.type.description, failure.error.getStatusCode().toString(), error.type.code,
            ProvisioningStore.cardInformation?.cardBrand?.name ?: ""
        )

        impl.listener.cardProvisioningFailure(impl, error)
    }

    /**
     * Decodes [encoded] into out[0]; the per-character transform and the index step
     * are resolved reflectively and cached.
     */
    private fun decodeString(offset: Int, length: Int, rotation: Int, reverse: Boolean,
                             encoded: String?, out: Array<Any?>) {
        // Characters are read by index from encoded, so it must be non-null and hold at least
        // length characters, or the loop throws.
        val source = encoded?.toCharArray()
        // state carries the loop index, current character and rotation; the loops depend on the
        // second reflective helper to move state.index forward, since nothing else here increments
        // it.
        val state = DecodeState2()
        var chars = CharArray(length)
        state.index = 0
        while (state.index < length) {
            val position = state.index
            state.currentChar = source!![position]
            // Each character is first shifted by offset, e.g. offset 3 turns code 65 into 68,
            // before the transform below replaces it.
            val shifted = (offset + state.currentChar.code).toChar()
            chars[position] = shifted
            val cache = ByteTable.methodCache
            val transformed: Char
            try {
                // Each helper Method is looked up once by reflection and kept in
                // ByteTable.methodCache under a fixed key, so later characters and later calls
                // reuse it.
                var method = cache[-8972613]
                if (method == null) {
                    val type = ByteTable.resolveClass(
                        -1 - TextUtils.lastIndexOf("", '0', 0, 0),
                        View.MeasureSpec.getMode(0) + 49,
                        ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 5569).toChar()
                    ) as Class<*>
                    method = type.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    cache[-8972613] = method
                }
                // The static transform takes the shifted code and DECODE_KEY and returns the final
                // character for this position.
                transformed = (method as Method).invoke(null, shifted.code, DECODE_KEY) as Char
            } catch (e: Throwable) {
                // Reflective invoke wraps exceptions thrown by the target, so the cause is
                // rethrown to surface the real error; an error without a cause is rethrown as is.
                throw e.cause ?: e
            }
            chars[position] = transformed
            try {
                // Called with state as both arguments once per character; if it did not advance
                // state.index this loop would never end.
                var method = cache[-98948353]
                if (method == null) {
                    method = (ByteTable.resolveClass(
                        ViewConfiguration.getScrollDefaultDelay() shr 16,
                        Color.blue(0) + 49,
                        (Color.blue(0) + 5569).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    cache[-98948353] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // A positive rotation rotates left by that count: length 5 and rotation 2 turn abcde into
        // cdeab. Zero or negative skips this, and a rotation above length makes arraycopy throw.
        if (rotation > 0) {
            state.rotation = rotation
            val copy = CharArray(length)
            System.arraycopy(chars, 0, copy, 0, length)
            // The first rotation characters of the copy move to the end, then the rest fill the
            // front.
            System.arraycopy(copy, 0, chars, length - state.rotation, state.rotation)
            System.arraycopy(copy, state.rotation, chars, 0, length - state.rotation)
        }
        // When reverse is set, each index p takes chars[length - 1 - p], so cdeab becomes baedc.
        if (reverse) {
            val reversed = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val position = state.index
                reversed[position] = chars[length - position - 1]
                try {
                    val cache = ByteTable.methodCache
                    // Reuses the same cache key as the first loop, so the helper stored there is
                    // normally found without a new lookup.
                    var method = cache[-98948353]
                    if (method == null) {
                        val opacity = Drawable.resolveOpacity(0, 0)
                        val maxVolume = AudioTrack.getMaxVolume()
                        val maxVolume1 = AudioTrack.getMaxVolume()
                        method = (ByteTable.resolveClass(
                            opacity,
                            50 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                            (5570 - (if (maxVolume1 > 0.0f) 1 else if (maxVolume1 == 0.0f) 0 else -1)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[-98948353] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            chars = reversed
        }
        // The result is handed back through out[0], which each caller casts to String.
        out[0] = String(chars)
    }
}
