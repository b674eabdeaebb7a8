/*
 * Models a wallet lookup as found with an id, absent, or failed with a reason; sealed, so a when
 * over it can be exhaustive.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.wallet

sealed class WalletResult {
    data class WalletExists(val walletId: String) : WalletResult()

    object WalletAbsent : WalletResult()

    data class ErrorRetrievingWallet(val reason: String) : WalletResult()
}
