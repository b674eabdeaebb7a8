/*
 * Both callbacks get the core instance, plus either the init response or the error.
 */
package com.pelvinex.mobileEnablement.inAppCore

/** Receives the outcome of [VisaInAppCoreInterface.initialize]. */
interface VisaInAppCoreListener {
    fun initializationSuccess(visaInAppCore: VisaInAppCoreInterface, response: VICInitResponse)

    fun initializationFailure(visaInAppCore: VisaInAppCoreInterface, error: VICError)
}
