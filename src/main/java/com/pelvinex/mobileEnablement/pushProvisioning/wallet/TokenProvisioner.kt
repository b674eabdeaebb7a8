/*
 * Wraps a TapAndPayProvisioner for one card, forwarding push and setup requests and answering
 * status queries about that card as suspend functions. Each query except getDeviceId first
 * resolves the wallet id through getWalletId, which yields null when Google Play services is
 * unavailable. With a null or empty id the query answers at once with a default value; otherwise
 * it asks loadCardList for the wallet's tokens and lets one of the callback classes pick the entry
 * that isCardMatch accepts. The callbacks call back into isCardMatch and toVPToken, so those two
 * stay non-private.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.wallet

import android.app.Activity
import android.content.Context
import androidx.annotation.VisibleForTesting
import com.google.android.gms.tapandpay.issuer.UserAddress
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.ProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.w.SamsungPayGateway
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels.BillingAddress
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels.CardBrand
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels.CardInformation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tapandpay.issuer.TokenInfo

/**
 * cardInfo supplies the last four digits and brand used for matching; the provisioner defaults to
 * one built from the same context and can be replaced, for example in tests.
 */
internal class TokenProvisioner(context: Context, private val cardInfo: CardInformation, private val gateway: SamsungPayGateway, private val provisioner: TapAndPayProvisioner = TapAndPayProvisioner(context)) :
    ProvisionStatus
{
    // Kept for the Play services availability check in getWalletId; assigned from the constructor
    // argument in init.
    @JvmField
    var cardContext: Context

    companion object {}

    init {
        cardContext = context
    }

    // Null address fields become empty strings, so the builder receives a value for each of the
    // seven fields.
    private fun buildUserAddress(billingAddress: BillingAddress): UserAddress {
        return UserAddress.newBuilder()
            .setAddress1(billingAddress.addressLine1 ?: "")
            .setAddress2(billingAddress.addressLine2 ?: "")
            .setAdministrativeArea(billingAddress.stateProvinceCode ?: "")
            .setLocality(billingAddress.city ?: "")
            .setPhoneNumber(billingAddress.phoneNumber ?: "")
            .setPostalCode(billingAddress.postalCode ?: "")
            .setCountryCode(billingAddress.countryCode ?: "")
            .build()
    }

    // Converts the billing address to a UserAddress before delegating; the other push and setup
    // methods pass their arguments through unchanged.
    fun pushCard(activity: Activity, requestCode: Int, rawAssetId: ByteArray, billingAddress: BillingAddress, cardName: String, network: CardBrand) {
        provisioner.pushCard(activity, requestCode, rawAssetId, buildUserAddress(billingAddress), cardName, network)
    }

    fun startCardPush(activity: Activity, cardName: String, network: CardBrand, requestCode: Int) {
        provisioner.startCardPush(activity, cardName, network, requestCode)
    }

    fun pushProvision(activity: Activity, requestCode: Int, cardNumber: String, network: CardBrand, cardName: String) {
        provisioner.pushProvision(activity, requestCode, cardNumber, network, cardName)
    }

    fun launchDeviceSetup(activity: Activity, requestCode: Int) {
        provisioner.launchDeviceSetup(activity, requestCode)
    }

    @VisibleForTesting
    private fun isServiceAvailable(context: Context): Boolean {
        // Result 0 is ConnectionResult.SUCCESS; any other code, such as missing or outdated
        // services, counts as unavailable.
        val code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        if(code == 0)
            return true
        return false
    }

    // Suspends until StatusCallback receives a wallet-state event; when Play services is
    // unavailable it resumes immediately with null without contacting the wallet.
    suspend fun getWalletId(): String? {
        return suspendCoroutine {
            cont ->
            if(isServiceAvailable(cardContext)) provisioner.fetchWalletState(StatusCallback(cont)) else cont.resume(null)
        }
    }

    // Unlike the other queries, this skips the wallet-id and availability check and delegates
    // directly.
    suspend fun getDeviceId(): String? {
        return provisioner.fetchTokenReference()
    }

    suspend fun fetchTokenReference(): VPToken {
        // The wallet id must be resolved first, because it decides whether the card list is read
        // at all.
        val walletId = getWalletId()
        return fetchToken(walletId)
    }

    private suspend fun fetchToken(walletId: String?): VPToken {
        return suspendCoroutine {
            cont ->
            if (walletId.isNullOrEmpty()) {
                cont.resume(
                    VPToken(
                        VPDeviceType.CurrentDevice,
                        VPDeviceDetail(),
                        VPTokenStatus.ReadyToProvision,
                        VPProvisionStatus.ReadyToProvision
                    )
                )
            } else {
                // Passing this lets CardListCallback run isCardMatch and toVPToken against this
                // instance's card information.
                provisioner.loadCardList(CardListCallback(cont, this))
            }
        }
    }

    suspend fun fetchTokenStatus(): Pair<VPTokenStatus, String?> {
        val walletId = getWalletId()
        return fetchTokenStatus(walletId)
    }

    private suspend fun fetchTokenStatus(walletId: String?): Pair<VPTokenStatus, String?> {
        return suspendCoroutine {
            cont ->
            if (walletId.isNullOrEmpty()) {
                cont.resume(Pair(
                    VPTokenStatus.Unknown,
                    ""
                ))
            } else {
                provisioner.loadCardList(TokenStatusCallback(cont, this))
            }
        }
    }

    suspend fun getCardId(): String {
        val walletId = getWalletId()
        return getCardId(walletId)
    }

    private suspend fun getCardId(walletId: String?): String {
        return suspendCoroutine{
            cont ->
            if(walletId.isNullOrEmpty()) {
                cont.resume("")
            } else {
                provisioner.loadCardList(CardNumberCallback(cont, this))
            }
        }
    }

    private fun networkCode(network: Int): String {
        return when (network) {
            3 -> ""
            4 -> ""
            else -> ""
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun isCardMatch(card: TokenInfo): Boolean {
        val last4Match = cardInfo.last4digits == card.fpanLastFour
        return last4Match && cardInfo.cardBrand.name == networkCode(card.network)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun toVPToken(card: TokenInfo): VPToken {
        // Maps the raw tokenState once; the branches below decide the provision status from the
        // mapped value.
        val tokenStatus = TokenStatusMapper.toTokenStatus(card.tokenState)
        val token: VPToken
        when (tokenStatus) {
            // Active and suspended tokens count as provisioned, and isDefaultToken picks between
            // the two provisioned statuses; for example, an active default token gives
            // GoogleTokenStateActive with AlreadyProvisionedAndSetAsDefault.
            VPTokenStatus.GoogleTokenStateActive, VPTokenStatus.GoogleTokenStateSuspended -> {
                val provisionStatus =
                    if (card.isDefaultToken) VPProvisionStatus.AlreadyProvisionedAndSetAsDefault else VPProvisionStatus.AlreadyProvisioned
                token = VPToken(
                    VPDeviceType.CurrentDevice,
                    VPDeviceDetail(),
                    tokenStatus,
                    provisionStatus
                )
            }

            // A token awaiting identity verification is reported as already provisioned but never
            // as the default.
            VPTokenStatus.GoogleTokenStateNeedsIdentityVerification ->
                token = VPToken(
                    VPDeviceType.CurrentDevice,
                    VPDeviceDetail(),
                    VPTokenStatus.GoogleTokenStateNeedsIdentityVerification,
                    VPProvisionStatus.AlreadyProvisioned
                )

            else -> {
                // Any other mapped state keeps that status but reports the card as ready to
                // provision again.
                token = VPToken(
                    VPDeviceType.CurrentDevice,
                    VPDeviceDetail(),
                    TokenStatusMapper.toTokenStatus(card.tokenState),
                    VPProvisionStatus.ReadyToProvision
                )
            }
        }
        return token
    }
}
