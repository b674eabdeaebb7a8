/*
 * Resolves a suspended fetchTokenStatus call with the mapped token state of the wallet entry that
 * matches TokenProvisioner's card. A match yields its status paired with null. An empty list, no
 * match or a refresh each yield Unknown paired with an empty string, so the second value tells a
 * found card from a missing one.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.wallet

import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileFoundation.dataProvider.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import com.google.android.gms.tapandpay.issuer.TokenInfo

internal class TokenStatusCallback(private val continuation: Continuation<Pair<VPTokenStatus, String?>>, private val provisioner: TokenProvisioner) : TokenListCallback {

    override fun onTokensUpdated(cardList: List<TokenInfo>) {
        if (cardList.isEmpty()) {
            continuation.resume(
                Pair(
                    VPTokenStatus.Unknown,
                    ""
                )
            )
        } else {
            // Only the first match is mapped; its raw tokenState goes through TokenStatusMapper,
            // the same mapping that toVPToken uses.
            val pair: Pair<VPTokenStatus, String?> = cardList.firstOrNull { card -> provisioner.isCardMatch(card) }?.let { card ->
                Logger.log("" + card.tokenState)
                Pair(TokenStatusMapper.toTokenStatus(card.tokenState), null)
            }?: run {
                Logger.log("")
                Pair(VPTokenStatus.Unknown, "")
            }

            continuation.resume(pair)
        }
    }

    /**
     * A refresh ends the wait with the same Unknown result as an empty list, so the caller is not
     * left suspended.
     */
    override fun onRefresh() {
        Logger.log("")
        continuation.resume(
            Pair(VPTokenStatus.Unknown, "")
        )
    }
}
