/*
 * Sends step-up requests through the spinner activity and hands every other request to the wrapped
 * implementation. For a step-up request it registers one success observer and one failure observer
 * on the shared channels before starting the activity. Whichever observer fires removes both.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature

import com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.ui.VisaThreeDSStepUpSpinnerActivity
import com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.ui.StepUpChannels
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDCallback
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VisaThreeDSStepUpInterface

/**
 * internal implementation to provide step up in app-UI experience
 * [VisaThreeDSStepUpSpinnerActivity]
 */
internal class VisaThreeDSStepUpInterfaceUIImpl(private val impl: VisaThreeDSStepUpInterface) :
    VisaThreeDSStepUpInterface {

    /**
     * method to execute the request
     */
    override fun executeRequest(request: VTDRequest<out VTDCallback>) {
        if (request is VTDStepUpRequest) {
            // The observers are added before launch, so a result published by the activity is
            // never missed.
            StepUpChannels.getResponseChannel().addObserver(StepUpSuccessObserver(request))
            StepUpChannels.getErrorChannel().addObserver(StepUpFailureObserver(request))
            VisaThreeDSStepUpSpinnerActivity.launch(request.activity, request)
        } else {
            // Requests that are not step-up requests skip the UI and its channels.
            impl.executeRequest(request)
        }
    }
}
