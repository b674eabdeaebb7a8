package com.pelvinex.mobileEnablement.pushProvisioning.wallet

import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileFoundation.dataProvider.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import unnamed.Pi1

internal class TokenStatusCallback(private val continuation: Continuation<Pair<VPTokenStatus, String?>>, private val provisioner: TokenProvisioner) : TokenListCallback {

    override fun onTokensUpdated(cardList: List<Pi1>) {
        if (cardList.isEmpty()) {
            continuation.resume(
                Pair(
                    VPTokenStatus.Unknown,
                    ""
                )
            )
        } else {
            val pair: Pair<VPTokenStatus, String?> = cardList.firstOrNull { card -> provisioner.isCardMatch(card) }?.let { card ->
                Logger.log("" + card.j())
                Pair(TokenStatusMapper.toTokenStatus(card.j()), null)
            }?: run {
                Logger.log("")
                Pair(VPTokenStatus.Unknown, "")
            }

            continuation.resume(pair)
        }
    }

    override fun onRefresh() {
        Logger.log("")
        continuation.resume(
            Pair(VPTokenStatus.Unknown, "")
        )
    }
}
