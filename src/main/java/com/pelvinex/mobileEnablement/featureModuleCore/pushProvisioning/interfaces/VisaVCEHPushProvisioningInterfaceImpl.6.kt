package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletListener
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.analytics.AnalyticsReporter
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.provisioning.CardProvisioningClient
import com.pelvinex.mobileEnablement.pushProvisioning.store.WalletStore
import com.pelvinex.mobileEnablement.pushProvisioning.verification.CardVerifier
import com.pelvinex.mobileEnablement.pushProvisioning.walletProvider.WalletProvider
import com.pelvinex.mobileEnablement.pushProvisioning.wallets.SupportedWalletsCallback
import com.pelvinex.mobileEnablement.pushProvisioning.wallets.SupportedWalletsRepository
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileEnablement.validatePayloadService.data.ValidatePayloadState
import com.pelvinex.mobileEnablement.validatePayloadService.model.ValidatePayloadRequest
import com.pelvinex.mobileEnablement.validatePayloadService.model.ValidatePayloadResponse
import com.pelvinex.mobileEnablement.validatePayloadService.orchestrator.ValidatePayloadOrchestratorFactory
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.getStatusCode
import java.util.HashMap

@Deprecated(
    message = "This is deprecated in favor of new impl with crash handling. New feature addition is this impl is strictly not advised.",
    replaceWith = ReplaceWith(
        "VisaPushProvisioningInterfaceImpl",
        "com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.VisaPushProvisioningInterfaceImpl"
    )
)
class VisaVCEHPushProvisioningInterfaceImpl : VisaPushProvisioningInterface {

    companion object {

        private var decodeKey: Long = 0
    }

    private lateinit var walletRequest: VPSupportedWalletRequest
    private var cardInformation: PushProvisioningModels.CardInformation? = null
    private lateinit var environmentConfiguration: EnvironmentConfiguration
    private lateinit var httpConfiguration: HttpConfiguration
    private lateinit var walletStore: WalletStore
    private var cardProvisioningClient: CardProvisioningClient? = null
    private var cardVerifier: CardVerifier? = null
    private lateinit var provisioningData: PushProvisioningModels.ProvisioningData
    private var verifyWalletListener: VPVerifyWalletListener? = null
    private val provisioningRepository: SupportedWalletsRepository
    private var walletProviders: HashMap<VPSupportedWalletCode, WalletProvider> = HashMap()
    private var supportedWallets: List<VPSupportedWallet> = emptyList()
    private var testScenario: VPTestScenario? = null

    /**
     * Validates the encrypted payload, then fetches wallets for the card it describes and reports
     * the outcome both to the callback and to analytics. The return value is the supportedWallets
     * field, so after a failed or unrecognised validation it still holds whatever an earlier call
     * left there, or the initial empty list.
     */
    private suspend fun fetchSupportedWalletsFromNetwork(
        request: VPSupportedWalletRequest, callback: SupportedWalletsCallback
    ): List<VPSupportedWallet> {
        // Built on every call from the lateinit configurations, which must be assigned first or
        // Kotlin throws UninitializedPropertyAccessException.
        val orchestrator = ValidatePayloadOrchestratorFactory.createValidatePayloadOrchestrator(environmentConfiguration, httpConfiguration)

        // Request values are decoded at runtime.
        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
        // decodeString writes its result into slot 0 of this one-element array. The cast below
        // throws if the slot is left null.
        val requestLabelOut = arrayOfNulls<Any>(1)
        decodeString(
            80 - ExpandableListView.getPackedPositionChild(0L),
            (38766 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)).toChar(),
            (ViewConfiguration.getLongPressTimeout() shr 16) + 14,
            requestLabelOut
        )
        val requestLabel = (requestLabelOut[0] as String).intern()
        val validationLabelOut = arrayOfNulls<Any>(1)
        decodeString(
            View.MeasureSpec.makeMeasureSpec(0, 0) + 95,
            (9404 - Color.green(0)).toChar(),
            5 - (KeyEvent.getMaxKeyCode() shr 16),
            validationLabelOut
        )
        val validationLabel = (validationLabelOut[0] as String).intern()

        // Only Success and Failed reach the callback. Any other state is just logged.
        when (val result = orchestrator.validatePayload(
            ValidatePayloadRequest(requestLabel, request.encPayload), validationLabel
        )) {
        is ValidatePayloadState.Success -> {
            // Unchecked cast that throws ClassCastException if the orchestrator returns another
            // success type.
            val success = result.success as ValidatePayloadResponse
            val supportedFeatures = success.supportedFeatures
            val supportedProperties = success.supportedProperties

            val scrollFriction = ViewConfiguration.getScrollFriction()
            val eventCategoryOut = arrayOfNulls<Any>(1)
            decodeString(
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 100,
                (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar(),
                Color.red(0) + 19,
                eventCategoryOut
            )
            val eventCategory = (eventCategoryOut[0] as String).intern()
            val maxVolume = AudioTrack.getMaxVolume()
            val eventActionOut = arrayOfNulls<Any>(1)
            decodeString(
                118 - Process.getGidForName(""),
                (1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar(),
                21 - View.MeasureSpec.getMode(0),
                eventActionOut
            )
            val eventAction = (eventActionOut[0] as String).intern()
            // The brand comes from CardInformationHolder, not from this payload, and is reported
            // as an empty string when the holder has no card.
            AnalyticsReporter.trackSimpleEvent(
                eventCategory, eventAction, CardInformationHolder.getCardInformation()?.cardBrand?.name ?: ""
            )
            // Saved before the wallet fetch, so the confirmation persists even when that fetch
            // fails or returns no wallets.
            walletStore.setConfirmation(success.confirmation)
            // CardBrand.valueOf throws IllegalArgumentException when the brand string matches no
            // enum constant. In that case neither the callback nor analytics hears of it.
            val information = PushProvisioningModels.CardInformation(
                PushProvisioningModels.CardBrand.valueOf(success.paymentInstrument.cardBrand),
                success.paymentInstrument.last4,
                request.encPayload
            )
            cardInformation = information

            val identifierList = getIdentifierListForAndroidWallets(supportedFeatures, supportedProperties)

            val walletsResult = provisioningRepository.fetchSupportedWallets(
                information.encPayload,
                identifierList,
                cardVerifier,
                cardProvisioningClient,
                information
            )

            // Overwritten even when an error is returned, so the field always reflects the latest
            // fetch result.
            supportedWallets = walletsResult.first
            val walletsError = walletsResult.second

            // No error with an empty list is reported as NoWallets. Any error is reported as
            // ApiError, whatever the list holds.
            if (walletsError == null) {
                if (supportedWallets.isEmpty()) {
                    // Here the callback runs before the error is mapped and tracked, the opposite
                    // order from the ApiError branch.
                    notifyGetWalletsFailure(callback, VPErrorType.NoWallets)

                    // walletsError is always null on this path. The integer arguments are the same
                    // in all three dispatch calls, and the result is cast to VPError.
                    val errorInfo = PushProvisioningErrorMapper.mapNetworkError(
                        arrayOf<Any?>(PushProvisioningErrorMapper, VPErrorType.NoWallets, walletsError),
                        -226521191,
                        226521191,
                        System.identityHashCode(PushProvisioningErrorMapper)
                    ) as VPError

                    val uptimeMillis = SystemClock.uptimeMillis()
                    val errorCategoryOut = arrayOfNulls<Any>(1)
                    decodeString(
                        TextUtils.getOffsetBefore("", 0) + 100,
                        ((if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) - 1).toChar(),
                        19 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                        errorCategoryOut
                    )
                    val errorCategory = (errorCategoryOut[0] as String).intern()
                    val errorActionOut = arrayOfNulls<Any>(1)
                    decodeString(
                        (ViewConfiguration.getFadingEdgeLength() shr 16) + 140,
                        TextUtils.getTrimmedLength("").toChar(),
                        20 - (ViewConfiguration.getLongPressTimeout() shr 16),
                        errorActionOut
                    )
                    val errorAction = (errorActionOut[0] as String).intern()
                    val statusOut = arrayOfNulls<Any>(1)
                    decodeString(
                        160 - Color.alpha(0),
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                        MotionEvent.axisFromString("") + 10,
                        statusOut
                    )
                    // This status is a decoded label, whereas the ApiError and Failed branches
                    // report the HTTP status code taken from the error.
                    val status = (statusOut[0] as String).intern()

                    AnalyticsReporter.trackErrorEvent(
                        errorCategory,
                        errorAction,
                        errorInfo.type.description,
                        status,
                        errorInfo.type.code,
                        CardInformationHolder.getCardInformation()?.cardBrand?.name ?: ""
                    )
                } else {
                    notifyGetWalletsSuccess(callback, supportedWallets)
                }
            } else {
                // Tracking happens before the callback on this path.
                val errorInfo = PushProvisioningErrorMapper.mapNetworkError(
                    arrayOf<Any?>(PushProvisioningErrorMapper, VPErrorType.ApiError, walletsError),
                    -226521191,
                    226521191,
                    System.identityHashCode(PushProvisioningErrorMapper)
                ) as VPError

                val errorCategoryOut = arrayOfNulls<Any>(1)
                decodeString(
                    100 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                    (Process.myTid() shr 22).toChar(),
                    (ViewConfiguration.getTouchSlop() shr 8) + 19,
                    errorCategoryOut
                )
                val errorCategory = (errorCategoryOut[0] as String).intern()
                val errorActionOut = arrayOfNulls<Any>(1)
                decodeString(
                    Color.blue(0) + 140,
                    (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                    TextUtils.getOffsetAfter("", 0) + 20,
                    errorActionOut
                )
                val errorAction = (errorActionOut[0] as String).intern()

                AnalyticsReporter.trackErrorEvent(
                    errorCategory,
                    errorAction,
                    errorInfo.type.description,
                    getStatusCode(walletsError).toString(),
                    errorInfo.type.code,
                    CardInformationHolder.getCardInformation()?.cardBrand?.name ?: ""
                )

                // The original error is passed through so the caller sees the same cause that
                // analytics recorded.
                notifyGetWalletsFailure(
                    callback,
                    VPErrorType.ApiError,
                    walletsError
                )
            }
        }

        is ValidatePayloadState.Failed -> {
            // Validation failed, so the stored confirmation, cardInformation and supportedWallets
            // are left untouched.
            val errorInfo = PushProvisioningErrorMapper.mapNetworkError(
                arrayOf<Any?>(PushProvisioningErrorMapper, VPErrorType.ApiError, result.error),
                -226521191,
                226521191,
                System.identityHashCode(PushProvisioningErrorMapper)
            ) as VPError

            val length = PointF.length(0.0f, 0.0f)
            val errorCategoryOut = arrayOfNulls<Any>(1)
            decodeString(
                100 - View.resolveSize(0, 0),
                (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                19 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1),
                errorCategoryOut
            )
            val errorCategory = (errorCategoryOut[0] as String).intern()
            val errorActionOut = arrayOfNulls<Any>(1)
            decodeString(
                TextUtils.lastIndexOf("", '0', 0, 0) + 120,
                (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar(),
                21 - KeyEvent.normalizeMetaState(0),
                errorActionOut
            )
            val errorAction = (errorActionOut[0] as String).intern()

            AnalyticsReporter.trackErrorEvent(
                errorCategory,
                errorAction,
                errorInfo.type.description,
                getStatusCode(result.error).toString(),
                errorInfo.type.code,
                CardInformationHolder.getCardInformation()?.cardBrand?.name ?: ""
            )

            notifyGetWalletsFailure(
                callback, VPErrorType.ApiError, result.error
            )
        }
        else ->{
            // The callback is not notified for this state, so a caller waiting on it gets no
            // response from this path.
            val messageOut = arrayOfNulls<Any>(1)
            decodeString(
                Process.getGidForName("") + 170,
                (54501 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar(),
                51 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                messageOut
            )
            Logger.log((messageOut[0] as String).intern())
        }
    }
        // Returned after the callback has already been notified, so callers may see the list both
        // ways.
        return supportedWallets
    }

}
