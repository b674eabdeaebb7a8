/*
 * Pairs the display text for one verification-contact row with its CardOwnerVerificationContact;
 * divider visibility defaults to 0 and content description to null.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model

data class ContactsListViewState (
        val title: String, // email, phone number or voice
        val description: String, //OTP will be sent to registered email, phone number or call on contact phone number
        val viewDividerVisibility: Int= 0,
        val contactMethod: CardOwnerVerificationContact,
        val contentDescription:String ? = null ,
)
