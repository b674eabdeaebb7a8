package com.pelvinex.mobileEnablement.inAppCore

import com.pelvinex.mobileEnablement.module.inAppCore.config.VisaInAppCoreImpl

/**
 * Factory object to provide instance of [VisaInAppCoreInterface].
 */
object VisaInAppCoreInterfaceFactory {
    lateinit var visaInAppSdkConfigInterface: VisaInAppConfigInterface
        private set

    /**
     * Create Visa's In-App SDK.
     * @param listener Implementation that extends [VisaInAppCoreListener] for core to
     * use as callbacks.
     */
    fun createCoreInterface(listener: VisaInAppCoreListener): VisaInAppCoreInterface {
        return VisaInAppCoreImpl(listener)
    }

    fun isVisaInAppSdkConfigInterfaceInitialized(): Boolean =
        this::visaInAppSdkConfigInterface.isInitialized

    /**
     * Register Visa's SdkConfigInterface.
     * @param visaInAppSdkConfigInterface Implementation that extends [VisaInAppConfigInterface].
     */
    fun registerVisaInAppSdkConfigInterface(visaInAppSdkConfigInterface: VisaInAppConfigInterface) {
        this.visaInAppSdkConfigInterface = visaInAppSdkConfigInterface
    }
}
