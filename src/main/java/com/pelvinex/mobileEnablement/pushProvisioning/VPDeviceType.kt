package com.pelvinex.mobileEnablement.pushProvisioning

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Where a token lives: on this device, on the web, or on a paired device.
 */
@Parcelize
enum class VPDeviceType : Parcelable {
    CurrentDevice,
    Web,
    PairedDevice
}
