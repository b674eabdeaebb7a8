package com.pelvinex.mobileEnablement.inAppCore

/**
 * Interface that is implemented by the VISA's SDK Core to expose the initialize method
 * of the SDK.
 */
interface VisaInAppCoreInterface {
    /**
     * Get the listener where core would be sending replies.
     */
    val listener: VisaInAppCoreListener

    /**
     * Initialize Visa's In-App SDK.
     */
    suspend fun initialize()
}
