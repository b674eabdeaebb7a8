/*
 * Intercepts the outcome of a token details request and always reports a "token not found" failure
 * to the wrapped listener, logging the error or success it replaced. Both callbacks share one
 * failure path, which builds the error through PushProvisioningErrorMapper. The companion object
 * computes TAG once at class initialization. It reads encodedChars from a start offset, combines
 * each char with its index, seed and a key char through reflected helpers, and keeps the low 16
 * bits of each result.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.listeners

import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.decoding.DecodeCursor
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.logging.StringDecoder
import java.lang.reflect.Method

/**
 * walletCode only appears in the log lines; as a public mutable field, a change made later affects
 * subsequent log output.
 */
public class TokenNotFoundResponder(delegate: VPTokenDetailsListener, @JvmField var walletCode: VPSupportedWalletCode) : TokenDetailsListenerWrapper(delegate) {
    /**
     * The original vpError is logged and then discarded, so the delegate sees only the replacement
     * error.
     */
    override fun getTokenDetailsFailure(sdkReference: VisaPushProvisioningInterface, vpError: VPError) {
        StringDecoder.printLine("${TAG} getTokenDetails:  replaced error  ${StringDecoder.getDecodedName(walletCode)} ${vpError.code} ${vpError.description}  with error  ${StringDecoder.getDecodedName(walletCode)} ${VPErrorType.TLCMTokenNotFound.code} ${VPErrorType.TLCMTokenNotFound.description}")
        notifyNotFound(sdkReference)
    }

    /**
     * The response is ignored, so a success reaches the delegate as the same failure as a real
     * error.
     */
    override fun getTokenDetailsSuccess(sdkReference: VisaPushProvisioningInterface, vpTokenDetailsResponse: VPTokenDetailsResponse) {
        StringDecoder.printLine("${TAG} getTokenDetails:  replaced success  ${StringDecoder.getDecodedName(walletCode)}  with error  ${StringDecoder.getDecodedName(walletCode)} ${VPErrorType.TLCMTokenNotFound.code} ${VPErrorType.TLCMTokenNotFound.description}")
        notifyNotFound(sdkReference)
    }

    /**
     * Each callback leads to exactly one getTokenDetailsFailure call on the delegate.
     */
    private fun notifyNotFound(sdkReference: VisaPushProvisioningInterface) {
        delegate.getTokenDetailsFailure(sdkReference, PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.TLCMTokenNotFound, null))
    }

    companion object {
        /**
         * decode reads both encodedChars and seed; the initial values here are overwritten by
         * resetTables before decode runs.
         */
        private var encodedChars: CharArray = charArrayOf()
        private var seed: Long = 0L
        private val TAG: String

        /**
         * Initializers run in textual order, so encodedChars and seed get their declared values
         * first, then resetTables replaces them, and only then does decode read them.
         */
        init {
            resetTables()
            val uptimeMillis = SystemClock.uptimeMillis()
            // compareTo yields -1, 0 or 1, so start is 2, 1 or 0 depending on the uptime's sign.
            TAG = decode(1 - uptimeMillis.compareTo(0L), (32121 - View.MeasureSpec.getSize(0)).toChar(), 57 - (ViewConfiguration.getTapTimeout() shr 16)).intern()
        }

        @JvmStatic
        fun resetTables() {
            encodedChars = charArrayOf()
            seed = -1664510633880764367L
        }

        // Decodes the obfuscated tag through reflectively loaded helpers.
        private fun decode(start: Int, key: Char, length: Int): String {
            try {
                val cursor = DecodeCursor()
                val values = LongArray(length)
                cursor.index = 0
                // First pass: for each output position, one char is read from encodedChars[start +
                // position], so encodedChars needs at least start + length entries.
                while (cursor.index < length) {
                    val position = cursor.index
                    val encoded = encodedChars[start + position]
                    val cache = ReflectionCache.methodCache
                    var widen = cache[880917567]
                    if (widen == null) {
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        widen = (ReflectionCache.loadClass(1 - elapsedCpuTime.compareTo(0L), 48 - MotionEvent.axisFromString(""), (View.MeasureSpec.getSize(0) + 5569).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType)
                        cache[880917567] = widen
                    }
                    // The char code goes through a reflected int-to-long method, which is cached
                    // under 880917567 so the lookup happens only once.
                    val widened = (widen as Method).invoke(null, encoded.code) as Long
                    val index = cursor.index.toLong()
                    var combine = cache[-48818808]
                    if (combine == null) {
                        val longType = Long::class.javaPrimitiveType
                        combine = (ReflectionCache.loadClass(View.MeasureSpec.makeMeasureSpec(0, 0), 49 - Gravity.getAbsoluteGravity(0, 0), ((ViewConfiguration.getScrollBarSize() shr 8) + 5569).toChar()) as Class<*>)
                            .getMethod("", longType, longType, longType, Int::class.javaPrimitiveType)
                        cache[-48818808] = combine
                    }
                    // The widened value, the position, seed and the key char code are combined by
                    // a reflected method cached under -48818808, and one long is stored per output
                    // char.
                    values[position] = (combine as Method).invoke(null, widened, index, seed, key.code) as Long
                    // This reflected method is cached under -1187315196 and receives the cursor
                    // twice. It is the only step that moves cursor.index, so each loop ends only
                    // through it.
                    var advance = cache[-1187315196]
                    if (advance == null) {
                        advance = (ReflectionCache.loadClass(ViewConfiguration.getMaximumDrawingCacheSize() shr 24, TextUtils.lastIndexOf("", '0', 0) + 50, (5568 - TextUtils.lastIndexOf("", '0')).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        cache[-1187315196] = advance
                    }
                    (advance as Method).invoke(null, cursor, cursor)
                }

                // Second pass: each long keeps only its low 16 bits as a char. For example,
                // 0x10041L becomes the int 0x10041 and then the char 0x0041.
                val chars = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    val position = cursor.index
                    chars[position] = values[position].toInt().toChar()
                    val cache = ReflectionCache.methodCache
                    // This uses the same cache key as the first loop, so when length is positive
                    // the lookup below is already done and is skipped.
                    var advance = cache[-1187315196]
                    if (advance == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        advance = (ReflectionCache.loadClass(1 - zoomControlsTimeout.compareTo(0L), 49 - (ViewConfiguration.getDoubleTapTimeout() shr 16), (TextUtils.lastIndexOf("", '0', 0) + 5570).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        cache[-1187315196] = advance
                    }
                    (advance as Method).invoke(null, cursor, cursor)
                }
                return String(chars)
            } catch (e: Throwable) {
                // Reflection reports failures wrapped in another throwable, so the cause is
                // rethrown when present; otherwise the original throwable is rethrown.
                throw e.cause ?: e
            }
        }
    }
}
