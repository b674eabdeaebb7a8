package com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * to show the list of cardOwner Verification Methods in card Owner Verification List
 */

@Parcelize
data class CardOwnerVerificationContact(
        val contactType: String, //Contact type is value that represent certain type of communication method that is associated with Profile data.
        val contactId: String, //Contact ID is  unique identifier of contact.
        val contactValue: String, //Contact value is string in masked format that represent end user communication method
        val sendOTVCode: Boolean //Send OTV code return information about OTV code that has been sent to End User communication method.
) : Parcelable
