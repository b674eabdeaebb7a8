/*
 * Parcelable error report carrying its category, code, description, correlation ID and an optional
 * underlying exception.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VPError(
    val type: VPErrorType,
    val code: String,
    val description: String,
    val correlationId: String,
    val exception: Throwable? = null,
): Parcelable
