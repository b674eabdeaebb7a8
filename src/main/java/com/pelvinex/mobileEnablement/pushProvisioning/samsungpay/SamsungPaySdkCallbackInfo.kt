/*
 * Carries what a Samsung Pay SDK callback returned: status, data string, card list, wallet bundle,
 * single card and any exception.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.samsungpay

import android.os.Bundle
import com.samsung.android.sdk.samsungpay.v2.card.Card

/**
 * Only exception is var, so it can be set after construction.
 */
data class SamsungPaySdkCallbackInfo(
    val status: Int? = -1,
    val data: String? = null,
    val listOfCards: List<Card>? = ArrayList(),
    val walletData: Bundle? = null,
    val card: Card? = null,
    var exception: Exception? = null
)
