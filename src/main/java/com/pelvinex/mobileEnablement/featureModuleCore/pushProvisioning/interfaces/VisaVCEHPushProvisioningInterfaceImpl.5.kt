package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletListener
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.TokenDetail
import java.util.HashMap
import kotlin.ReplaceWith

/**
 * ReplaceWith lets the IDE swap call sites to VisaPushProvisioningInterfaceImpl; this class stays
 * only for callers that still reference it.
 */
@Deprecated(
    "This is deprecated in favor of new impl with crash handling. New feature addition is this impl is strictly not advised.",
    ReplaceWith(
        "VisaPushProvisioningInterfaceImpl",
        "com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.VisaPushProvisioningInterfaceImpl"
    )
)
class VisaVCEHPushProvisioningInterfaceImpl : VisaPushProvisioningInterface {

    /**
     * Both lateinit fields throw UninitializedPropertyAccessException if read before they are
     * assigned.
     */
    private lateinit var clientId: String
    private lateinit var inAppConfig: VisaInAppConfigInterface
    private var verifyWalletListener: VPVerifyWalletListener? = null
    private var walletRequest: VPSupportedWalletRequest? = null

    /**
     * Holds one TokenDetail per wallet code; putting the same code again replaces the earlier
     * entry.
     */
    private var walletHandlers: HashMap<VPSupportedWalletCode, TokenDetail> =
        hashMapOf()

    // Looks up the encoded text kept for the given code.
    private fun textForCode(code: Int): String {
        // One-slot array used as an out-parameter: decode writes its result into decoded[0].
        val decoded = arrayOfNulls<Any>(1)
        // Only the listed codes have their own text; any other code falls through to the shared
        // default branch.
        when (code) {
            1 -> {
                // Each branch works out a start offset, a key character and a length from platform
                // calls, then hands all three to decode.
                val length = PointF.length(0.0f, 0.0f)
                val offset = 1020 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
                val key = (MotionEvent.axisFromString("") + 1).toChar()
                val count = 24 - Color.alpha(0)
                decode(offset, key, count, decoded)
            }
            2 -> {
                val elapsedCpuTime = Process.getElapsedCpuTime()
                val offset = (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 1043
                val key = (Color.green(0) + 32725).toChar()
                val count = (KeyEvent.getMaxKeyCode() shr 16) + 21
                decode(offset, key, count, decoded)
            }
            3 -> {
                val offset = 1065 - (Process.myPid() shr 22)
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                val key = ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) - 1).toChar()
                val count = Color.green(0) + 20
                decode(offset, key, count, decoded)
            }
            11 -> {
                val offset = TextUtils.indexOf("", "", 0) + 1104
                val key = (23939 - TextUtils.lastIndexOf("", '0')).toChar()
                val maxVolume = AudioTrack.getMaxVolume()
                val count = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 18
                decode(offset, key, count, decoded)
            }
            12 -> {
                val offset = 1085 - ((Process.getThreadPriority(0) + 20) shr 6)
                val key = (KeyEvent.getDeadChar(0, 0) + 16869).toChar()
                val elapsedCpuTime = Process.getElapsedCpuTime()
                val count = (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 18
                decode(offset, key, count, decoded)
            }
            21 -> {
                val offset = 1123 - ExpandableListView.getPackedPositionGroup(0L)
                val length = PointF.length(0.0f, 0.0f)
                val key = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar()
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val count = 20 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
                decode(offset, key, count, decoded)
            }
            22 -> {
                val offset = TextUtils.indexOf("", '0', 0) + 1143
                val complexToFloat = TypedValue.complexToFloat(0)
                val key = ((if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 60578).toChar()
                val count = 19 - TextUtils.lastIndexOf("", '0', 0, 0)
                decode(offset, key, count, decoded)
            }
            23 -> {
                val offset = View.combineMeasuredStates(0, 0) + 1162
                val key = (32664 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar()
                val count = ExpandableListView.getPackedPositionType(0L) + 20
                decode(offset, key, count, decoded)
            }
            else -> {
                val offset = Color.argb(0, 0, 0, 0) + 1182
                val key = ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 16419).toChar()
                val count = 9 - ExpandableListView.getPackedPositionGroup(0L)
                decode(offset, key, count, decoded)
            }
        }
        // If decode leaves the slot null, the cast throws NullPointerException; interning makes
        // repeated lookups of one code return the same String instance.
        return (decoded[0] as String).intern()
    }
}
