/*
 * Holds the result of adding a card: its id or an error reason.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.samsungpay

data class SamsungPayAddCardInfo(
    val cardId: String? = "",
    val errorReason: String? = ""
)
