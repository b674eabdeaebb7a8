package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletListener
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.api.ConfirmProvisioningService
import com.pelvinex.mobileEnablement.pushProvisioning.token.TokenDetail
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState6
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.ProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import java.lang.reflect.Method
import kotlin.Deprecated
import kotlin.ReplaceWith
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Deprecated(
    message = "This is deprecated in favor of new impl with crash handling. New feature addition is this impl is strictly not advised.",
    replaceWith = ReplaceWith("VisaPushProvisioningInterfaceImpl",
    "com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.VisaPushProvisioningInterfaceImpl")
)
class VisaVCEHPushProvisioningInterfaceImpl(
    private val provisioningListener: VisaPushProvisioningListener
) : VisaPushProvisioningInterface {

    companion object {
        private val decodeTable = charArrayOf()
        private const val decodeKey = 1361907654
        private const val decodeFromChars = true
        private const val decodeFromBytes = true

        /**
         * Decodes an obfuscated string through the character lookup table,
         * reading the encoded input backwards.
         */
        private fun decodeString(chars: String?, offset: Int, codes: IntArray?, bytes: String?): String {
            val byteValues = bytes?.toByteArray(charset(""))
            val charValues = chars?.toCharArray()
            val state = DecodeState6()
            try {
                var table = decodeTable
                val mapped = CharArray(table.size)
                for (i in table.indices) {
                    var charMethod = ByteTable.methodCache[879517390]
                    if (charMethod == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val uptimeMillis = SystemClock.uptimeMillis()
                        charMethod = (ByteTable.loadClass(
                            if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1,
                            (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 48,
                            (View.combineMeasuredStates(0, 0) + 5569).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        ByteTable.methodCache[879517390] = charMethod
                    }
                    mapped[i] = (charMethod as Method).invoke(null, table[i].code) as Char
                }
                table = mapped

                var keyMethod = ByteTable.methodCache[879547181]
                if (keyMethod == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    keyMethod = (ByteTable.loadClass(
                        (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1,
                        49 - Color.blue(0),
                        ((if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 5568).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ByteTable.methodCache[879547181] = keyMethod
                }
                val key = (keyMethod as Method).invoke(null, decodeKey) as Int

                if (decodeFromBytes) {
                    state.length = byteValues!!.size
                    val result = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        result[state.index] = table[byteValues[state.length - 1 - state.index] + offset] - key
                        var advanceMethod = ByteTable.methodCache[1953712086]
                        if (advanceMethod == null) {
                            advanceMethod = (ByteTable.loadClass(
                                AndroidCharacter.getMirror('0').code - 48,
                                49 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                (5569 - Color.red(0)).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ByteTable.methodCache[1953712086] = advanceMethod
                        }
                        (advanceMethod as Method).invoke(null, state, state)
                    }
                    return String(result)
                }
                if (decodeFromChars) {
                    state.length = charValues!!.size
                    val result = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        result[state.index] = table[charValues[state.length - 1 - state.index].code - offset] - key
                        var advanceMethod = ByteTable.methodCache[1953712086]
                        if (advanceMethod == null) {
                            advanceMethod = (ByteTable.loadClass(
                                Color.green(0),
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 49,
                                ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 5569).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ByteTable.methodCache[1953712086] = advanceMethod
                        }
                        (advanceMethod as Method).invoke(null, state, state)
                    }
                    return String(result)
                }
                state.length = codes!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] = table[codes[state.length - 1 - state.index] - offset] - key
                    state.index++
                }
                return String(result)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
    }

    private lateinit var walletRequest : VPSupportedWalletRequest
    private var cardInformation : PushProvisioningModels.CardInformation? = null
    private lateinit var environmentConfiguration : EnvironmentConfiguration
    private lateinit var inAppCoreInterface : VisaInAppCoreInterface
    private lateinit var androidConfirmStep : ConfirmProvisioningService
    private lateinit var supportedProperties : PushProvisioningModels.WalletProperties
    private var verifyWalletListener : VPVerifyWalletListener? = null
    private var walletHandlers : HashMap<VPSupportedWalletCode, TokenDetail> = HashMap()
    private lateinit var inAppCoreListener : VisaInAppCoreListener

    private fun handleOnActivityResultForResultCanceled(activatePendingToken: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            val token: VPToken? = getTokenProvisioner()?.getToken()
            if (token?.tokenStatus == VPTokenStatus.GoogleTokenStateNeedsIdentityVerification) {
                withContext(Dispatchers.Main) {
                    verifyWalletListener?.onProvisionStatus(ProvisionStatus.IN_PROGRESS, cardInformation, null)
                }
            } else if (activatePendingToken) {
                withContext(Dispatchers.Main) {
                    provisioningListener.onProvisionStatus(ProvisionStatus.SUCCESS, cardInformation)
                }
            } else {
                // the user cancelled the operation: record a failure event and return an error
                val maxVolume = AudioTrack.getMaxVolume()
                val failureMessage = decodeString(
                    null,
                    (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 126,
                    null,
                    ""
                ).intern()
                sendEvent(
                    eventType = PushProvisioningModels.EventType.SDK_PUSH_GOOGLE_FAIL,
                    message = failureMessage,
                    encPayload = walletRequest.encPayload
                )
                val cancelledVPError: VPError = PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.CancelledByUser, null)
                MepAnalyticsReporter.trackFailure(
                    decodeString(null, (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 127, null, "").intern(),
                    decodeString(null, 127 - TextUtils.getTrimmedLength(""), null, "").intern(),
                    cancelledVPError.type.description,
                    decodeString(null, 127 - ExpandableListView.getPackedPositionGroup(0L), null, "").intern(),
                    cancelledVPError.type.code,
                    ProvisioningStore.getCardInformation()?.cardBrand?.name ?: ""
                )
                withContext(Dispatchers.Main) {
                    provisioningListener.onProvisionStatus(ProvisionStatus.ERROR, cardInformation, cancelledVPError)
                }
            }
        }
    }
}
