/*
 * Holds process-wide push provisioning state in one singleton: the pending wallet request, card
 * details, supported wallet list, selected wallet id, a lazily created wallet gateway, and token
 * callbacks keyed by wallet code. configure clears the per-session fields and points the service
 * factory at the app's environment and HTTP settings, so it should run before any request that
 * relies on that factory.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.ai.TokenDetail
import com.pelvinex.mobileEnablement.pushProvisioning.api.ServiceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.w.SamsungPayGateway
import com.pelvinex.mobileEnablement.pushProvisioning.w.WalletFactory
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels

object ProvisioningStore {

  var supportedRequest: VPSupportedWalletRequest? = null
  var cardInformation: PushProvisioningModels.CardInformation? = null
  var supportedWallets: List<VPSupportedWallet> = mutableListOf()
  var walletId: String = ""

  private var walletService: SamsungPayGateway? = null
  private val walletCallbacks = HashMap<VPSupportedWalletCode, TokenDetail>()

  /**
   * The reset leaves supportedRequest and any registered wallet callbacks untouched.
   */
  fun configure(config: VisaInAppConfigInterface) {
    // Reset configuration
    cardInformation = null
    supportedWallets = mutableListOf()
    walletId = ""

    // Set configuration
    walletService = WalletFactory.createGateway()
    ServiceFactory.instance.setConfiguration(config.getEnvironmentConfiguration(), config.httpConfiguration)
  }

  /**
   * When no gateway is held yet, this creates and stores one, then calls itself again to return
   * the stored instance.
   */
  fun getWalletService(): SamsungPayGateway {
    return walletService ?: run {
      walletService = WalletFactory.createGateway()
      getWalletService()
    }
  }

  fun acknowledge(walletId: String) {}

  fun registerWalletCallback(walletCode: VPSupportedWalletCode, callback: TokenDetail) {
    // A second registration for the same wallet code replaces the first, and a lookup for an
    // unregistered code returns null.
    walletCallbacks[walletCode] = callback
  }

  fun getWalletCallback(walletCode: VPSupportedWalletCode): TokenDetail? {
    return walletCallbacks[walletCode]
  }
}
