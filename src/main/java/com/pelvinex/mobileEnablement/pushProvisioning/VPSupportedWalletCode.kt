package com.pelvinex.mobileEnablement.pushProvisioning

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The kinds of wallet a card can be pushed to.
 */
@Parcelize
enum class VPSupportedWalletCode : Parcelable {
    SamsungPayPushProvision,
    GooglePayPushProvision,
    VCEHPushProvision,
    MCTCPushProvision
}
