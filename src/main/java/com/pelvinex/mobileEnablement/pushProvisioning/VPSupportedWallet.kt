package com.pelvinex.mobileEnablement.pushProvisioning

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VPSupportedWallet @JvmOverloads constructor(
    val code: VPSupportedWalletCode,
    val name: String,
    val category: String,
    val logoImageUrlString: String? = null,
    val tokens: List<VPToken>,
    val canPush: Boolean = true,
    val otherInfo: HashMap<String, String>? = null,
): Parcelable {
    /** A wallet offered by its code alone, with whether a card can be pushed to it and the wallet's settings. */
    constructor(walletCode: VPSupportedWalletCode, canPush: Boolean, otherInfo: HashMap<String, String>? = null) :
        this(walletCode, "", "", null, emptyList(), canPush, otherInfo)
}
