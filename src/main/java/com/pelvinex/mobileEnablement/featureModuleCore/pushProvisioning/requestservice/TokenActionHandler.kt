/*
 * Validates an encrypted card payload with a remote service, then builds the list of wallets the
 * card can be pushed to and reports the outcome to a listener. A call enters through
 * handleRequest, which stores the listener, payload and request in fields and in
 * ProvisioningSession, then calls provisionCard, then runProvisioningFlow, and ends in
 * handleWallets and either launchWalletLoad or notifyError. On success, collectCardInfos builds
 * the helper objects in walletHelper and pushSession and gathers wallet identity entries that
 * fetchSupportedWallets consumes. Every constant string is produced at run time by decodeString or
 * decodeTeaString, each of which writes its result into slot 0 of a one-element array.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.annotation.VisibleForTesting
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.DefaultWalletService
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.ProvisioningSession
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.DynamicClassLoader
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.BlockCipherState
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.PairCipherState
import com.pelvinex.mobileEnablement.pushProvisioning.common.AnalyticsTracker
import com.pelvinex.mobileEnablement.pushProvisioning.common.WalletInfoValidator
import com.pelvinex.mobileEnablement.pushProvisioning.error.ErrorFactory
import com.pelvinex.mobileEnablement.pushProvisioning.handler.RequestHandler
import com.pelvinex.mobileEnablement.pushProvisioning.listener.ProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.request.WalletRequestData
import com.pelvinex.mobileEnablement.pushProvisioning.samsungpay.SamsungPayHelper
import com.pelvinex.mobileEnablement.pushProvisioning.samsungpay.SamsungPayStatusHandler
import com.pelvinex.mobileEnablement.pushProvisioning.samsungpay.SamsungWalletInfo
import com.pelvinex.mobileEnablement.pushProvisioning.store.ProvisioningDataStore
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.WalletRequestCallback
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.WalletService
import com.pelvinex.mobileEnablement.pushProvisioning.walletclient.WalletClientHelper
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileEnablement.validatePayloadService.data.ValidatePayloadState
import com.pelvinex.mobileEnablement.validatePayloadService.model.SupportedFeature
import com.pelvinex.mobileEnablement.validatePayloadService.model.SupportedProperty
import com.pelvinex.mobileEnablement.validatePayloadService.model.ValidatePayloadRequest
import com.pelvinex.mobileEnablement.validatePayloadService.model.ValidatePayloadResponse
import com.pelvinex.mobileEnablement.validatePayloadService.orchestrator.ValidatePayloadOrchestrator
import com.pelvinex.mobileEnablement.validatePayloadService.orchestrator.ValidatePayloadOrchestratorFactory
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import com.pelvinex.mobileFoundation.dataProvider.getStatusCode
import java.lang.reflect.Method
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * Handles one wallet request at a time. The per-request fields below are overwritten on each
 * handleRequest call, and the ProvisioningSession fields it writes are read again later in the
 * same flow, so steps within a request must run in the order shown.
 */
class TokenActionHandler :
    RequestHandler<ProvisioningListener, WalletRequestData> {

    /**
     * Listener that receives onError or onWalletsLoaded. Every call goes through a safe call, so
     * while it is null all listener notifications are silently skipped.
     */
    private var cardSession: ProvisioningListener? = null

    /**
     * Created in collectCardInfos only when the matching feature code is present and
     * ProvisioningSession.cardInformation is set. If the feature is absent it keeps whatever value
     * an earlier request left. Read by fetchWalletHelperInfo and passed to fetchSupportedWallets.
     */
    private var walletHelper: WalletClientHelper? = null

    /**
     * Set by handleRequest. updateSamsungPayData reads its otherInfo map, so it must be assigned
     * before the provisioning flow runs.
     */
    private var currentRequest: VPSupportedWalletRequest? = null

    /**
     * SamsungPayHelper built inside collectCardInfos's feature loop. It is only rebuilt when that
     * loop finds its feature code, and it is read by fetchSamsungWalletInfo and
     * fetchSupportedWallets.
     */
    private var pushSession: SamsungPayHelper? = null

    /**
     * Performs the network lookup of supported wallets once payload validation succeeds.
     */
    private var walletService: WalletService = DefaultWalletService()

    /**
     * Copy of the current request's encrypted payload, mirrored into
     * ProvisioningSession.encPayload by handleRequest.
     */
    private var encPayload: String = ""

    /**
     * Rejects a request whose encrypted payload is empty before any network work is done, and
     * otherwise hands it to runProvisioningFlow.
     */
    private suspend fun provisionCard(
        request: VPSupportedWalletRequest,
        callback: WalletRequestCallback?,
    ) {
        // Empty payload path. The callback is ended first, then an analytics error is logged, then
        // the listener gets an EmptyEncryptedPayload error on the main thread.
        // ProvisioningSession.walletRequest is not updated in this case.
        if (request.encPayload.isEmpty()) {
            callback?.onRequestEnded()
            val error: VPError = ErrorFactory.createError(VPErrorType.EmptyEncryptedPayload)
            // decodeString stores its output in element 0 of this array. intern() returns the
            // canonical shared String for that text, so repeated decodes of the same literal yield
            // one instance.
            val categoryOut = arrayOfNulls<Any>(1)
            decodeString(
                "",
                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 19,
                (94 - TextUtils.indexOf("", "", 0, 0)).toByte(),
                categoryOut,
            )
            // The category, action and status strings logged here are all decoded at run time
            // rather than stored as plain literals.
            val category = (categoryOut[0] as String).intern()
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val actionOut = arrayOfNulls<Any>(1)
            decodeString(
                "",
                21 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 106).toByte(),
                actionOut,
            )
            val action = (actionOut[0] as String).intern()
            val description = error.type.description
            val statusOut = arrayOfNulls<Any>(1)
            // The status code passed to analytics comes from the block-based decoder rather than
            // the pair-based one.
            decodeTeaString("", 8 - TextUtils.indexOf("", '0', 0, 0), statusOut)
            val statusCode = (statusOut[0] as String).intern()
            // The card brand is empty text when no card information has been stored yet, which is
            // always so before the first successful validation.
            AnalyticsTracker.logError(
                category, action, description, statusCode,
                error.type.code,
                ProvisioningSession.cardInformation?.cardBrand?.name ?: "",
            )
            // Listener callbacks are delivered on the main dispatcher.
            withContext(Dispatchers.Main) { cardSession?.onError(error) }
            return
        }
        // Stored in the session before validation so that code running later in the flow can read
        // the active request.
        ProvisioningSession.walletRequest = request
        runProvisioningFlow(request, callback)
    }

    /**
     * Runs payload validation and branches on its result: failure reports an ApiError, success
     * continues to wallet discovery, and any other state is only written to the log.
     */
    private suspend fun runProvisioningFlow(
        request: VPSupportedWalletRequest,
        callback: WalletRequestCallback?
    ) {
        // A new orchestrator is built on every call from the SDK's current environment and HTTP
        // configuration, so changes to that configuration apply to the next request.
        val validatePayloadOrchestrator: ValidatePayloadOrchestrator =
            ValidatePayloadOrchestratorFactory.createValidatePayloadOrchestrator(
                VisaInAppCoreInterfaceFactory.visaInAppSdkConfigInterface.getEnvironmentConfiguration(),
                VisaInAppCoreInterfaceFactory.visaInAppSdkConfigInterface.httpConfiguration,
            )
        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
        val requestIdOut = arrayOfNulls<Any>(1)
        decodeString(
            "",
            (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 14,
            (View.MeasureSpec.getSize(0) + 42).toByte(),
            requestIdOut,
        )
        val requestId = (requestIdOut[0] as String).intern()
        // The request pairs a decoded request identifier with the still-encrypted payload taken
        // from the wallet request.
        val validatePayloadRequest = ValidatePayloadRequest(requestId, request.encPayload)
        val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val channelOut = arrayOfNulls<Any>(1)
        decodeString(
            "",
            5 - KeyEvent.normalizeMetaState(0),
            ((if (quartSecDegrees > 0.0) 1 else if (quartSecDegrees == 0.0) 0 else -1) + 91).toByte(),
            channelOut,
        )
        val channel = (channelOut[0] as String).intern()
        // Suspends until the service answers; the decoded channel string is passed as the second
        // argument.
        val validatePayloadState = validatePayloadOrchestrator.validatePayload(validatePayloadRequest, channel)

        when (validatePayloadState) {
            is ValidatePayloadState.Failed -> {
                // The network error from the failed state is wrapped as an ApiError. Its HTTP
                // status, via getStatusCode, is logged as text before notifyError ends the
                // callback and notifies the listener.
                val error: VPError = ErrorFactory.createError(
                    VPErrorType.ApiError, validatePayloadState.error
                )
                val categoryOut = arrayOfNulls<Any>(1)
                decodeString(
                    "",
                    TextUtils.indexOf("", '0', 0, 0) + 20,
                    ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 94).toByte(),
                    categoryOut,
                )
                val category = (categoryOut[0] as String).intern()
                val actionOut = arrayOfNulls<Any>(1)
                decodeString(
                    "",
                    20 - TextUtils.lastIndexOf("", '0', 0),
                    (106 - ExpandableListView.getPackedPositionGroup(0L)).toByte(),
                    actionOut,
                )
                val action = (actionOut[0] as String).intern()
                AnalyticsTracker.logError(
                    category, action, error.type.description,
                    getStatusCode(validatePayloadState.error).toString(),
                    error.type.code,
                    ProvisioningSession.cardInformation?.cardBrand?.name ?: "",
                )
                notifyError(callback, VPErrorType.ApiError, validatePayloadState.error)
            }

            is ValidatePayloadState.Success -> {

                // The success payload is cast to ValidatePayloadResponse; any other type throws
                // ClassCastException at this line.
                val memberVal = validatePayloadState.success as ValidatePayloadResponse

                val categoryOut = arrayOfNulls<Any>(1)
                decodeString("", 19 - Drawable.resolveOpacity(0, 0), (94 - Color.alpha(0)).toByte(), categoryOut)
                val category = (categoryOut[0] as String).intern()
                val actionOut = arrayOfNulls<Any>(1)
                decodeString("", 21 - View.resolveSize(0, 0), (Color.green(0) + 106).toByte(), actionOut)
                AnalyticsTracker.logEvent(
                    category, (actionOut[0] as String).intern(), memberVal.paymentInstrument.cardBrand,
                )

                // The confirmation is saved into the shared data store before the card information
                // is built.
                ProvisioningSession.dataStore.confirmation = memberVal.confirmation

                // CardBrand.valueOf throws IllegalArgumentException unless the brand string
                // exactly matches one enum constant name. The payload kept here is the original
                // encrypted one from the request.
                val cardInfo = PushProvisioningModels.CardInformation(
                    cardBrand = PushProvisioningModels.CardBrand.valueOf(memberVal.paymentInstrument.cardBrand),
                    last4 = memberVal.paymentInstrument.last4,
                    encPayload = request.encPayload,
                )

                // This must happen before collectCardInfos, because both helpers there are only
                // constructed while ProvisioningSession.cardInformation is non-null.
                ProvisioningSession.cardInformation = cardInfo

                val walletInfos = collectCardInfos(
                    memberVal.supportedFeatures, memberVal.supportedProperties,
                )
                // The service result is destructured into the wallet list and an optional network
                // error, which handleWallets checks in that order of priority.
                val (wallets, networkError) =
                    walletService.fetchSupportedWallets(
                        cardInfo.encPayload,
                        walletInfos,
                        walletHelper,
                        pushSession,
                        cardInfo,
                    )
                handleWallets(wallets, networkError, callback)
            }

            // Any other validation state is only logged.
            else -> {
                // Neither the callback nor the listener is called on this branch, so a caller
                // waiting for onRequestEnded gets no signal.
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val messageOut = arrayOfNulls<Any>(1)
                decodeString(
                    "",
                    51 - TextUtils.indexOf("", ""),
                    ((if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 86).toByte(),
                    messageOut,
                )
                Logger.log((messageOut[0] as String).intern())
            }
        }
    }

    /**
     * Stores the wallet list in the session even when an error is present, then picks one outcome.
     * A network error wins over any wallets, a non-empty list is delivered, and an empty list is
     * reported as NoWallets.
     */
    private suspend fun handleWallets(
        wallets: List<VPSupportedWallet>,
        networkError: NetworkError?,
        callback: WalletRequestCallback?,
    ) {
        ProvisioningSession.supportedWallets = wallets
        // Error path: logs an analytics error with the network status code, then notifies the
        // failure as ApiError.
        if (networkError != null) {
            val error: VPError = ErrorFactory.createError(VPErrorType.ApiError, networkError)
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val categoryOut = arrayOfNulls<Any>(1)
            decodeString(
                "",
                (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 18,
                (TextUtils.lastIndexOf("", '0', 0) + 95).toByte(),
                categoryOut,
            )
            val category = (categoryOut[0] as String).intern()
            val actionOut = arrayOfNulls<Any>(1)
            decodeString(
                "",
                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 20,
                (Color.rgb(0, 0, 0) + 16777219).toByte(),
                actionOut,
            )
            val action = (actionOut[0] as String).intern()
            AnalyticsTracker.logError(
                category, action, error.type.description,
                getStatusCode(networkError).toString(),
                error.type.code,
                ProvisioningSession.cardInformation?.cardBrand?.name ?: "",
            )
            notifyError(callback, VPErrorType.ApiError, networkError)
            return
        }
        if (wallets.isNotEmpty()) {
            launchWalletLoad(callback, wallets)
            return
        }
        // The listener is notified of NoWallets before the matching analytics error is logged, so
        // listener code runs before that log entry exists.
        notifyError(callback, VPErrorType.NoWallets, null)
        val error: VPError = ErrorFactory.createError(VPErrorType.NoWallets, null)
        val categoryOut = arrayOfNulls<Any>(1)
        decodeString(
            "",
            19 - TextUtils.indexOf("", ""),
            (94 - (ViewConfiguration.getEdgeSlop() shr 16)).toByte(),
            categoryOut,
        )
        val category = (categoryOut[0] as String).intern()
        val actionOut = arrayOfNulls<Any>(1)
        decodeString(
            "",
            (ViewConfiguration.getLongPressTimeout() shr 16) + 20,
            (3 - (Process.myTid() shr 22)).toByte(),
            actionOut,
        )
        val action = (actionOut[0] as String).intern()
        val description = error.type.description
        val statusOut = arrayOfNulls<Any>(1)
        decodeTeaString("", 9 - View.MeasureSpec.makeMeasureSpec(0, 0), statusOut)
        val statusCode = (statusOut[0] as String).intern()
        AnalyticsTracker.logError(
            category, action, description, statusCode,
            error.type.code,
            ProvisioningSession.cardInformation?.cardBrand?.name ?: "",
        )
    }

    /**
     * Logs a success event for the card brand, then on the main thread ends the callback's request
     * before handing the wallets to the listener.
     */
    private suspend fun launchWalletLoad(
        callback: WalletRequestCallback?,
        wallets: List<VPSupportedWallet>,
    ) {
        val categoryOut = arrayOfNulls<Any>(1)
        decodeString("", Color.alpha(0) + 19, (KeyEvent.getDeadChar(0, 0) + 94).toByte(), categoryOut)
        val category = (categoryOut[0] as String).intern()
        val actionOut = arrayOfNulls<Any>(1)
        decodeString(
            "",
            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 20,
            (3 - KeyEvent.getDeadChar(0, 0)).toByte(),
            actionOut,
        )
        val action = (actionOut[0] as String).intern()
        AnalyticsTracker.logEvent(
            category, action,
            ProvisioningSession.cardInformation?.cardBrand?.name ?: "",
        )
        withContext(Dispatchers.Main) {
            callback?.onRequestEnded()
            cardSession?.onWalletsLoaded(wallets)
        }
    }

    /**
     * Returns the value of the first property whose type name equals a decoded name and whose
     * value is neither null nor blank. Matching entries with blank values are skipped and the scan
     * continues. For example, [match with "  ", match with "X", match with "Y"] returns "X". A
     * null or empty list, or no usable match, logs a decoded message and returns empty text.
     */
    @VisibleForTesting
    fun findSupportedPropertyValue(properties: List<SupportedProperty>?): String {
        if (properties != null) {
            for (property in properties) {
                val propertyTypeName = property.propertyTypeName
                val nameOut = arrayOfNulls<Any>(1)
                // The comparison name is decoded again on every loop iteration.
                decodeString(
                    "",
                    -16777192 - Color.rgb(0, 0, 0),
                    ((ViewConfiguration.getLongPressTimeout() shr 16) + 6).toByte(),
                    nameOut,
                )
                if (propertyTypeName == (nameOut[0] as String).intern()) {
                    val propertyValue = property.propertyTypeValue
                    if (propertyValue != null && !propertyValue.isBlank()) {
                        Logger.log("" + property.propertyTypeValue)
                        return propertyValue
                    }
                }
            }
        }

        val messageOut = arrayOfNulls<Any>(1)
        decodeTeaString("", ExpandableListView.getPackedPositionGroup(0L) + 55, messageOut)
        Logger.log((messageOut[0] as String).intern())
        return ""
    }

    /**
     * Builds a fresh SamsungPayData from the property list. A property matching the service-id
     * name sets samsungPayServiceId and skips the issuer check. A property matching the issuer
     * name sets samsungPayTspIssuerName. Because assignments repeat, the last matching entry wins.
     * For [id "A", id "B"] the service id ends as "B".
     */
    @VisibleForTesting
    fun parseSamsungPayData(properties: List<SupportedProperty>?): PushProvisioningModels.SamsungPayData {
        val messageOut = arrayOfNulls<Any>(1)
        decodeString(
            "",
            31 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
            (57 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toByte(),
            messageOut,
        )
        Logger.log((messageOut[0] as String).intern())
        val cardInfo = PushProvisioningModels.SamsungPayData()
        if (properties != null) {
            for (property in properties) {
                val propertyTypeName = property.propertyTypeName
                val serviceIdOut = arrayOfNulls<Any>(1)
                decodeTeaString("", KeyEvent.getModifierMetaStateMask().toByte() + 16, serviceIdOut)
                if (propertyTypeName == (serviceIdOut[0] as String).intern()) {
                    val value = property.propertyTypeValue
                    // Only a non-null blank value is skipped. A null value fails this test and is
                    // therefore assigned, which leaves the field null.
                    if (value != null && value.isBlank()) {
                        val blankOut = arrayOfNulls<Any>(1)
                        decodeTeaString("", View.combineMeasuredStates(0, 0) + 56, blankOut)
                        Logger.log((blankOut[0] as String).intern())
                        continue
                    }
                    cardInfo.samsungPayServiceId = property.propertyTypeValue
                    continue
                }
                val issuerOut = arrayOfNulls<Any>(1)
                decodeString(
                    "",
                    15 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                    (62 - (Process.myPid() shr 22)).toByte(),
                    issuerOut,
                )
                if (propertyTypeName == (issuerOut[0] as String).intern()) {
                    val value = property.propertyTypeValue
                    // Same rule as for the service id: blank values are logged and skipped, while
                    // null values fall through to the assignment.
                    if (value != null && value.isBlank()) {
                        val blankOut = arrayOfNulls<Any>(1)
                        decodeString(
                            "",
                            ExpandableListView.getPackedPositionChild(0L) + 66,
                            (TextUtils.getOffsetBefore("", 0) + 23).toByte(),
                            blankOut,
                        )
                        Logger.log((blankOut[0] as String).intern())
                        continue
                    }
                    cardInfo.samsungPayTspIssuerName = property.propertyTypeValue
                }
            }
        }

        return cardInfo
    }

    /**
     * Returns a wallet entry only when pushSession exists, its wallet info passes
     * WalletInfoValidator, and both walletId and deviceId are non-null. Otherwise it returns null.
     * The entry's name is a decoded constant.
     */
    @VisibleForTesting
    suspend fun fetchSamsungWalletInfo(): PushProvisioningModels.WalletInfo? {
        val walletInfo: SamsungWalletInfo? = pushSession?.fetchWalletInfo()
        if (WalletInfoValidator.isValid(walletInfo) && walletInfo != null) {
            val walletId = walletInfo.walletId
            if (walletId != null) {
                val deviceId = walletInfo.deviceId
                if (deviceId != null) {
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeString(
                        "",
                        TextUtils.indexOf("", "") + 7,
                        ((ViewConfiguration.getPressedStateDuration() shr 16) + 26).toByte(),
                        nameOut,
                    )
                    return PushProvisioningModels.WalletInfo((nameOut[0] as String).intern(), walletId, deviceId)
                }
            }
        }
        return null
    }

    /**
     * Requires stored card information and a non-empty wallet id from walletHelper, returning null
     * otherwise. Unlike fetchSamsungWalletInfo, a missing device id does not reject the entry: it
     * becomes empty text.
     */
    @VisibleForTesting
    suspend fun fetchWalletHelperInfo(): PushProvisioningModels.WalletInfo? {
        if (ProvisioningSession.cardInformation == null) {
            return null
        }
        val walletId: String? = walletHelper?.fetchWalletId()
        if (walletId.isNullOrEmpty()) {
            return null
        }
        val deviceId: String = walletHelper?.fetchDeviceId() ?: ""
        val nameOut = arrayOfNulls<Any>(1)
        decodeTeaString("", 6 - ((Process.getThreadPriority(0) + 20) shr 6), nameOut)
        return PushProvisioningModels.WalletInfo((nameOut[0] as String).intern(), walletId, deviceId)
    }

    /**
     * Collects at most two wallet entries, the walletHelper entry first and then the pushSession
     * entry. Each one is added only if its feature code is listed and the value from
     * findSupportedPropertyValue equals a decoded constant. As side effects it replaces
     * walletHelper and pushSession and writes samsungPayData to the data store.
     */
    private suspend fun collectCardInfos(
        supportedFeatures: List<SupportedFeature>,
        supportedProperties: List<SupportedProperty>,
    ): List<PushProvisioningModels.WalletInfo> {
        val cardInformation: ArrayList<PushProvisioningModels.WalletInfo> = arrayListOf()
        val tokenNum: String = findSupportedPropertyValue(supportedProperties)
        // any() stops at the first feature whose code matches, so the decoded code is computed at
        // most once per feature checked.
        val hasWalletClientFeature = supportedFeatures.any { feature ->
            val code = feature.code
            val elapsedCpuTime = Process.getElapsedCpuTime()
            val codeOut = arrayOfNulls<Any>(1)
            decodeString(
                "",
                24 - ImageFormat.getBitsPerPixel(0),
                (42 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toByte(),
                codeOut,
            )
            code == (codeOut[0] as String).intern()
        }
        if (hasWalletClientFeature) {
            val information = ProvisioningSession.cardInformation
            walletHelper = if (information != null) {
                WalletClientHelper(
                    VisaInAppCoreInterfaceFactory.visaInAppSdkConfigInterface.applicationContext,
                    information,
                    ProvisioningSession.dataStore,
                )
            } else {
                null
            }
            val valueOut = arrayOfNulls<Any>(1)
            decodeString(
                "",
                TextUtils.getTrimmedLength("") + 19,
                ((ViewConfiguration.getTapTimeout() shr 16) + 110).toByte(),
                valueOut,
            )
            // The wallet-client entry is fetched only when the looked-up property value matches. A
            // null result from fetchWalletHelperInfo adds nothing.
            if (tokenNum == (valueOut[0] as String).intern()) {
                val fallback = fetchWalletHelperInfo()
                fallback?.let {
                    cardInformation.add(fallback)
                }
            }
        }
        // Only the first feature matching the second code is processed, and the method returns
        // right after it. Features after that match are never examined.
        for (feature in supportedFeatures) {
            val code = feature.code
            val codeOut = arrayOfNulls<Any>(1)
            decodeTeaString("", Color.rgb(0, 0, 0) + 16777242, codeOut)
            if (code == (codeOut[0] as String).intern()) {
                // Must run before the helper is built, because the helper is constructed from the
                // samsungPayData this call writes to the data store.
                updateSamsungPayData(supportedProperties)
                val information = ProvisioningSession.cardInformation
                pushSession = if (information != null) {
                    val applicationContext: Context =
                        VisaInAppCoreInterfaceFactory.visaInAppSdkConfigInterface.applicationContext
                    val samsungPayData = ProvisioningSession.dataStore.samsungPayData
                    val dataStore: ProvisioningDataStore = ProvisioningSession.dataStore
                    SamsungPayHelper(applicationContext, information, samsungPayData, SamsungPayStatusHandler(dataStore))
                } else {
                    null
                }
                // Readiness is only checked when both the service id and the issuer name are
                // present and non-empty.
                if (hasSamsungPayData()) {
                    val helper = pushSession
                    if (helper != null && helper.isSamsungPayReady()) {
                        val valueOut = arrayOfNulls<Any>(1)
                        decodeString(
                            "",
                            19 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            (110 - TextUtils.indexOf("", "", 0)).toByte(),
                            valueOut,
                        )
                        if (tokenNum == (valueOut[0] as String).intern()) {
                            val samsungEntry = fetchSamsungWalletInfo()
                            samsungEntry?.let {
                                cardInformation.add(samsungEntry)
                            }
                        }
                    }
                }
                return cardInformation
            }
        }
        return cardInformation
    }

    /**
     * Chooses the source of the two payment-data fields and always overwrites the data store's
     * samsungPayData. When otherInfo holds both keys its values are used. If either key is
     * missing, or otherInfo is null, parseSamsungPayData(properties) is used instead. For example,
     * id "A" with issuer "" sets only the id, so hasSamsungPayData later returns false.
     */
    @VisibleForTesting
    fun updateSamsungPayData(properties: List<SupportedProperty>?) {
        var cardInfo = PushProvisioningModels.SamsungPayData()

        val otherInfo = currentRequest?.otherInfo
        if (otherInfo != null) {
            Logger.log("" + otherInfo)

            val serviceIdKeyOut = arrayOfNulls<Any>(1)
            decodeString(
                "",
                TextUtils.getOffsetBefore("", 0) + 22,
                (103 - Color.alpha(0)).toByte(),
                serviceIdKeyOut,
            )
            val samsungPayServiceId = otherInfo[(serviceIdKeyOut[0] as String).intern()]
            val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val issuerKeyOut = arrayOfNulls<Any>(1)
            decodeString(
                "",
                27 - (if (quartSecDegrees > 0.0) 1 else if (quartSecDegrees == 0.0) 0 else -1),
                (View.resolveSizeAndState(0, 0, 0) + 13).toByte(),
                issuerKeyOut,
            )
            val samsungPayTspIssuerName = otherInfo[(issuerKeyOut[0] as String).intern()]

            // A missing key triggers the property fallback, but a present empty value does not.
            // Such a value only leaves that field unset and is logged.
            if (samsungPayServiceId == null || samsungPayTspIssuerName == null) {
                cardInfo = parseSamsungPayData(properties)
            } else {
                Logger.log("" + samsungPayServiceId + "" + samsungPayTspIssuerName)

                if (samsungPayServiceId.toString().isNotEmpty()) {
                    // The map value must actually be a String; any other type passes the emptiness
                    // check via toString() but throws ClassCastException on this cast.
                    cardInfo.samsungPayServiceId = samsungPayServiceId as String
                } else {
                    val emptyOut = arrayOfNulls<Any>(1)
                    decodeTeaString("", Color.rgb(0, 0, 0) + 16777272, emptyOut)
                    Logger.log((emptyOut[0] as String).intern())
                }

                if (samsungPayTspIssuerName.toString().isNotEmpty()) {
                    cardInfo.samsungPayTspIssuerName = samsungPayTspIssuerName as String
                } else {
                    val emptyOut = arrayOfNulls<Any>(1)
                    decodeString(
                        "",
                        ExpandableListView.getPackedPositionType(0L) + 65,
                        ((ViewConfiguration.getFadingEdgeLength() shr 16) + 23).toByte(),
                        emptyOut,
                    )
                    Logger.log((emptyOut[0] as String).intern())
                }
            }
        } else {
            cardInfo = parseSamsungPayData(properties)
        }

        Logger.log("" + cardInfo)
        ProvisioningSession.dataStore.samsungPayData = cardInfo
    }

    /**
     * True only when both the service id and the issuer name in the stored payment data are
     * non-null and non-empty.
     */
    @VisibleForTesting
    fun hasSamsungPayData(): Boolean {
        val spInformation = ProvisioningSession.dataStore.samsungPayData
        if (spInformation.samsungPayServiceId.isNullOrEmpty() || spInformation.samsungPayTspIssuerName.isNullOrEmpty()) {
            return false
        }
        return true
    }

    /**
     * Entry point. It records the listener, payload and request before starting the flow, because
     * later steps read cardSession, currentRequest and ProvisioningSession.encPayload. The flow is
     * started with a null callback, so every callback?.onRequestEnded() along this path does
     * nothing, and only the listener hears the outcome.
     */
    override suspend fun handleRequest(
        liveData: WalletRequestData,
    ) {
        cardSession = liveData.listener

        encPayload = liveData.walletRequest.encPayload

        ProvisioningSession.encPayload = encPayload
        Logger.log("" + liveData)

        currentRequest = liveData.walletRequest

        provisionCard(liveData.walletRequest, null)
    }

    /**
     * Ends the callback's request, then reports a newly created error of the given type to the
     * listener. Unlike the other listener calls in this class, this runs on the IO dispatcher.
     */
    private suspend fun notifyError(
        callback: WalletRequestCallback?,
        type: VPErrorType,
        error: NetworkError?,
    ) {
        withContext(Dispatchers.IO) {
            callback?.onRequestEnded()
            cardSession?.onError(ErrorFactory.createError(type, error))
        }
    }
}

/**
 * Decodes a protected string literal; the result is stored in the first slot of [output].
 */
private fun decodeString(s: String, length: Int, shift: Byte, output: Array<Any?>) {
    // Exceptions thrown inside reflectively invoked methods reach here wrapped by Method.invoke,
    // and the catch at the end rethrows their cause.
    try {
        val input = s.toCharArray()
        val state = PairCipherState()
        // Each table character is first mapped through a reflectively resolved static method, and
        // decryption uses the mapped copy.
        var table = cipherTable
        val intType = Int::class.javaPrimitiveType
        val decodedTable = CharArray(table.size)
        for (index in table.indices) {
            // Resolved methods are cached in DynamicClassLoader.methodCache under fixed integer
            // keys. Only the first lookup loads the class and resolves the method, and later calls
            // reuse the cached Method.
            var tableMethod = DynamicClassLoader.methodCache[881006940]
            if (tableMethod == null) {
                tableMethod = (DynamicClassLoader.loadClass(
                    Process.myTid() shr 22,
                    48 - MotionEvent.axisFromString(""),
                    (Gravity.getAbsoluteGravity(0, 0) + 5569).toChar(),
                ) as Class<*>).getMethod("", intType)
                DynamicClassLoader.methodCache[881006940] = tableMethod
            }
            decodedTable[index] = (tableMethod as Method).invoke(null, table[index].code) as Char
        }
        table = decodedTable

        // Uses the same cache key as the table step, so after any table entry has been mapped, the
        // key is mapped through that same method.
        var keyMethod = DynamicClassLoader.methodCache[881006940]
        if (keyMethod == null) {
            val first = -1 - TextUtils.lastIndexOf("", '0', 0)
            val second = 49 - (ViewConfiguration.getJumpTapTimeout() shr 16)
            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
            keyMethod = (DynamicClassLoader.loadClass(
                first,
                second,
                (5568 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)).toChar(),
            ) as Class<*>).getMethod("", intType)
            DynamicClassLoader.methodCache[881006940] = keyMethod
        }
        // The mapped key's code is the grid width: table positions are computed as row * key.code
        // + column.
        val key = (keyMethod as Method).invoke(null, cipherKey.code) as Char

        val result = CharArray(length)
        val pairLength: Int
        // With an odd length the final character has no partner, so it is only offset by shift and
        // excluded from pair processing. For example, length 7 gives pairLength 6, so pairs (0,1),
        // (2,3), (4,5) are processed and index 6 is shifted alone.
        if (length % 2 != 0) {
            pairLength = length - 1
            result[pairLength] = (input[pairLength].code - shift).toChar()
        } else {
            pairLength = length
        }
        if (pairLength > 1) {
            state.index = 0
            // Walks the input two characters at a time, using state.index as the cursor and the
            // state object for the pair's rows and columns.
            while (state.index < pairLength) {
                val position = state.index
                state.firstChar = input[position]
                state.secondChar = input[position + 1]
                // Two identical characters are not looked up in the grid; each is just lowered by
                // shift.
                if (state.firstChar == state.secondChar) {
                    result[position] = (state.firstChar.code - shift).toChar()
                    result[position + 1] = (state.secondChar.code - shift).toChar()
                } else {
                    var locateMethod = DynamicClassLoader.methodCache[1535502173]
                    if (locateMethod == null) {
                        val locateClass = DynamicClassLoader.loadClass(
                            View.getDefaultSize(0, 0),
                            49 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            (5569 - Color.blue(0)).toChar(),
                        ) as Class<*>
                        val objectType = Any::class.java
                        locateMethod = locateClass.getMethod(
                            "",
                            objectType, objectType, intType, objectType, objectType, intType,
                            objectType, objectType, intType, objectType, objectType, intType, objectType,
                        )
                        DynamicClassLoader.methodCache[1535502173] = locateMethod
                    }
                    // After this call the code reads the pair's row and column fields from state
                    // and compares the returned column with the second character's column.
                    val locatedColumn = (locateMethod as Method).invoke(
                        null,
                        state, state, key.code, state, state, key.code,
                        state, state, key.code, state, state, key.code, state,
                    ) as Int
                    val secondColumn = state.secondColumn
                    // Same column case: the first output comes from a table index computed by
                    // another reflective method, and the second comes from the second character's
                    // own row and column.
                    if (locatedColumn == secondColumn) {
                        var lookupMethod = DynamicClassLoader.methodCache[-709142630]
                        if (lookupMethod == null) {
                            val lookupClass = DynamicClassLoader.loadClass(
                                View.resolveSizeAndState(0, 0, 0),
                                49 - View.combineMeasuredStates(0, 0),
                                ((ViewConfiguration.getTouchSlop() shr 8) + 5569).toChar(),
                            ) as Class<*>
                            val objectType = Any::class.java
                            lookupMethod = lookupClass.getMethod(
                                "",
                                objectType, objectType, intType, intType, objectType, objectType,
                                intType, intType, objectType, intType, objectType,
                            )
                            DynamicClassLoader.methodCache[-709142630] = lookupMethod
                        }
                        val tableIndex = (lookupMethod as Method).invoke(
                            null,
                            state, state, key.code, key.code, state, state,
                            key.code, key.code, state, key.code, state,
                        ) as Int
                        val secondIndex = state.secondRow * key.code + state.secondColumn
                        result[state.index] = table[tableIndex]
                        result[state.index + 1] = table[secondIndex]
                    } else {
                        val firstRow = state.firstRow
                        val secondRow = state.secondRow
                        // Same row case: both columns move one place left with wrap-around. With
                        // key.code 5, column 0 becomes (0 + 5 - 1) % 5 = 4 and column 3 becomes 2.
                        if (firstRow == secondRow) {
                            state.firstColumn = (state.firstColumn + key.code - 1) % key.code
                            state.secondColumn = (secondColumn + key.code - 1) % key.code
                            result[state.index] = table[firstRow * key.code + state.firstColumn]
                            result[state.index + 1] = table[secondRow * key.code + state.secondColumn]
                        } else {
                            val secondIndex = secondRow * key.code + state.firstColumn
                            result[state.index] = table[firstRow * key.code + secondColumn]
                            result[state.index + 1] = table[secondIndex]
                        }
                    }
                }
                state.index += 2
            }
        }
        // Every output character, including the trailing odd one and equal pairs, is finally XORed
        // with 0x359a.
        for (index in 0 until length) {
            result[index] = (result[index].code xor 0x359a).toChar()
        }
        output[0] = String(result)
    } catch (thrown: Throwable) {
        // Unwraps a reflective wrapper so callers see the underlying exception, and rethrows the
        // original throwable when it has no cause.
        throw thrown.cause ?: thrown
    }
}

/**
 * Decodes a protected string literal with a 16-round block cipher; the result is stored
 * in the first slot of [output].
 */
private fun decodeTeaString(s: String, length: Int, output: Array<Any?>) {
    // The result array is sized to the input and then trimmed to the requested length when the
    // String is built.
    try {
        val input = s.toCharArray()
        val state = BlockCipherState()
        val result = CharArray(input.size)
        state.index = 0
        val block = CharArray(2)
        val intType = Int::class.javaPrimitiveType
        // Each iteration decrypts one two-character block. The loop never changes state.index
        // itself, so its progress depends on the advance call at the end of the block.
        while (state.index < input.size) {
            val position = state.index
            block[0] = input[position]
            block[1] = input[position + 1]
            // The round sum starts at 58224 and drops by 40503 after each round, for example to
            // 17721 after round one and to 58224 - 16 * 40503 = -589824 after all sixteen.
            var sum = 58224
            for (round in 0 until 16) {
                val right = block[1]
                val left = block[0]
                // Mixing term for the second half: left plus sum, XORed with left shifted left by
                // four plus a char derived from roundKeyA. It is combined with left ushr 5 and
                // roundKeyB inside the reflective method.
                val mixed = (left.code + sum) xor
                    ((left.code shl 4) + (roundKeyA.code.toLong() xor -0x4ff3e0ce265a5203L).toInt().toChar().code)
                val shifted = left.code ushr 5
                var rightMethod = DynamicClassLoader.methodCache[-1356538531]
                if (rightMethod == null) {
                    rightMethod = (DynamicClassLoader.loadClass(
                        ViewConfiguration.getKeyRepeatDelay() shr 16,
                        49 - Drawable.resolveOpacity(0, 0),
                        ((ViewConfiguration.getEdgeSlop() shr 16) + 5569).toChar(),
                    ) as Class<*>).getMethod("", intType, intType, intType, intType)
                    DynamicClassLoader.methodCache[-1356538531] = rightMethod
                }
                val newRight = (rightMethod as Method).invoke(null, right.code, mixed, shifted, roundKeyB.code) as Char
                // The second half is replaced first, and the first half is then updated from this
                // new value, so the two updates in each round must stay in this order.
                block[1] = newRight
                val head = block[0]
                // Same mixing shape as above, built from the new second half with roundKeyC, and
                // combined with roundKeyD in the reflective call.
                val mixedLeft = (newRight.code + sum) xor
                    ((newRight.code shl 4) + (roundKeyC.code.toLong() xor -0x4ff3e0ce265a5203L).toInt().toChar().code)
                val shiftedLeft = newRight.code ushr 5
                var leftMethod = DynamicClassLoader.methodCache[-1356538531]
                if (leftMethod == null) {
                    val first = ViewConfiguration.getLongPressTimeout() shr 16
                    val second = TextUtils.lastIndexOf("", '0', 0, 0) + 50
                    val elapsedCpuTime = Process.getElapsedCpuTime()
                    leftMethod = (DynamicClassLoader.loadClass(
                        first,
                        second,
                        ((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 5568).toChar(),
                    ) as Class<*>).getMethod("", intType, intType, intType, intType)
                    DynamicClassLoader.methodCache[-1356538531] = leftMethod
                }
                block[0] = (leftMethod as Method).invoke(null, head.code, mixedLeft, shiftedLeft, roundKeyD.code) as Char
                sum -= 40503
            }
            // Writes the finished block to the same positions it was read from.
            val blockIndex = state.index
            result[blockIndex] = block[0]
            result[blockIndex + 1] = block[1]
            // This call receives the state object twice and is the only code in the loop that can
            // move state.index on.
            var advanceMethod = DynamicClassLoader.methodCache[1413065212]
            if (advanceMethod == null) {
                advanceMethod = (DynamicClassLoader.loadClass(
                    ViewConfiguration.getMinimumFlingVelocity() shr 16,
                    48 - TextUtils.lastIndexOf("", '0', 0),
                    (Color.alpha(0) + 5569).toChar(),
                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                DynamicClassLoader.methodCache[1413065212] = advanceMethod
            }
            (advanceMethod as Method).invoke(null, state, state)
        }
        // Only the first length characters are kept, so any decrypted padding past that length is
        // dropped.
        output[0] = String(result, 0, length)
    } catch (thrown: Throwable) {
        throw thrown.cause ?: thrown
    }
}

/**
 * Grid characters for decodeString. Each entry is mapped through a reflective method before use.
 */
private val cipherTable: CharArray = charArrayOf()

/**
 * Mapped at run time into the grid width used by decodeString.
 */
private val cipherKey: Char = '\u3c1b'

/**
 * Widened to Long, XORed with the same 64-bit constant as roundKeyA, and truncated back to a char
 * before it enters the first-half mix.
 */
private val roundKeyC: Char = '\u6b01'

/**
 * Passed unchanged to the reflective method that produces the new first half in each round.
 */
private val roundKeyD: Char = '\ufa6f'

/**
 * Widened, XORed with a 64-bit constant and truncated to a char before being added into the
 * second-half mix.
 */
private val roundKeyA: Char = '\ue8b4'

/**
 * Passed unchanged to the reflective method that produces the new second half in each round.
 */
private val roundKeyB: Char = '\u8850'
