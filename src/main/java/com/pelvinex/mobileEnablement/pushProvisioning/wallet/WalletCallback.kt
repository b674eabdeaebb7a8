package com.pelvinex.mobileEnablement.pushProvisioning.wallet

/** The wallet set-up callback the card-push SDK keeps for a wallet's provisioning (its companion's getWalletCallback). */
interface WalletCallback
