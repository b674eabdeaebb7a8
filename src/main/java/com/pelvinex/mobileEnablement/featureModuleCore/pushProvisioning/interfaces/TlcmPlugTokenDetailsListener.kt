/*
 * Receives the token-details outcome for one wallet code on behalf of
 * VisaVCEHPushProvisioningInterfaceImpl. On success it reports an analytics event, then hands the
 * response, the caller's listener and the wallet code to the owner's handleTokenDetails. On
 * failure it drops the wallet's entry from the owner's walletHandlers, maps the ProvisioningError,
 * reports the mapped code and description, and forwards the mapped error to the listener. The
 * event names come from decodeString. It writes its result into a one-slot array and keeps the
 * reflected helper methods in ByteTable.methodCache for reuse once found.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsRequest
import com.pelvinex.mobileEnablement.pushProvisioning.ai.ProvisioningError
import com.pelvinex.mobileEnablement.pushProvisioning.ai.TokenDetailsList
import com.pelvinex.mobileEnablement.pushProvisioning.callback.TokenDetailsCallback
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.status.ProvisionStatusMapper
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeCursor
import java.lang.reflect.Method

/**
 * Holds the request, owner and listener for a single token-details call. request.walletCode keys
 * both the analytics wallet value and the owner's handler map.
 */
class TlcmPlugTokenDetailsListener(
    private val request: VPTokenDetailsRequest,
    private val owner: VisaVCEHPushProvisioningInterfaceImpl,
    private val updatedListener: VPTokenDetailsListener
) : TokenDetailsCallback {
    /**
     * Unlike the failure path, this leaves owner.walletHandlers untouched here.
     */
    override fun getTokenDetailsSuccess(response: TokenDetailsList) {
        // One-slot array that decodeString fills with the event name, read back as a String below.
        val out = arrayOfNulls<Any>(1)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        decodeString(
            ViewConfiguration.getKeyRepeatTimeout() shr 16,
            TextUtils.getTrimmedLength("").toChar(),
            19 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
            out
        )
        MepAnalyticsReporter.INSTANCE.trackSimpleEvent((out[0] as String).intern(), ProvisionStatusMapper.decodeWallet(
            request.walletCode
        )
        )
        owner.handleTokenDetails(
            response,
            updatedListener,
            request.walletCode
        )
    }

    override fun getTokenDetailsFailure(error: ProvisioningError) {
        // Removal comes first, so the entry is already gone if the mapping or analytics calls that
        // follow throw.
        owner.walletHandlers.remove(request.walletCode)
        // The same mapped object supplies the analytics code and description and is what the
        // listener receives.
        val vpError = PushProvisioningErrorMapper.INSTANCE.fromProvisioningResult(error)
        val out = arrayOfNulls<Any>(1)
        decodeString(
            ViewConfiguration.getDoubleTapTimeout() shr 16,
            (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
            17 - ExpandableListView.getPackedPositionChild(0L),
            out
        )
        MepAnalyticsReporter.INSTANCE.trackEvent(
            (out[0] as String).intern(),
            vpError.code,
            vpError.description,
            ProvisionStatusMapper.decodeWallet(request.walletCode)
        )
        // The owner is passed along with the error so the listener gets both.
        updatedListener.getTokenDetailsFailure(owner, vpError)
    }

    companion object {
        /**
         * Source characters, read at offset plus the current position.
         */
        private val ENCODED_CHARS = charArrayOf()
        /**
         * Passed unchanged into every unmask call.
         */
        private const val DECODE_SEED = 596455130742415647L

        // Rebuilds an obfuscated string from ENCODED_CHARS through reflectively resolved helper methods.
        private fun decodeString(offset: Int, key: Char, length: Int, out: Array<Any?>) {
            // offset + length - 1 must index inside ENCODED_CHARS, or the read throws and is
            // rethrown by the catch below.
            try {
                val cursor = DecodeCursor()
                // First pass fills one long per output character. The second pass turns them into
                // chars.
                val values = LongArray(length)
                cursor.index = 0
                // cursor.index only moves through the reflected advance call, which receives the
                // cursor as both arguments. The loop depends on it stepping forward.
                while (cursor.index < length) {
                    val position = cursor.index
                    val encoded = ENCODED_CHARS[offset + position]
                    val cache = ByteTable.methodCache
                    // A null entry means the helper is not yet resolved. Once stored, later
                    // characters and later calls skip resolveClass.
                    var widenMethod = cache[880917567]
                    if (widenMethod == null) {
                        val mirrorOffset = AndroidCharacter.getMirror('0').code - 48
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        widenMethod = (ByteTable.resolveClass(
                            mirrorOffset,
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 49,
                            (5569 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        cache[880917567] = widenMethod
                    }
                    val widened = (widenMethod as Method).invoke(null, encoded.code) as Long

                    var unmaskMethod = cache[-48818808]
                    if (unmaskMethod == null) {
                        val nanos = SystemClock.elapsedRealtimeNanos()
                        val longType = Long::class.javaPrimitiveType
                        unmaskMethod = (ByteTable.resolveClass(
                            (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1) - 1,
                            49 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                            ((ViewConfiguration.getFadingEdgeLength() shr 16) + 5569).toChar()
                        ) as Class<*>).getMethod("", longType, longType, longType, Int::class.javaPrimitiveType)
                        cache[-48818808] = unmaskMethod
                    }
                    // The cursor index is an input alongside the seed and key. So equal source
                    // chars at different positions can give different values.
                    values[position] = (unmaskMethod as Method).invoke(
                        null, widened, cursor.index.toLong(), DECODE_SEED, key.code
                    ) as Long

                    var advanceMethod = cache[-1187315196]
                    if (advanceMethod == null) {
                        val opacity = Drawable.resolveOpacity(0, 0)
                        val slopOffset = (ViewConfiguration.getTouchSlop() shr 8) + 49
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        advanceMethod = (ByteTable.resolveClass(
                            opacity,
                            slopOffset,
                            ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 5568).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[-1187315196] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, cursor, cursor)
                }

                // Each long is narrowed to Int and then Char, keeping the low 16 bits. For
                // example, 65601 (0x10041) becomes 65.
                val chars = CharArray(length)
                // Reset because the first loop left the index at length.
                cursor.index = 0
                while (cursor.index < length) {
                    val position = cursor.index
                    chars[position] = values[position].toInt().toChar()
                    val cache = ByteTable.methodCache
                    var advanceMethod = cache[-1187315196]
                    if (advanceMethod == null) {
                        val fadeOffset = ViewConfiguration.getScrollBarFadeDuration() shr 16
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        advanceMethod = (ByteTable.resolveClass(
                            fadeOffset,
                            49 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                            ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 5569).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[-1187315196] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, cursor, cursor)
                }
                // Written only after both passes finish. On any exception out[0] stays unset.
                out[0] = String(chars)
            } catch (e: Throwable) {
                // Method.invoke wraps a helper's exception in InvocationTargetException, so the
                // cause is rethrown. A throwable without a cause is rethrown as is.
                throw e.cause ?: e
            }
        }
    }
}
