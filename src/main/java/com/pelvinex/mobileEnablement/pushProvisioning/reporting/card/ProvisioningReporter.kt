package com.pelvinex.mobileEnablement.pushProvisioning.reporting.card

import android.content.Context
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileFoundation.dataProvider.Logger

/** Reports how a card's push to a wallet ended: the card, the wallet and token, and the reason when it failed. */
object ProvisioningReporter {

    fun report(
        context: Context?,
        information: PushProvisioningModels.CardInformation,
        walletId: String,
        tokenId: String,
        reasonCode: String,
        reasonMessage: String,
        isSuccessful: Boolean
    ) {
        val outcome = if (isSuccessful) "provisioned" else "not provisioned ($reasonCode: $reasonMessage)"
        Logger.log("Card ${information.cardBrand.name} ${information.last4digits} in wallet $walletId, token $tokenId: $outcome")
    }
}
