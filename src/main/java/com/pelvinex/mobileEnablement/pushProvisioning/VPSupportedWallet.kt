package com.pelvinex.mobileEnablement.pushProvisioning

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VPSupportedWallet(
    val code: VPSupportedWalletCode,
    val name: String,
    val category: String,
    val logoImageUrlString: String? = null,
    val tokens: List<VPToken>,
): Parcelable
