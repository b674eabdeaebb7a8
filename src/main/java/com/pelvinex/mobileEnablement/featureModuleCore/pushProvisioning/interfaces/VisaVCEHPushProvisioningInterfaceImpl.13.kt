package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.annotation.VisibleForTesting
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VPUpdateTokenStatusListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPUpdateTokenStatusRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.samsungpay.SamsungPayProvisioner
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter
import com.pelvinex.mobileEnablement.pushProvisioning.status.ProvisionStatusMapper
import com.pelvinex.mobileEnablement.pushProvisioning.w.SamsungPayGateway
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.TokenProvisioner
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileEnablement.validatePayloadService.model.SupportedProperty
import com.pelvinex.mobileFoundation.dataProvider.Logger

/**
 * @description Android VCEH Visa Push Provisioning Interface{VCEH}
 */
@Deprecated(message = "This is deprecated in favor of new impl with crash handling. New feature addition is this impl is strictly not advised.",
            replaceWith = ReplaceWith(
                "VisaPushProvisioningInterfaceImpl",
                "com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.VisaPushProvisioningInterfaceImpl"
            ))
class VisaVCEHPushProvisioningInterfaceImpl : VisaPushProvisioningInterface {
  private var cardInformation: PushProvisioningModels.CardInformation? = null
  private lateinit var walletRequest: VPSupportedWalletRequest
  private var cardProvisioningClient: SamsungPayProvisioner? = null
  private var tokenProvisioner: TokenProvisioner? = null
  private lateinit var walletStore: SamsungPayGateway
  private lateinit var provisioningState: PushProvisioningModels.SamsungPayInfo

  private lateinit var clientId: String
  private lateinit var supportedWallets: List<VPSupportedWallet>
  private var testScenario: VPTestScenario? = null

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  private fun parseSupportedProperties(supportedProperties: List<SupportedProperty>?): PushProvisioningModels.SamsungPayInfo {
    // One-slot output array. decodeString writes its result into index 0, which is then read back
    // as a String.
    val decoded = arrayOfNulls<Any>(1)
    decodeString(
      830 - Color.argb(0, 0, 0, 0),
      (32532 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L)).toChar(),
      31 - View.MeasureSpec.getSize(0),
      decoded
    )
    Logger.log((decoded[0] as String).intern())
    val provisioningData = PushProvisioningModels.SamsungPayInfo()

    supportedProperties?.forEach { information ->
      val propertyTypeName = information.propertyTypeName
      val nameDecoded = arrayOfNulls<Any>(1)
      decodeString(
        861 - View.MeasureSpec.getMode(0),
        (TextUtils.lastIndexOf("", '0', 0) + 1).toChar(),
        15 - KeyEvent.keyCodeFromString(""),
        nameDecoded
      )
      // Each property is matched against two names in turn. Properties matching neither are
      // ignored, and a later match overwrites an earlier one.
      if (propertyTypeName == (nameDecoded[0] as String).intern()) {
        // A blank value is only logged; a null or filled one is stored
        if (information.propertyTypeValue?.isBlank() == true) {
          val messageDecoded = arrayOfNulls<Any>(1)
          decodeString(
            709 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
            (View.MeasureSpec.getSize(0) + 54400).toChar(),
            57 - ViewConfiguration.getScrollFriction().compareTo(0.0f),
            messageDecoded
          )
          Logger.log((messageDecoded[0] as String).intern())
        } else {
          provisioningData.samsungPayServiceId = information.propertyTypeValue
        }
      } else {
        val issuerDecoded = arrayOfNulls<Any>(1)
        decodeString(
          876 - (ViewConfiguration.getLongPressTimeout() shr 16),
          (Color.argb(0, 0, 0, 0) + 25921).toChar(),
          Color.rgb(0, 0, 0) + 16777231,
          issuerDecoded
        )
        if (propertyTypeName == (issuerDecoded[0] as String).intern()) {
          // Same rule as the service id: a blank value is only logged, while a null or filled one
          // is stored.
          if (information.propertyTypeValue?.isBlank() == true) {
            val messageDecoded = arrayOfNulls<Any>(1)
            decodeString(
              (ViewConfiguration.getScrollBarSize() shr 8) + 765,
              KeyEvent.getDeadChar(0, 0).toChar(),
              (ViewConfiguration.getEdgeSlop() shr 16) + 65,
              messageDecoded
            )
            Logger.log((messageDecoded[0] as String).intern())
          } else {
            provisioningData.samsungPayTspIssuerName = information.propertyTypeValue
          }
        }
      }
    }

    return provisioningData
  }

  private fun applySamsungPayConfig(supportedProperties: List<SupportedProperty>?) {
    // Reset first, so values from an earlier call never carry into this one.
    provisioningState = PushProvisioningModels.SamsungPayInfo()
    walletRequest.otherInfo?.let { otherInfo ->
      Logger.log("Client otherInfo - $otherInfo")

      val decoded = arrayOfNulls<Any>(1)
      decodeString(
        (Process.myPid() shr 22) + 660,
        (SystemClock.uptimeMillis().compareTo(0L) + 15118).toChar(),
        22 - View.getDefaultSize(0, 0),
        decoded
      )
      val samsungPayServiceId: Any? = otherInfo[(decoded[0] as String).intern()]
      decodeString(
        (Process.myTid() shr 22) + 682,
        TextUtils.getOffsetBefore("", 0).toChar(),
        KeyEvent.getDeadChar(0, 0) + 27,
        decoded
      )
      val samsungPayTspIssuerName: Any? = otherInfo[(decoded[0] as String).intern()]

      // Both keys must be present for the client values to be used. If either is missing, the
      // whole config comes from the supported properties, and a lone client value is dropped.
      if (samsungPayServiceId == null || samsungPayTspIssuerName == null) {
        provisioningState = parseSupportedProperties(supportedProperties)
        return@let
      }

      Logger.log("Client passed Samsung Pay Config - $samsungPayServiceId and $samsungPayTspIssuerName")
      // An empty value is only logged and leaves the field null. A non-empty value must be a
      // String, because it is cast.
      if (samsungPayServiceId.toString().isNotEmpty()) {
        provisioningState.samsungPayServiceId = samsungPayServiceId as String
      } else {
        decodeString(
          708 - KeyEvent.getModifierMetaStateMask().toByte(),
          (54401 - ViewConfiguration.getScrollFriction().compareTo(0.0f)).toChar(),
          55 - ImageFormat.getBitsPerPixel(0),
          decoded
        )
        Logger.log((decoded[0] as String).intern())
      }

      if (samsungPayTspIssuerName.toString().isNotEmpty()) {
        provisioningState.samsungPayTspIssuerName = samsungPayTspIssuerName as String
      } else {
        decodeString(
          765 - (ViewConfiguration.getTapTimeout() shr 16),
          Color.red(0).toChar(),
          (ViewConfiguration.getScrollBarSize() shr 8) + 65,
          decoded
        )
        Logger.log((decoded[0] as String).intern())
      }
    } ?: run { provisioningState = parseSupportedProperties(supportedProperties) }

    Logger.log("Storing SamsungPay config : $provisioningState")
    // Stored on every path, even when neither field was filled. walletStore must be initialised
    // before this runs.
    walletStore.provisioningData = provisioningState
  }

  private suspend fun getTokenMetadata(walletCode: VPSupportedWalletCode): PushProvisioningModels.TokenMetadata? {
    return when (walletCode) {
      VPSupportedWalletCode.GooglePayPushProvision -> {
        // Null when there is no provisioner or it returns no token.
        val token = tokenProvisioner?.fetchToken() ?: return null
        PushProvisioningModels.TokenMetadata(gToken = token)
      }
      VPSupportedWalletCode.SamsungPayPushProvision -> {
        val info = cardProvisioningClient?.fetchCardInfo() ?: return null
        // The DPAN is checked before the status, so a present DPAN always wins. Status -21 without
        // a DPAN still yields metadata carrying only the response code. Any other status gives
        // null.
        if (info.cardDPan != null) {
          PushProvisioningModels.TokenMetadata(pan = info.cardDPan, responseCode = info.status)
        } else if (info.status == -21) {
          PushProvisioningModels.TokenMetadata(responseCode = info.status)
        } else {
          return null
        }
      }
      else -> null
    }
  }

  private suspend fun getGoogledWalletRequestIdentifier(): PushProvisioningModels.PayloadItem? {
    // Needs card details set by updateCardDetails first. Otherwise no payload is built.
    cardInformation ?: return null

    val googleToken = tokenProvisioner?.fetchToken()
    // An empty token is treated the same as a missing one.
    if (googleToken.isNullOrEmpty()) return null

    // Missing token details become an empty accountSource rather than aborting the payload.
    val googleTokenReference = tokenProvisioner?.fetchTokenDetails() ?: ""

    val decoded = arrayOfNulls<Any>(1)
    decodeString(
      SystemClock.currentThreadTimeMillis().compareTo(-1L) + 368,
      (13570 - MotionEvent.axisFromString("")).toChar(),
      (ViewConfiguration.getFadingEdgeLength() shr 16) + 6,
      decoded
    )

    return PushProvisioningModels.PayloadItem(
      appId = (decoded[0] as String).intern(),
      accountReference = googleToken,
      accountSource = googleTokenReference
    )
  }

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  fun failTokenStatusUpdate(
    error: VPError,
    statusRequest: VPUpdateTokenStatusRequest,
    listener: VPUpdateTokenStatusListener) {
    val decoded = arrayOfNulls<Any>(1)
    decodeString(
      1001 - Color.argb(0, 0, 0, 0),
      View.resolveSizeAndState(0, 0, 0).toChar(),
      19 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
      decoded
    )
    // Analytics are recorded before the listener is told, so the event is logged even if the
    // callback throws.
    MepAnalyticsReporter.trackDetailedEvent(
      screenVisited = (decoded[0] as String).intern(),
      attributeName = getOperationTypeName(statusRequest.operationType),
      attributeValue = getOperationReasonName(statusRequest.operationReason),
      errorCodeValue = error.code,
      errorCodeDescription = error.description,
      walletName = ProvisionStatusMapper.decodeWalletName(statusRequest.walletCode)
    )
    listener.updateTokenStatusFailure(this, error)
  }

  @Deprecated(message = "This is deprecated in favor of latest updateToken() API call",
              replaceWith = ReplaceWith("updateToken(VPTokenDetails? = null)", "com.pelvinex.mobileEnablement.VisaPushProvisioningInterface"))
  /**
   * Only cardInformation, the expiry and supportedWallets are touched. The remaining parameters
   * are accepted but not read here.
   */
  fun updateCardDetails(info: PushProvisioningModels.CardInformation, pdpa: String? = null, epaCardOrTokenExpiryFlag: String? = null, dtToken: String? = null, dePluginEnabled: String = "", consumerMobileNumberExists: Boolean = false) {
    cardInformation = info
    // Every slash is removed, so an expiry written as "MM/YY" is stored as "MMYY". The passed-in
    // object is changed in place.
    if (info.expiry?.contains("/") == true) {
      info.expiry = info.expiry?.replace("/", "")
    }

    // The wallet list depends only on testScenario. A null or unlisted scenario falls to the else
    // branch and offers both wallets. clientId must be set before this runs wherever a Google Pay
    // entry carries otherInfo, since reading an unset lateinit throws.
    supportedWallets = when (testScenario) {
      VPTestScenario.GOOGLE_ENABLED_SAMSUNG_DISABLED -> {
        when {
          // Wallet otherInfo is attached only when epaEndDate is non-empty. Otherwise the wallet
          // is offered with no extra info.
          info.epaEndDate?.isNotEmpty() == true -> {
            listOf(
              VPSupportedWallet(
                walletCode = VPSupportedWalletCode.GooglePayPushProvision,
                canPush = true,
                otherInfo = hashMapOf(
                  VPGPAYSTABLEID to clientId,
                  VPGPAYGWID to BuildConfig.GATEWAY_ID,
                ),
              ),
            )
          }
          else -> {
            listOf(
              VPSupportedWallet(VPSupportedWalletCode.GooglePayPushProvision, true))
          }
        }
      }
      VPTestScenario.GOOGLE_DISABLED_SAMSUNG_ENABLED -> {
        when {
          info.epaEndDate?.isNotEmpty() == true -> {
            listOf(
              VPSupportedWallet(
                walletCode = VPSupportedWalletCode.SamsungPayPushProvision,
                canPush = true,
                otherInfo = hashMapOf(
                  VPSAMSUNGPAYMERCHANTID to BuildConfig.SAMSUNGPAY_MERCHANT_ID,
                  VPSAMSUNGPAYSERVICEID to BuildConfig.SAMSUNGPAY_SERVICE_ID,
                  VPSAMSUNGPAYSERVICEISSUERNAME to BuildConfig.SAMSUNGPAY_TSPISSUERNAME,
                  VPSAMSUNGPAYPUSHAPPID to BuildConfig.SAMSUNGPUSHAPP_ID,
                  VPSAMSUNGPAYPUSHPROGRAMID to BuildConfig.SAMSUNGPUSHPROGRAM_ID,
                ),
              ),
            )
          }
          else -> {
            listOf(
              VPSupportedWallet(VPSupportedWalletCode.SamsungPayPushProvision, true))
          }
        }
      }
      VPTestScenario.GOOGLE_SAMSUNG_DISABLED -> {
        // No wallets are offered in this scenario.
        listOf<VPSupportedWallet>()
      }
      else -> {
        // Default: both wallets, each with its full otherInfo, whatever epaEndDate holds.
        listOf(
          VPSupportedWallet(
            walletCode = VPSupportedWalletCode.GooglePayPushProvision,
            canPush = true,
            otherInfo = hashMapOf(
              VPGPAYSTABLEID to clientId,
              VPGPAYGWID to BuildConfig.GATEWAY_ID,
            ),
          ),
          VPSupportedWallet(
            walletCode = VPSupportedWalletCode.SamsungPayPushProvision,
            canPush = true,
            otherInfo = hashMapOf(
              VPSAMSUNGPAYMERCHANTID to BuildConfig.SAMSUNGPAY_MERCHANT_ID,
              VPSAMSUNGPAYSERVICEID to BuildConfig.SAMSUNGPAY_SERVICE_ID,
              VPSAMSUNGPAYSERVICEISSUERNAME to BuildConfig.SAMSUNGPAY_TSPISSUERNAME,
              VPSAMSUNGPAYPUSHAPPID to BuildConfig.SAMSUNGPUSHAPP_ID,
              VPSAMSUNGPAYPUSHPROGRAMID to BuildConfig.SAMSUNGPUSHPROGRAM_ID,
            ),
          ),
        )
      }
    }
  }
}
