package com.pelvinex.mobileEnablement.pushProvisioning.wallet

import com.pelvinex.mobileFoundation.dataProvider.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import unnamed.Pi1

internal class CardNumberCallback(private val continuation: Continuation<String>, private val provisioner: TokenProvisioner) : TokenListCallback {

    override fun onTokensUpdated(cardList: List<Pi1>) {
        if (cardList.isNullOrEmpty()) {
            continuation.resume("")
        } else {
            val pair = cardList.firstOrNull { card -> provisioner.isCardMatch(card) }?.let { card ->
                Logger.log("" + card.h())
                card.h()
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
