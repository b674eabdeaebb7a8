/*
 * Turns a wallet card-list callback into the issuer token id of the entry matching
 * TokenProvisioner's card, for the suspended getCardId call. An empty list, no match or a refresh
 * each resume with an empty string, so the result is never null.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.wallet

import com.pelvinex.mobileFoundation.dataProvider.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import com.google.android.gms.tapandpay.issuer.TokenInfo

internal class CardNumberCallback(private val continuation: Continuation<String>, private val provisioner: TokenProvisioner) : TokenListCallback {

    override fun onTokensUpdated(cardList: List<TokenInfo>) {
        if (cardList.isNullOrEmpty()) {
            continuation.resume("")
        } else {
            // The first entry accepted by isCardMatch supplies its issuerTokenId; any later
            // matches are ignored.
            val pair = cardList.firstOrNull { card -> provisioner.isCardMatch(card) }?.let { card ->
                Logger.log("" + card.issuerTokenId)
                card.issuerTokenId
            } ?: run {
                Logger.log("")
                ""
            }

            continuation.resume(pair)
        }
    }

    override fun onRefresh() {
        Logger.log("")
        continuation.resume("")
    }
}
