package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.annotation.VisibleForTesting
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.analytics.AnalyticsLogger
import com.pelvinex.mobileEnablement.pushProvisioning.error.ErrorFactory
import com.pelvinex.mobileEnablement.pushProvisioning.reporting.card.ProvisioningReporter
import com.pelvinex.mobileEnablement.pushProvisioning.steps.ConfirmStep
import com.pelvinex.mobileEnablement.pushProvisioning.token.TokenDetails
import com.pelvinex.mobileEnablement.pushProvisioning.token.TokenDetailsList
import com.pelvinex.mobileEnablement.pushProvisioning.wallets.SupportedWalletsListener
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileEnablement.validatePayloadService.model.SupportedProperty
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Deprecated(
    message = "This is deprecated in favor of new impl with crash handling. New feature addition is this impl is strictly not advised.",
    replaceWith = ReplaceWith("VisaPushProvisioningInterfaceImpl", "com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.VisaPushProvisioningInterfaceImpl")
)
class VisaVCEHPushProvisioningInterfaceImpl : VisaPushProvisioningInterface {

    private var walletRequest: VPSupportedWalletRequest? = null
    private var environmentConfiguration: EnvironmentConfiguration? = null
    private var context: Context? = null
    private var androidConfirmStep: ConfirmStep? = null
    private var provisioningState: PushProvisioningModels.SamsungPayInfo? = null

    /// Wallet Specific Objects
    private var walletHandlers: HashMap<VPSupportedWalletCode, TokenDetails> = HashMap()

    private fun trackProvisioningEvent(authorizationCode: String, status: String, description: String) {
        guardIndex = (guardCounter + 1) % 128
        val analytics = AnalyticsLogger
        val firstOffset = MotionEvent.axisFromString("") + 414
        val firstKey = KeyEvent.normalizeMetaState(0).toChar()
        val firstLength = View.getDefaultSize(0, 0) + 21
        // decodeString hands its result back through slot 0 of this one-element array. The cast
        // below throws if that slot does not hold a String.
        val firstOut = arrayOfNulls<Any>(1)
        decodeString(firstOffset, firstKey, firstLength, firstOut)
        val firstArgument = (firstOut[0] as String).intern()
        val secondOffset = (ViewConfiguration.getScrollBarSize() shr 8) + 912
        val secondKey = ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar()
        val secondLength = 9 - View.MeasureSpec.getMode(0)
        val secondOut = arrayOfNulls<Any>(1)
        decodeString(secondOffset, secondKey, secondLength, secondOut)
        val secondArgument = (secondOut[0] as String).intern()
        // The brand falls back to an empty string when either the provider instance or its
        // cardBrand is null, so logEvent always receives a non-null brand.
        val information = CardInformationProvider.getInstance()
        val cardProductBrand: String
        if (information != null) {
            val cardBrand = information.cardBrand
            if (cardBrand != null) {
                guardCounter = (guardIndex + 65) % 128
                cardProductBrand = cardBrand.name
            } else {
                cardProductBrand = ""
            }
        } else {
            cardProductBrand = ""
        }
        analytics.logEvent(firstArgument, secondArgument, authorizationCode, status, description, cardProductBrand)
    }

    private fun processWalletCode(code: VPSupportedWalletCode, continuation: Continuation<Unit>): Any? {
        return dispatch(arrayOf<Any?>(this, code, continuation), 1934170308, -1934170300, System.identityHashCode(this))
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getLocalizedString(identifier: Int): String {
        // The result of dispatch is cast to String, so any other result type throws
        // ClassCastException here.
        return dispatch(arrayOf<Any?>(this, identifier), -1179990471, 1179990476, identifier) as String
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun applySupportedProperties(list: List<SupportedProperty>?) {
        dispatch(arrayOf<Any?>(this, list), 909688862, -909688862, System.identityHashCode(this))
    }

    private fun fetchEligibility(continuation: Continuation<PushProvisioningModels.WalletEligibility>): Any? {
        return dispatch(arrayOf<Any?>(this, continuation), 540111111, -540111110, System.identityHashCode(this))
    }

    private fun isSupportedWallet(code: VPSupportedWalletCode): Boolean {
        // Only the Google Pay and Samsung Pay push-provision codes count as supported. Every other
        // code returns false.
        if (code != VPSupportedWalletCode.GooglePayPushProvision) {
            guardCounter = (guardIndex + 21) % 128
            if (code != VPSupportedWalletCode.SamsungPayPushProvision) {
                val next = guardCounter + 79
                guardIndex = next % 128
                if (next % 2 != 0) {
                    val unused = 46 / 0
                }
                return false
            }
        }
        guardIndex = (guardCounter + 23) % 128
        return true
    }

    private suspend fun fetchSupportedWallets(
        request: VPSupportedWalletRequest,
        listener: SupportedWalletsListener? = null
    ): List<VPSupportedWallet> {
        // A blank encPayload never reaches the network. The listener is told WalletNotEligible on
        // the main thread, and the caller still gets an empty list, so callers see both the
        // callback and the empty result.
        if (request.encPayload.length != 0) {
            val deferred = CompletableDeferred<List<VPSupportedWallet>>()
            // The request runs in a fresh IO scope, not the caller's, so cancelling the awaiting
            // caller leaves the launched request running. The result comes back only through the
            // deferred.
            CoroutineScope(Dispatchers.IO).launch {
                deferred.complete(requestSupportedWallets(request, listener))
            }
            return deferred.await()
        }
        withContext(Dispatchers.Main) {
            listener?.getSupportedWalletsFailure(
                this@VisaVCEHPushProvisioningInterfaceImpl,
                ErrorFactory.create(VPErrorType.WalletNotEligible)
            )
        }
        // A new empty list is returned on every failure path, so callers never get null here.
        return ArrayList()
    }

    private suspend fun sendGetWalletsFailureCallback(
        listener: SupportedWalletsListener?,
        errorType: VPErrorType,
        networkError: NetworkError? = null
    ) {
        // Even when listener is null, the dispatcher switch still happens and nothing is
        // delivered. Without a networkError, the error is created with a null detail string.
        withContext(Dispatchers.Main) {
            listener?.getSupportedWalletsFailure(
                this@VisaVCEHPushProvisioningInterfaceImpl,
                ErrorFactory.create(errorType, networkError?.toString())
            )
        }
    }

    private fun sendProvisioningReport(
        information: PushProvisioningModels.CardInformation,
        walletId: String,
        tokenId: String,
        reasonCode: String,
        reasonMessage: String,
        isSuccessful: Boolean
    ) {
        guardIndex = (guardCounter + 79) % 128
        val reporter = ProvisioningReporter
        // A null context is still passed on to the reporter instead of stopping the report.
        var appContext = context
        if (appContext == null) {
            val next = guardIndex + 41
            guardCounter = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            appContext = null
        }
        reporter.report(
            appContext,
            information,
            walletId,
            tokenId,
            reasonCode = reasonCode,
            reasonMessage = reasonMessage,
            isSuccessful = isSuccessful
        )
        val next = guardIndex + 17
        guardCounter = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Returns the value of the first property whose type name matches the decoded name and whose
     * value is non-blank. A matching property with a blank value is skipped and the scan
     * continues. A null list, or one with no usable match, logs a message and returns an empty
     * string, never null.
     */
    private fun getEligibilityCheckMethod(list: List<SupportedProperty>?): String? {
        if (list != null) {
            for (property in list) {
                val propertyTypeName = property.propertyTypeName
                val offset = 290 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                val key = Color.red(0).toChar()
                val length = PointF.length(0.0f, 0.0f)
                val size = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 24
                val out = arrayOfNulls<Any>(1)
                decodeString(offset, key, size, out)
                if (propertyTypeName != (out[0] as String).intern()) {
                    continue
                }
                val next = guardCounter + 47
                guardIndex = next % 128
                if (next % 2 != 0) {
                    property.propertyTypeValue
                    throw NullPointerException()
                }
                val propertyTypeValue = property.propertyTypeValue
                if (propertyTypeValue != null && !propertyTypeValue.isBlank()) {
                    val check = guardCounter + 113
                    guardIndex = check % 128
                    if (check % 2 != 0) {
                        Logger.log("getEligibilityCheckMethod from BE : " + property.propertyTypeValue)
                        val value = property.propertyTypeValue
                        val unused = 91 / 0
                        return value
                    }
                    Logger.log("getEligibilityCheckMethod from BE : " + property.propertyTypeValue)
                    return property.propertyTypeValue
                }
            }
        }
        val logger = Logger
        val offset = 314 - (ViewConfiguration.getFadingEdgeLength() shr 16)
        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val key = (1 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1)).toChar()
        val size = Color.rgb(0, 0, 0) + 16777271
        val out = arrayOfNulls<Any>(1)
        decodeString(offset, key, size, out)
        logger.log((out[0] as String).intern())
        val next = guardCounter + 123
        guardIndex = next % 128
        if (next % 2 != 0) {
            val unused = 0 / 0
        }
        return ""
    }

    private fun confirmProvisioning(
        tokenId: String,
        status: PushProvisioningModels.ConfirmationStatus,
        reasonCode: String,
        reasonMessage: String
    ) {
        // The confirmation is fire-and-forget on a fresh IO scope, so this method returns before
        // requestConfirmation finishes. Note that the message is passed before the code, the
        // reverse of this method's parameter order.
        CoroutineScope(Dispatchers.IO).launch {
            requestConfirmation(tokenId, status, reasonMessage, reasonCode)
        }
        guardCounter = (guardIndex + 3) % 128
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun handleTokenDetails(
        tokenDetails: TokenDetailsList,
        tokenDetailsListener: VPTokenDetailsListener,
        walletCode: VPSupportedWalletCode
    ) {
        val found: Int
        if (!tokenDetails.isEmpty()) {
            var counter = guardCounter
            val next = counter + 55
            guardIndex = next % 128
            found = if (next % 2 != 0) 0 else 1
            counter += 61
            guardIndex = counter % 128
        } else {
            found = 0
        }
        // Only the first element of a non-empty list is used. It replaces any earlier entry for
        // the same wallet code in walletHandlers, and the remaining elements are ignored.
        if (found != 0) {
            walletHandlers.put(walletCode, tokenDetails[0])
            val details = tokenDetails[0]
            tokenDetailsListener.getTokenDetailsSuccess(this, VPTokenDetailsResponse(details.tokenData))
            return
        }
        // Reached when no token details were stored. An empty list reports TLCMTokenNotFound and
        // leaves walletHandlers unchanged.
        tokenDetailsListener.getTokenDetailsFailure(this, ErrorFactory.create(VPErrorType.TLCMTokenNotFound))
    }

    private fun startProvisioning(request: VPCardProvisioningRequest) {
        var otherInfoValue = ""
        val otherInfo = request.otherInfo
        // With no otherInfo, the value stays an empty string. Otherwise the entry under a decoded
        // key is converted with toString() before being sent.
        if (otherInfo != null) {
            guardIndex = (guardCounter + 7) % 128
            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val offset = 383 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1)
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val key = ((if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 8525).toChar()
            val length = 8 - TextUtils.lastIndexOf("", '0', 0, 0)
            val out = arrayOfNulls<Any>(1)
            decodeString(offset, key, length, out)
            otherInfoValue = otherInfo[(out[0] as String).intern()].toString()
        }
        // Provisioning runs on a fresh IO scope, so startProvisioning returns immediately and
        // gives no result or error to its caller.
        CoroutineScope(Dispatchers.IO).launch {
            requestProvisioning(request, otherInfoValue)
        }
        guardIndex = (guardCounter + 87) % 128
    }

    companion object {
        // Guard counters stepped throughout the class; their parity selects the control flow.
        private var guardCounter = 1
        /**
         * Both guard counters live in the companion, so every instance and every thread using this
         * class steps the same values.
         */
        private var decodeSeed: Long = 0L
        private var guardIndex = 0

        // Returns the decoded text for the given code (1, 2, 3 or any other value).
        @JvmStatic
        private fun localizedStringFor(args: Array<Any?>): Any? {
            val instance = args[0] as VisaVCEHPushProvisioningInterfaceImpl
            val intValue = (args[1] as Number).toInt()
            val start = guardIndex + 65
            guardCounter = start % 128
            if (start % 2 == 0) {
                throw NullPointerException()
            }
            if (intValue != 1) {
                if (intValue != 2) {
                    if (intValue != 3) {
                        val offset = 1182 - (ViewConfiguration.getPressedStateDuration() shr 16)
                        val key = ((android.os.Process.myTid() shr 22) + 16419).toChar()
                        val length = ExpandableListView.getPackedPositionChild(0L) + 10
                        val out = arrayOfNulls<Any>(1)
                        decodeString(offset, key, length, out)
                        val text = (out[0] as String).intern()
                        guardIndex = (guardCounter + 67) % 128
                        return text
                    }
                    val offset = TextUtils.indexOf("", '0', 0, 0) + 1209
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val key = ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 50929).toChar()
                    val length = (ViewConfiguration.getEdgeSlop() shr 16) + 6
                    val out = arrayOfNulls<Any>(1)
                    decodeString(offset, key, length, out)
                    val text = (out[0] as String).intern()
                    val next = guardCounter + 11
                    guardIndex = next % 128
                    if (next % 2 != 0) {
                        val unused = 93 / 0
                    }
                    return text
                }
                val offset = KeyEvent.normalizeMetaState(0) + 1198
                val key = (34496 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar()
                val length = 10 - View.MeasureSpec.makeMeasureSpec(0, 0)
                val out = arrayOfNulls<Any>(1)
                decodeString(offset, key, length, out)
                return (out[0] as String).intern()
            }
            val threadTime = SystemClock.currentThreadTimeMillis()
            val offset = 1192 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
            val key = (57729 - View.combineMeasuredStates(0, 0)).toChar()
            val length = 7 - View.resolveSize(0, 0)
            val out = arrayOfNulls<Any>(1)
            decodeString(offset, key, length, out)
            return (out[0] as String).intern()
        }
    }
}
