package com.pelvinex.mobileEnablement.pushProvisioning.samsungpay

import com.pelvinex.mobileEnablement.pushProvisioning.VPToken

/**
 * The steps of provisioning a card to a wallet: prepare the wallet, read its status and the
 * card's token, add the card, and close the wallet session.
 */
internal interface ProvisionTask {
    fun initialize()

    fun closeSession()

    suspend fun getTokenStatus(): SamsungPayWalletInfo?

    suspend fun buildToken(): VPToken

    suspend fun provisionCard(cardNumber: String, expiryMonth: String, expiryYear: String): SamsungPayAddCardInfo
}
