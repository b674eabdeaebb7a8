package com.pelvinex.mobileEnablement.pushProvisioningService.model

/**
 * The push provisioning SDK's data: the card being pushed, the wallets the server offers for it,
 * and the bodies of the provisioning server's requests and responses. Each member holds only what
 * the SDK's code builds or reads.
 */
object PushProvisioningModels {

    /** The card scheme of the card being pushed. */
    enum class CardBrand { VISA, MASTER_CARD, JCB }

    /**
     * The card being pushed: its scheme, last four digits and the issuer's encrypted payload; the
     * card's expiry and its end date for the issuer's payment app, where the card update gives them.
     */
    data class CardInformation(
        val cardBrand: CardBrand,
        val last4: String,
        val encPayload: String,
        var expiry: String? = null,
        val epaEndDate: String? = null,
    ) {
        /** The last four digits under the name the wallets' provisioners read them by. */
        val last4digits: String get() = last4
    }

    /** The card holder's billing address, handed to the wallet with the pushed card. */
    data class BillingAddress(
        val addressLine1: String?,
        val addressLine2: String?,
        val city: String?,
        val stateProvinceCode: String?,
        val postalCode: String?,
        val countryCode: String?,
        val phoneNumber: String?,
    )

    /** How a wallet provisions: in-app pay wallets, or a synchronous or asynchronous web flow. */
    enum class WalletCategory(val category: String) {
        WALLET_CATEGORY_PAYS("PAYS"),
        WALLET_CATEGORY_SYNC_FLOW("SYNC_FLOW"),
        WALLET_CATEGORY_ASYNC_FLOW("ASYNC_FLOW"),
        DEFAULT_CATEGORY("DEFAULT"),
    }

    /** The outcome of a push to a wallet, reported in the provisioning confirmation. */
    enum class EventType {
        SDK_PUSH_GOOGLE_COMPLETE,
        SDK_PUSH_GOOGLE_FAIL,
        SDK_PUSH_SAMSUNG_COMPLETE,
        SDK_PUSH_SAMSUNG_FAIL,
    }

    data class ErrorDetails(val description: String?)

    /** The status a token's provisioning confirmation reports. */
    enum class ConfirmationStatus

    /** Body of the provisioning confirmation. */
    data class ProvisioningRequest(
        val tokenRefId: String? = null,
        val eventType: String,
        val errorDetails: ErrorDetails? = null,
        val walletProviderId: String?,
        val encryptedPayload: String? = null,
    )

    class ProvisioningResponse

    /** Body of the web-link provisioning request. */
    data class ProvisionRequest(val clientId: String, val userId: String)

    /** The provisioning the server started for the web link, and its status. */
    data class ProvisionResponse(val provisionId: String?, val status: String? = null)

    /** The state of a web-link provisioning. */
    data class ProvisioningStatus(val status: String?)

    /** A wallet the server offers for the card. */
    data class Wallet(
        val category: String?,
        val channel: String?,
        val status: String?,
        val tokenRequestor: String?,
        val tokenRequestorLogo: String?,
    )

    /** One encrypted card entry of a wallets request, with the wallet account it may already be in. */
    data class PayloadItem(
        val appId: String,
        val accountReference: String?,
        val accountSource: String?,
    )

    /** Body of the android wallets request. */
    data class AndroidWalletsRequest(
        val appId: String,
        val encryptedPayload: List<PayloadItem>,
    )

    data class AndroidWalletsResponse(val wallets: List<Wallet>)

    data class GoogleEncryptPayloadRequest(
        val encPayload: String,
        val stableHardwareId: String?,
        val activeWalletId: String?,
        val eventType: String?,
    )

    /** The wallet's push token for the card and the card holder's billing address, as the encrypt-payload service returns them. */
    data class GoogleEncryptPayloadResponse(val token: String, val billingAddress: BillingAddress? = null)

    data class SamsungEncryptPayloadRequest(
        val encPayload: String,
        val deviceId: String?,
        val walletId: String?,
        val accountId: String?,
    )

    /** The Samsung Pay push token for the card, as the Samsung encrypt-payload service returns it. */
    data class ProvisioningResponse2(val token: String, val cardType: String, val cardBrand: String)

    data class EncryptedPayloadRequest(
        val encPayload: String,
        val tokenRequestor: String?,
        val eventType: String?,
        val tokenRequestorId: String?,
        val returnUrl: String?,
    )

    /** The web page that provisions the card, and the provisioning's token id. */
    data class EncryptedPayloadResponse(val url: String, val provisionTokenId: String)

    /** A token the wallet SDK reports for the card. */
    data class WalletTokenInfo(
        val clientWalletAccountId: String? = null,
        val tokenLast4: String? = null,
        val status: Int? = null,
    )

    data class WalletInfo(
        val name: String,
        val walletId: String?,
        val deviceId: String?,
    )

    data class WalletRequestIdentifier(
        val type: String,
        val walletProviderId: String?,
        val secret: String?,
    )

    /** Samsung Pay's service settings for the card's issuer. */
    class SamsungPayInfo(
        var samsungPayServiceId: String? = null,
        var samsungPayTspIssuerName: String? = null,
    )
}
