/*
 * Resumes a suspended getWalletId call with the wallet id carried by a WalletExists event, or with
 * null for an error or any other event.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.wallet

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class StatusCallback(private val continuation: Continuation<String?>): TokenEventListener {
    override fun onTokenEvent(event: WalletResult) {
        val walletId = when(event){
            is WalletResult.ErrorRetrievingWallet -> null
            is WalletResult.WalletExists -> event.walletId
            else -> null
        }
        continuation.resume(walletId)
    }

}
