package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreListener
import com.pelvinex.mobileEnablement.pushProvisioning.CipherLoader
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VPUpdateTokenStatusListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPUpdateTokenStatusRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.api.DfpRequestService
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.CharCipherState
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.registry.ProvisioningRegistry
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter
import com.pelvinex.mobileEnablement.pushProvisioning.status.ProvisionStatusMapper
import com.pelvinex.mobileEnablement.pushProvisioning.testing.TestScenarioListeners
import com.pelvinex.mobileEnablement.pushProvisioning.ai.ProvisioningError
import com.pelvinex.mobileEnablement.pushProvisioning.tlcm.TokenDetail
import com.pelvinex.mobileEnablement.pushProvisioning.tlcm.TokenRequestParams
import com.pelvinex.mobileEnablement.pushProvisioning.callback.TokenStatusCallback
import com.pelvinex.mobileEnablement.pushProvisioning.tokenStatus.TokenStatusUpdater
import com.pelvinex.mobileEnablement.pushProvisioning.w.SamsungPayGateway
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method

@Deprecated(
    message = "This is deprecated in favor of new impl with crash handling. New feature addition is this impl is strictly not advised.",
    replaceWith = ReplaceWith(
        "VisaPushProvisioningInterfaceImpl",
        "com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.VisaPushProvisioningInterfaceImpl"
    )
)

class VisaVCEHPushProvisioningInterfaceImpl : VisaPushProvisioningInterface {
    private lateinit var walletHandlers: HashMap<VPSupportedWalletCode, TokenDetail>

    private var testScenario: VPTestScenario? = null

    private lateinit var inAppCoreListener: VisaInAppCoreListener

    private lateinit var environment: DfpRequestService

    private lateinit var walletStore: SamsungPayGateway

    private lateinit var provisioningState: PushProvisioningModels.SamsungPayInfo

    private lateinit var clientId: String

    private var verifyWalletListener: VPVerifyWalletListener? = null

    private lateinit var walletRequest: VPSupportedWalletRequest

    private var cardInformation: PushProvisioningModels.CardInformation? = null

    override fun updateTokenStatus(
        updateTokenStatusRequest: VPUpdateTokenStatusRequest,
        providedUpdateTokenStatusListener: VPUpdateTokenStatusListener
    ) {
        // A configured test scenario wraps the caller's listener
        val updateTokenStatusListener = testScenario?.let {
            TestScenarioListeners.wrapUpdateTokenStatusListener(it, providedUpdateTokenStatusListener, updateTokenStatusRequest.walletCode)
        } ?: providedUpdateTokenStatusListener

        val maxVolume = AudioTrack.getMaxVolume()
        val decodedKey = arrayOfNulls<Any>(1)
        decryptString(
            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 952,
            (ViewConfiguration.getTapTimeout() shr 16).toChar(),
            Color.argb(0, 0, 0, 0) + 30,
            decodedKey
        )
        val provisioning = ProvisioningRegistry.lookup((decodedKey[0] as String).intern()) as TokenStatusUpdater?
        if (provisioning != null) {
            if (walletHandlers.containsKey(updateTokenStatusRequest.walletCode)) {
                walletHandlers.get(updateTokenStatusRequest.walletCode)?.let {
                    provisioning.handleRequest(
                        TokenRequestParams(
                            tokenReference = it.tokenReference,
                            umdPersoId = it.umdPersoId,
                            operationType = updateTokenStatusRequest.operationType,
                            operationReason = updateTokenStatusRequest.operationReason,
                            clientId = clientId
                        ),
                        object : TokenStatusCallback {
                            private val decodeKey = 466239913485736796L

                            // Decodes an obfuscated string literal through reflectively loaded cipher steps
                            private fun decryptLiteral(encoded: String, seed: Int, out: Array<Any?>) {
                                val chars = encoded.toCharArray()
                                val state = CharCipherState()
                                state.seed = seed
                                val length = chars.size
                                val values = LongArray(length)
                                state.index = 0
                                try {
                                    while (state.index < chars.size) {
                                        val position = state.index
                                        val cache = CipherLoader.methodCache
                                        var transform = cache[1822586608]
                                        if (transform == null) {
                                            val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                                            transform = (CipherLoader.loadClass(
                                                packedGroup.compareTo(0L),
                                                KeyEvent.normalizeMetaState(0) + 49,
                                                ((ViewConfiguration.getFadingEdgeLength() shr 16) + 5569).toChar()
                                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                                            cache[1822586608] = transform
                                        }
                                        val transformed = (transform as Method).invoke(null, chars[position].code, state, state) as Long
                                        values[position] = transformed xor (decodeKey xor 0x2dd280b596c73544L)
                                        var advance = cache[-1493961766]
                                        if (advance == null) {
                                            val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                                            advance = (CipherLoader.loadClass(
                                                Color.blue(0),
                                                48 - packedChild.compareTo(0L),
                                                ((Process.myPid() shr 22) + 5569).toChar()
                                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                            cache[-1493961766] = advance
                                        }
                                        (advance as Method).invoke(null, state, state)
                                    }
                                    val decoded = CharArray(length)
                                    state.index = 0
                                    while (state.index < chars.size) {
                                        val position = state.index
                                        decoded[position] = values[position].toInt().toChar()
                                        val cache = CipherLoader.methodCache
                                        var advance = cache[-1493961766]
                                        if (advance == null) {
                                            advance = (CipherLoader.loadClass(
                                                View.MeasureSpec.makeMeasureSpec(0, 0),
                                                Color.alpha(0) + 49,
                                                ((ViewConfiguration.getFadingEdgeLength() shr 16) + 5569).toChar()
                                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                            cache[-1493961766] = advance
                                        }
                                        (advance as Method).invoke(null, state, state)
                                    }
                                    out[0] = String(decoded)
                                } catch (e: Throwable) {
                                    throw e.cause ?: e
                                }
                            }

                            override fun updateTokenStatusFailure(error: ProvisioningError) {
                                // failure  callback
                                val pushProvisioningError = PushProvisioningErrorMapper.fromProvisioningResult(error)
                                failTokenStatusUpdate(pushProvisioningError, updateTokenStatusRequest, updateTokenStatusListener)
                            }

                            override fun updateTokenStatusSuccess() {
                                // success callback
                                val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                                val decodedEvent = arrayOfNulls<Any>(1)
                                decryptLiteral("", packedChild.compareTo(0L) + 40358, decodedEvent)
                                MepAnalyticsReporter.trackLoggedEvent(
                                    (decodedEvent[0] as String).intern(),
                                    operationType(updateTokenStatusRequest.operationType),
                                    operationReason(updateTokenStatusRequest.operationReason),
                                    ProvisionStatusMapper.decodeWalletName(updateTokenStatusRequest.walletCode)
                                )
                                updateTokenStatusListener.updateTokenStatusSuccess(this@VisaVCEHPushProvisioningInterfaceImpl)
                            }
                        }
                    )
                } ?: failTokenStatusUpdate(
                    PushProvisioningErrorMapper.fromNetworkError(VPErrorType.TLCMUpdateStatusNotAllowed),
                    updateTokenStatusRequest,
                    updateTokenStatusListener
                )

            } else {
                failTokenStatusUpdate(
                    PushProvisioningErrorMapper.fromNetworkError(
                        VPErrorType.TLCMUpdateStatusNotAllowed
                    ),
                    updateTokenStatusRequest,
                    updateTokenStatusListener
                )
            }
        } else {
            failTokenStatusUpdate(
                PushProvisioningErrorMapper.fromNetworkError(
                    VPErrorType.TLCMFeatureNotSupported
                ),
                updateTokenStatusRequest,
                updateTokenStatusListener
            )
        }
    }

    override fun verifyWallet(
        verifyWalletRequest: VPVerifyWalletRequest,
        providedVerifyWalletListener: VPVerifyWalletListener
    ) {
        Logger.log("verifyWallet with params ${verifyWalletRequest.walletCode.name}")
        verifyPendingToken(verifyWalletRequest.walletCode, providedVerifyWalletListener)
    }

    companion object

}
