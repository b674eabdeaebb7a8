/*
 * Delivers a step-up response published on the response channel to the request's callback, then
 * removes itself and the matching failure observer so no later error reaches the callback.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature

import com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.ui.StepUpChannels
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDCallback
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpResponse

import java.util.Observable
import java.util.Observer

internal data class StepUpSuccessObserver(private val request: VTDRequest<out VTDCallback>) : Observer {
    override fun update(observable: Observable?, data: Any?) {
        (request as VTDStepUpRequest).callback.stepUpSuccess(data as VTDStepUpResponse)
        observable?.deleteObserver(this)
        // Removal works because data class equality means a freshly built StepUpFailureObserver
        // with the same request equals the one registered earlier.
        StepUpChannels.getErrorChannel().deleteObserver(StepUpFailureObserver(request))
    }
}
