package com.pelvinex.mobileEnablement.pushProvisioning

import android.os.Parcel
import android.os.Parcelable

/**
 * Whether a card can still be provisioned to a wallet. Parcelled by name; its CREATOR is declared
 * here, where the test scenarios read it.
 */
enum class VPProvisionStatus : Parcelable {
    ReadyToProvision,
    NotAvailable,
    AlreadyProvisioned,
    AlreadyProvisionedAndSetAsDefault;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VPProvisionStatus> = object : Parcelable.Creator<VPProvisionStatus> {
            override fun createFromParcel(source: Parcel): VPProvisionStatus = valueOf(source.readString()!!)
            override fun newArray(size: Int): Array<VPProvisionStatus?> = arrayOfNulls(size)
        }
    }
}
