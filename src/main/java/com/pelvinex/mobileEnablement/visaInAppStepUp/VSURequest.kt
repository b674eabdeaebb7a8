/*
 * Parcelable request bundling payload, signed nonce, event type, component id and optional
 * TNCInfo.
 */
package com.pelvinex.mobileEnablement.visaInAppStepUp

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VSURequest(val encPayload: String, val signedNonce: String, val eventType: String, val componentId: String,val tncInfo: TNCInfo? = null): Parcelable
