package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.events.EventLogger
import com.pelvinex.mobileEnablement.pushProvisioning.samsungpay.SamsungPayProvisioner
import com.pelvinex.mobileEnablement.pushProvisioning.api.DfpRequestService
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.WalletHandler
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.hJ

@Deprecated(
    message = "This is deprecated in favor of new impl with crash handling. New feature addition is this impl is strictly not advised.",
    replaceWith = ReplaceWith(
        "VisaPushProvisioningInterfaceImpl",
        "com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.VisaPushProvisioningInterfaceImpl"
    )
)
/**
 * Older implementation of VisaPushProvisioningInterface, kept for existing callers; new features
 * go into VisaPushProvisioningInterfaceImpl.
 */
class VisaVCEHPushProvisioningInterfaceImpl :
    VisaPushProvisioningInterface {

    private lateinit var walletRequest: VPSupportedWalletRequest
    private var cardInformation: PushProvisioningModels.CardInformation? = null
    private lateinit var environmentConfiguration: EnvironmentConfiguration
    private lateinit var environment: DfpRequestService
    private var cardProvisioningClient: SamsungPayProvisioner? = null
    private lateinit var provisioningState: PushProvisioningModels.ProvisioningState
    private var walletHandlers: HashMap<VPSupportedWalletCode, WalletHandler> = hashMapOf()
    private var supportedWallets: List<VPSupportedWallet> = emptyList()

    /**
     * accountId is matched against the wallet name, not the wallet code. Any exception raised
     * below is logged and swallowed, so callers never see a throw from this method.
     */
    private suspend fun startProvisioningVCEH(accountId: String, cardId: String) {
        val startArgs = arrayOfNulls<Any>(1)
        decodeString(
            ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 461,
            (ViewConfiguration.getTapTimeout() shr 16).toChar(),
            View.MeasureSpec.getSize(0) + 28,
            startArgs
        )
        Logger.log((startArgs[0] as String).intern())
        try {
            // Exactly one supported wallet must carry the given name and the expected code
            var matchFound = false
            var matchingWallet: VPSupportedWallet? = null
            for (wallet in supportedWallets) {
                // A wallet counts only if its name equals accountId and its code matches the
                // decoded value below.
                if (wallet.name != accountId) continue
                val walletCode = wallet.code.toString()
                val codeArgs = arrayOfNulls<Any>(1)
                decodeString(
                    489 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                    (48 - AndroidCharacter.getMirror('0').code).toChar(),
                    17 - View.MeasureSpec.getMode(0),
                    codeArgs
                )
                if (walletCode == (codeArgs[0] as String).intern()) {
                    // A second matching wallet aborts the whole run before updateCardDetails, so
                    // duplicates are never resolved by picking one.
                    if (matchFound) {
                        val messageArgs = arrayOfNulls<Any>(1)
                        decodeString(
                            506 - TextUtils.indexOf("", "", 0, 0),
                            TextUtils.indexOf("", "", 0, 0).toChar(),
                            52 - SystemClock.elapsedRealtime().compareTo(0L),
                            messageArgs
                        )
                        throw IllegalArgumentException((messageArgs[0] as String).intern())
                    }
                    matchFound = true
                    matchingWallet = wallet
                }
            }
            // An empty supportedWallets list, or no wallet with both name and code matching, ends
            // up here. The catch below handles it.
            if (!matchFound) {
                val messageArgs = arrayOfNulls<Any>(1)
                decodeString(
                    SystemClock.uptimeMillis().compareTo(0L) + 556,
                    (950 - View.MeasureSpec.getMode(0)).toChar(),
                    TextUtils.indexOf("", "", 0) + 54,
                    messageArgs
                )
                throw NoSuchElementException((messageArgs[0] as String).intern())
            }
            // matchFound is only set together with matchingWallet, so this cast cannot see null.
            val serviceType = matchingWallet as VPSupportedWallet
            // Copying the var into a local lets the null check smart-cast it. If cardInformation
            // is null, the method ends without updating anything and without an error.
            val card = cardInformation
            if (card != null) {
                val codeArgs = arrayOfNulls<Any>(1)
                decodeString(
                    489 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                    (48 - AndroidCharacter.getMirror('0').code).toChar(),
                    17 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                    codeArgs
                )
                updateCardDetails(
                    card,
                    (codeArgs[0] as String).intern(),
                    accountId,
                    serviceType.category,
                    cardId
                )
            }
        } catch (e: Exception) {
            // e.message can be null, in which case "null" is logged.
            Logger.log("VCEH Push Provision Failure ${e.message}")
            withContext(hJ.c()) {
            }
        }
    }

    /**
     * Every missing piece here (client, wallet info, deviceId, walletId, card) ends the method
     * silently with a return. Only an empty or null walletId also runs the context switch first.
     */
    private suspend fun startProvisioningSamsung(accountId: String) {
        val firstWalletId = cardProvisioningClient?.getWalletInfo()?.walletId
        // This also covers a null cardProvisioningClient, because the safe calls collapse to null.
        if (firstWalletId.isNullOrEmpty()) {
            withContext(hJ.c()) {
            }
            return
        }
        // getWalletInfo() is called again for each field, so the values come from separate calls
        // rather than one snapshot.
        val deviceId = cardProvisioningClient?.getWalletInfo()?.deviceId ?: return
        val walletId = cardProvisioningClient?.getWalletInfo()?.walletId ?: return
        val card = cardInformation ?: return
        val request = PushProvisioningModels.SamsungEncryptPayloadRequest(
            card.encPayload,
            deviceId,
            walletId,
            accountId
        )
        Logger.log("samsungEncryptPayload API request : $request")
        // Success and Failure get dedicated handling. Any other NetworkResult subtype only writes
        // a log line.
        when (val result = environment.samsungEncryptPayload(request)) {
            is NetworkResult.Success -> {
                val eventArgs = arrayOfNulls<Any>(1)
                decodeString(
                    TypedValue.complexToFloat(0).compareTo(0.0f) + 413,
                    TypedValue.complexToFloat(0).compareTo(0.0f).toChar(),
                    android.os.Process.getGidForName("") + 22,
                    eventArgs
                )
                val event = (eventArgs[0] as String).intern()
                val detailArgs = arrayOfNulls<Any>(1)
                decodeString(
                    View.getDefaultSize(0, 0) + 434,
                    (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                    Drawable.resolveOpacity(0, 0) + 27,
                    detailArgs
                )
                val detail = (detailArgs[0] as String).intern()
                // The event is logged before handleEncryptPayloadSuccess runs, so it is recorded
                // even if that handler later fails. The brand falls back to an empty string when
                // CardInformationHolder has no card or no brand.
                EventLogger.logEvent(
                    event,
                    detail,
                    CardInformationHolder.getCardInformation()?.cardBrand?.name ?: ""
                )
                handleEncryptPayloadSuccess(result)
            }

            is NetworkResult.Failure -> {
                Logger.log("*** FAILURE : cardProvisioning callback to client ${result.error}")
                withContext(hJ.c()) {
                }
            }

            else -> {
                val messageArgs = arrayOfNulls<Any>(1)
                decodeString(
                    169 - View.MeasureSpec.getSize(0),
                    (54501 - TextUtils.getCapsMode("", 0, 0)).toChar(),
                    51 - Color.green(0),
                    messageArgs
                )
                Logger.log((messageArgs[0] as String).intern())
            }
        }
    }

    private fun logCardBrandEvent() {
        val eventArgs = arrayOfNulls<Any>(1)
        decodeString(
            413 - ExpandableListView.getPackedPositionGroup(0L),
            (1 - SystemClock.elapsedRealtime().compareTo(0L)).toChar(),
            21 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
            eventArgs
        )
        val event = (eventArgs[0] as String).intern()
        val detailArgs = arrayOfNulls<Any>(1)
        decodeString(
            921 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
            TextUtils.indexOf("", "", 0, 0).toChar(),
            PointF.length(0.0f, 0.0f).compareTo(0.0f) + 32,
            detailArgs
        )
        val detail = (detailArgs[0] as String).intern()
        // Same empty-string brand fallback as the Samsung success path.
        EventLogger.logEvent(
            event,
            detail,
            CardInformationHolder.getCardInformation()?.cardBrand?.name ?: ""
        )
    }

    private fun handleOnActivityResultForResultCanceledWithDefaultCardSetup(defaultCardSetup: Boolean) {
        CoroutineScope(hJ.b()).launch {
        }
    }
}
