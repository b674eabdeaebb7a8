/*
 * Parcelable device detail whose model defaults to the running device's Build.MODEL.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

import android.os.Build
import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class VPDeviceDetail(
    val model: String = Build.MODEL
) : Parcelable
