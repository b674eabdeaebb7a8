/*
 * Holds optional terms, privacy, agreement text and customer-care contacts as a Parcelable value
 * that VSURequest can carry.
 */
package com.pelvinex.mobileEnablement.visaInAppStepUp

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TNCInfo(val termsAndConditionsUrl: String?, val privacyPolicyUrl: String?, val nonPrepaidIssuerAgreementText: String?, val issuerAgreementText: String?, val customerCareNumber: String?, val customereCareEmail: String?) :
    Parcelable
