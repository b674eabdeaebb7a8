package com.pelvinex.mobileEnablement.pushProvisioning

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Whether a card can still be provisioned to a wallet.
 */
@Parcelize
enum class VPProvisionStatus : Parcelable {
    ReadyToProvision,
    NotAvailable,
    AlreadyProvisioned,
    AlreadyProvisionedAndSetAsDefault
}
