package com.pelvinex.mobileEnablement.mep3dsStepUpFeature

import com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.VisaThreeDSStepUpInterfaceImpl
import com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.VisaThreeDSStepUpInterfaceUIImpl

/**
 * This is an object that provides access to all supported functions of Visa Step-Up.
 */
object VisaThreeDSStepUpInterfaceFactory {

    /**
     *  Get a new Visa Step-Up interface to the service.
     *
     * @return [VisaThreeDSStepUpInterface] a new [VisaThreeDSStepUpInterface]
     */
    fun createThreeDSStepUpInterface(): VisaThreeDSStepUpInterface {

       // Every call builds a new core implementation wrapped in a new UI implementation, so
       // callers get distinct instances rather than a shared one.
       return VisaThreeDSStepUpInterfaceUIImpl(VisaThreeDSStepUpInterfaceImpl())
    }
}
