/*
 * Keeps push-provisioning state in one singleton so that separate calls share the wallet client,
 * the cached supported wallets and their request, card information, a session token and per-wallet
 * handlers. configure is the reset point: it clears the cached wallets, card information and
 * token, replaces the wallet client, and finally sets up ServiceFactory from the given
 * configuration. The remaining members are plain reads and writes with no checks on the values
 * they store.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.mctc.ServiceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.model.TokenDetails
import com.pelvinex.mobileEnablement.pushProvisioning.component.ProvisioningComponent
import com.pelvinex.mobileEnablement.pushProvisioning.component.factory.WalletClientFactory
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels

/**
 * Holds push-provisioning flow state for the lifetime of the process: cached supported wallets,
 * the wallet client, registered wallet handlers, and per-flow inputs.
 */
object PushProvisioningSession {
    private var sessionToken: String = ""

    var cardInformation: PushProvisioningModels.CardInformation? = null
        private set

    private var walletClientInstance: ProvisioningComponent? = null

    /** Returns the wallet client, creating one when none exists. */
    val walletClient: ProvisioningComponent
        get() {
            // The backing field is read once. When it is null, a client is created and stored, and
            // the recursive read then takes the non-null branch and returns that stored client.
            val client = walletClientInstance
            if (client != null) {
                return client
            }
            walletClientInstance = WalletClientFactory.create()
            return walletClient
        }

    var supportedWalletRequest: VPSupportedWalletRequest? = null
        private set

    /** Cached supported wallets. */
    var supportedWallets: List<VPSupportedWallet> = ArrayList()
        private set

    /** Resets the cached flow state and applies the given SDK configuration. */
    fun configure(config: VisaInAppConfigInterface) {
        // Starts again from a new empty list. walletHandlers and supportedWalletRequest are not
        // cleared here, so they survive reconfiguration.
        supportedWallets = ArrayList()
        cardInformation = null
        sessionToken = ""
        // This replaces any existing client, including one that the walletClient getter created
        // lazily.
        walletClientInstance = WalletClientFactory.create()
        // Runs last, after all local state has been reset.
        ServiceFactory.configure(config.getEnvironmentConfiguration(), config.httpConfiguration)
    }


    /** Records the supported-wallet request. */
    fun updateSupportedWalletRequest(request: VPSupportedWalletRequest) {
        supportedWalletRequest = request
    }

    /** Stores the session token. */
    fun setSessionToken(token: String) {
        sessionToken = token
    }

    /** Retrieves the stored session token. */
    fun getSessionToken(): String = sessionToken

    /* Handlers registered per wallet code. */
    private val walletHandlers = HashMap<VPSupportedWalletCode, TokenDetails>()

    /** Returns the registered handler for [code], or null when none has been registered. */
    fun getWalletHandler(code: VPSupportedWalletCode): TokenDetails? = walletHandlers[code]

    /** Registers an externally-created TokenDetails handler keyed by its wallet code. */
    fun registerWalletHandler(code: VPSupportedWalletCode, handler: TokenDetails) {
        // A second registration for the same code replaces the earlier handler; there is no
        // removal method.
        walletHandlers[code] = handler
    }

    /**
     * Stores the given list reference as the cache, replacing the previous one; callers outside
     * see it only through the read-only List type.
     */
    fun updateSupportedWallets(wallets: List<VPSupportedWallet>) {
        supportedWallets = wallets
    }

    /** Caches card information for the current flow. */
    fun updateCardInformation(cardInformation: PushProvisioningModels.CardInformation?) {
        // Passing null clears the cached card information.
        this.cardInformation = cardInformation
    }

    /** Accepts a session token without acting on it. */
    fun checkSessionToken(sessionToken: String) {}
}
