package com.pelvinex.mobileEnablement.pushProvisioning

import android.os.Parcel
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * A class representing a Token.
 *
 * @param deviceType      Type of device(e.g: mobile device.)
 * @param deviceDetails   Details of device.
 * @param tokenStatus     Status of the token.
 * @param provisionStatus Status of provisioning.
 * @param reason          Reason for token status.
 */

@Parcelize
data class VPToken(
    val deviceType: VPDeviceType,
    val deviceDetails: VPDeviceDetail?,
    val tokenStatus: VPTokenStatus,
    val provisionStatus: VPProvisionStatus,
    val reason: String? = null
) : Parcelable
