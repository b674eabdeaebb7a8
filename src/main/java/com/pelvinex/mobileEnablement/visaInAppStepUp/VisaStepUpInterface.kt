package com.pelvinex.mobileEnablement.visaInAppStepUp

/**
 * Interface object that represents what is needed while interacting with VisaStepUp SDK
 *
 * @param listener VisaStepUpListener that receives what sdk produces
 * @param showStepUpFlow What the client will call to fire the step up
 *
 *
 * */
interface VisaStepUpInterface {

    val listener: VisaStepUpListener

    /**
     * Returns nothing; outcomes are delivered through the listener callbacks.
     */
    fun showStepUpFlow(request: VSURequest)

}
