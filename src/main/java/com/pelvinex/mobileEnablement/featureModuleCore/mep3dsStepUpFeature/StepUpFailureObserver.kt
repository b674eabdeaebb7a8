/*
 * Delivers a step-up error published on the error channel to the request's callback, then removes
 * itself and the matching success observer so neither fires again.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature

import com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.ui.StepUpChannels
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDCallback
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDError
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest

import java.util.Observable
import java.util.Observer

internal data class StepUpFailureObserver(private val request: VTDRequest<out VTDCallback>) : Observer {
    override fun update(observable: Observable?, data: Any?) {
        (request as VTDStepUpRequest).callback.stepUpFailure(data as VTDError)
        observable?.deleteObserver(this)
        // A new StepUpSuccessObserver equals the registered one because data class equality
        // compares the request, so deleteObserver removes the success listener for this request.
        StepUpChannels.getResponseChannel().deleteObserver(StepUpSuccessObserver(request))
    }
}
